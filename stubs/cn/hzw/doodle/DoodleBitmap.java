/* Part of the stand-in for the Doodle library (not served by any registry): a stamp picture centred on its place; its size is its width. */
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodle;

public class DoodleBitmap extends DoodleSelectableItemBase {
    private Bitmap mBitmap;

    public DoodleBitmap(IDoodle doodle, Bitmap bitmap, float size, float x, float y) {
        super(doodle, DoodlePen.BITMAP, size, doodle.getColor().copy(), x, y);
        mBitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
    }

    @Override
    public RectF getBounds() {
        float w = getSize();
        float h = w * mBitmap.getHeight() / mBitmap.getWidth();
        return new RectF(mX - w / 2, mY - h / 2, mX + w / 2, mY + h / 2);
    }
}
