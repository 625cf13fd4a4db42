/* Part of the stand-in for the Doodle library (not served by any registry): the shapes a stroke draws from where it starts to where it ends. */
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleShape;

public enum DoodleShape implements IDoodleShape {
    HAND_WRITE, ARROW, LINE, HOLLOW_CIRCLE, FILL_CIRCLE, HOLLOW_RECT, FILL_RECT
}
