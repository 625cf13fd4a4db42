/* Part of the stand-in for the Doodle library (not served by any registry): the pens. BRUSH draws in the colour, ERASER paints the original picture back, TEXT and
 * BITMAP place items on a tap. COPY and MOSAIC are only named by the app; they draw as BRUSH. */
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    BRUSH, ERASER, TEXT, BITMAP, COPY, MOSAIC
}
