/* Stand-in for the RTC/whiteboard SDK (not served by any registry): a random id made once and
 * kept in the app's preferences. */
package video.pano.rtc.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUuid {

    public static String getDeviceID(Context context) {
        SharedPreferences pref = context.getSharedPreferences("panortc-uuid", Context.MODE_PRIVATE);
        String id = pref.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
