/* Stand-in for the NetEase live player (not served by any registry): its log, written to
 * android.util.Log. */
package com.netease.neliveplayer.playerkit.common.log;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
