/* Part of the stand-in for the Doodle library (not served by any registry): feeds the doodle view's touches to its gesture listener (taps and drags, pinches). */
package cn.hzw.doodle;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.hzw.doodle.core.IDoodleTouchDetector;

public class DoodleTouchDetector implements IDoodleTouchDetector {
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        mGestureDetector = new GestureDetector(context, listener);
        // A long press would end the drag, so strokes may pause anywhere.
        mGestureDetector.setIsLongpressEnabled(false);
        mScaleDetector = new ScaleGestureDetector(context, listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        return mGestureDetector.onTouchEvent(event);
    }
}
