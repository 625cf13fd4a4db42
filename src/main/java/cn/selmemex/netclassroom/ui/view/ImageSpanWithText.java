package cn.selmemex.netclassroom.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 把一段文字画成带背景框的标签（如课程名后面的科目）：drawable 作为背景，
 * 文字用 textSize（sp）和 textColor 画在框内，整体在行内竖直居中
 */
public class ImageSpanWithText extends ImageSpan {
    private final Paint textPaint;
    private final int padding;

    public ImageSpanWithText(Drawable drawable, TextView textView, int textSize, int textColor) {
        super(drawable);
        textPaint = new Paint(textView.getPaint());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                textView.getResources().getDisplayMetrics()));
        textPaint.setColor(textColor);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                textView.getResources().getDisplayMetrics());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        // 左边留出与前文的间距
        return (int) textPaint.measureText(text, start, end) + 3 * padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float centerY = (top + bottom) / 2f;
        float halfHeight = (fm.descent - fm.ascent) / 2f + padding / 2f;
        float left = x + padding;
        Drawable drawable = getDrawable();
        drawable.setBounds((int) left, (int) (centerY - halfHeight),
                (int) (left + textPaint.measureText(text, start, end) + 2 * padding), (int) (centerY + halfHeight));
        drawable.draw(canvas);
        canvas.drawText(text, start, end, left + padding, centerY - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
