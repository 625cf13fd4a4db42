/* Part of the stand-in for the Doodle library (not served by any registry): something drawn on the bitmap (a stroke, a text, a stamp). */
package cn.hzw.doodle.core;

import android.graphics.Canvas;

public interface IDoodleItem {
    /** Draws in the coordinates of the bitmap. */
    void draw(Canvas canvas);
}
