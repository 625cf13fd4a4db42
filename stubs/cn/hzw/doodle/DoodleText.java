/* Part of the stand-in for the Doodle library (not served by any registry): a text whose baseline starts at its place; its size is the text size. */
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;

public class DoodleText extends DoodleSelectableItemBase {
    private String mText;

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        super(doodle, DoodlePen.TEXT, size, color, x, y);
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public void draw(Canvas canvas) {
        getBounds();
        canvas.drawText(mText, mX, mY, mPaint);
    }

    @Override
    public RectF getBounds() {
        mPaint.setTextSize(getSize());
        mPaint.setColor(getColor().getColor());
        Rect bounds = new Rect();
        mPaint.getTextBounds(mText, 0, mText.length(), bounds);
        RectF rect = new RectF(bounds);
        rect.offset(mX, mY);
        return rect;
    }
}
