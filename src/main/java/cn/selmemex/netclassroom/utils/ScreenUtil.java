/*
 * Converts dp to pixels by multiplying by the display density and rounding.
 */
package cn.selmemex.netclassroom.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {
    /**
     * dp 转 px，用系统的屏幕密度
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 is 4.5
        // + 0.5, giving 5.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp 转 px，用 context 的屏幕密度
     */
    public static int getPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
