/* Stand-in for the RTC/whiteboard SDK (not served by any registry): its logger, writing to
 * android.util.Log. Only the members the app calls. */
package video.pano.rtc.impl;

import android.content.Context;
import android.util.Log;

public class PLogger {

    public static void initLogger(Context context) {
    }

    public static void nw(String tag, String msg) {
        Log.w(tag, msg);
    }
}
