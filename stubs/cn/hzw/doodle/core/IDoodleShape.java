/* Part of the stand-in for the Doodle library (not served by any registry): the shape a stroke draws (see DoodleShape). */
package cn.hzw.doodle.core;

public interface IDoodleShape {
}
