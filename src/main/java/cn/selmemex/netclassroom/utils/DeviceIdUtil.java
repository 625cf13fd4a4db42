/*
 * Returns a per-device identifier, falling back to a random UUID kept in private preferences so
 * that repeated calls agree.
 */
package cn.selmemex.netclassroom.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：ANDROID_ID；取不到时用首次生成并保存的 UUID
 */
public class DeviceIdUtil {
    private static final String FILE_NAME = "device_id";

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored UUID.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        id = sp.getString("uuid", null);
        // The UUID is generated only once; apply writes to disk in the background, but later reads
        // already see the value in memory.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
