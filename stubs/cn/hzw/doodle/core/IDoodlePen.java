/* Part of the stand-in for the Doodle library (not served by any registry): a pen (see DoodlePen). */
package cn.hzw.doodle.core;

public interface IDoodlePen {
}
