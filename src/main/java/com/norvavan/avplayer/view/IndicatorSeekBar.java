package com.norvavan.avplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.kk.taurus.playerbase.utils.TimeUtil;

/**
 * A seek bar that shows the play time (progress and max are in ms) above its thumb, in the room
 * left by paddingTop.
 */
public class IndicatorSeekBar extends SeekBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getPaddingLeft() - getThumbOffset() + getThumb().getBounds().centerX();
        canvas.drawText(TimeUtil.getTime(TimeUtil.getFormat(getMax()), getProgress()), x,
                getPaddingTop() - mPaint.descent(), mPaint);
    }
}
