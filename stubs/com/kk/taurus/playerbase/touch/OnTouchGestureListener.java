/* Stand-in for the playerbase library (not served by any registry): the touch gestures that
   BaseVideoView passes to the covers that take them. */
package com.kk.taurus.playerbase.touch;

import android.view.MotionEvent;

public interface OnTouchGestureListener {

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    /** The finger is lifted. */
    void onEndGesture();
}
