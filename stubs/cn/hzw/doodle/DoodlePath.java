/* Part of the stand-in for the Doodle library (not served by any registry): one stroke of the brush or eraser, in the doodle's shape, from its start to its end. */
package cn.hzw.doodle;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleShape;

class DoodlePath implements IDoodleItem {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final IDoodleShape mShape;
    private final float mStartX, mStartY;
    private float mEndX, mEndY;

    DoodlePath(DoodleView doodle, float x, float y) {
        mShape = doodle.mShape;
        mStartX = mEndX = x;
        mStartY = mEndY = y;
        mPath.moveTo(x, y);
        mPaint.setStrokeWidth(doodle.getSize());
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStyle(mShape == DoodleShape.FILL_CIRCLE || mShape == DoodleShape.FILL_RECT ? Paint.Style.FILL : Paint.Style.STROKE);
        if (doodle.getPen() == DoodlePen.ERASER) {
            // The eraser paints the original picture back over what was drawn.
            mPaint.setShader(new BitmapShader(doodle.mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            // Every pen but ERASER takes this branch, so COPY and MOSAIC paint the plain colour
            // here, while in the library COPY clones another part of the picture and MOSAIC
            // pixelates it.
            mPaint.setColor(doodle.getColor().getColor());
        }
    }

    void lineTo(float x, float y) {
        mPath.quadTo(mEndX, mEndY, (x + mEndX) / 2, (y + mEndY) / 2);
        mEndX = x;
        mEndY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mShape == DoodleShape.HAND_WRITE) {
            canvas.drawPath(mPath, mPaint);
        } else if (mShape == DoodleShape.HOLLOW_CIRCLE || mShape == DoodleShape.FILL_CIRCLE) {
            canvas.drawCircle(mStartX, mStartY, (float) Math.hypot(mEndX - mStartX, mEndY - mStartY), mPaint);
        } else if (mShape == DoodleShape.HOLLOW_RECT || mShape == DoodleShape.FILL_RECT) {
            canvas.drawRect(Math.min(mStartX, mEndX), Math.min(mStartY, mEndY), Math.max(mStartX, mEndX), Math.max(mStartY, mEndY), mPaint);
        } else {
            canvas.drawLine(mStartX, mStartY, mEndX, mEndY, mPaint);
            if (mShape == DoodleShape.ARROW) {
                double angle = Math.atan2(mEndY - mStartY, mEndX - mStartX);
                float head = mPaint.getStrokeWidth() * 3;
                for (double side = -0.5; side <= 0.5; side += 1) {
                    canvas.drawLine(mEndX, mEndY, mEndX - head * (float) Math.cos(angle + side), mEndY - head * (float) Math.sin(angle + side), mPaint);
                }
            }
        }
    }
}
