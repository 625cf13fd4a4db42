/* Stand-in for the RTC/whiteboard SDK (not served by any registry): logs the microphone and
 * camera permissions that are not granted. */
package video.pano.rtc.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import video.pano.rtc.impl.PLogger;

public class SystemPermissionUtils {

    public static void checkSelfPermission(Context context) {
        for (String p : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                PLogger.nw("SystemPermissionUtils", p + " not granted");
            }
        }
    }
}
