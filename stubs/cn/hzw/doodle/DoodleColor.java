/* Part of the stand-in for the Doodle library (not served by any registry): a plain colour. */
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleColor;

public class DoodleColor implements IDoodleColor {
    private final int mColor;

    public DoodleColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public DoodleColor copy() {
        return new DoodleColor(mColor);
    }
}
