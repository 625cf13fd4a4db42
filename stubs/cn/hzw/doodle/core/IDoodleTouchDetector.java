/* Part of the stand-in for the Doodle library (not served by any registry): receives the doodle view's touch events. */
package cn.hzw.doodle.core;

import android.view.MotionEvent;

public interface IDoodleTouchDetector {
    boolean onTouchEvent(MotionEvent event);
}
