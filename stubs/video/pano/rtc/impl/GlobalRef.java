/* Stand-in for the RTC/whiteboard SDK (not served by any registry): holds the application
 * context. */
package video.pano.rtc.impl;

import android.content.Context;

public class GlobalRef {
    public static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context;
    }
}
