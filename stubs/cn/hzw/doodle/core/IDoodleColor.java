/* Part of the stand-in for the Doodle library (not served by any registry): a paint colour. */
package cn.hzw.doodle.core;

public interface IDoodleColor {
    int getColor();

    IDoodleColor copy();
}
