/*
 * Draws a shrinking ring with the remaining seconds in its center, and counts down one second at a
 * time on the view's own message queue. startCountDown resets remaining to the total and posts the
 * tick runnable. Each tick lowers remaining and redraws, then either reposts itself or, at zero,
 * calls the finish listener once and stops. Set the total with setCountdownTime before starting,
 * since the total also scales the ring.
 */
package cn.selmemex.netclassroom.pano.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时：圆环随时间减少，中间显示剩余秒数，走完时回调 OnCountDownFinishListener
 */
public class CountDownView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    /**
     * Defaults to 10 seconds; remaining stays 0 until setCountdownTime or startCountDown fills it.
     */
    private int countdownTime = 10;
    private int remaining;
    private OnCountDownFinishListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With a 3-second total, ticks at 1, 2 and 3 seconds leave 2, 1 and 0, and only the
            // third calls the listener.
            remaining--;
            invalidate();
            if (remaining <= 0) {
                if (listener != null) {
                    listener.countDownFinished();
                }
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(0xFF3A8EFD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        textPaint.setColor(0xFF3A8EFD);
    }

    /**
     * 倒计时秒数
     */
    public void setCountdownTime(int seconds) {
        countdownTime = seconds;
        remaining = seconds;
        invalidate();
    }

    public void startCountDown() {
        // Cancelling first makes a second call restart the count instead of running two tick
        // chains that would count down twice per second.
        stopCountDown();
        remaining = countdownTime;
        postDelayed(tick, 1000);
        invalidate();
    }

    public void stopCountDown() {
        removeCallbacks(tick);
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending tick so no callback fires for a view that has left the window.
        stopCountDown();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the ring by half the stroke so its outer edge isn't clipped by the view bounds.
        float half = ringPaint.getStrokeWidth() / 2;
        ringRect.set(half, half, getWidth() - half, getHeight() - half);
        // Share of the circle still left, e.g. 4 of 10 seconds gives 144 degrees; a zero total
        // draws nothing instead of dividing by zero.
        float sweep = countdownTime > 0 ? 360f * remaining / countdownTime : 0;
        canvas.drawArc(ringRect, -90, sweep, false, ringPaint);
        // drawText takes a baseline, so shifting by half of ascent plus descent centers the digits
        // vertically.
        canvas.drawText(String.valueOf(remaining), getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public interface OnCountDownFinishListener {
        void countDownFinished();
    }
}
