/*
 * Stores and reads long values in the private "download_file" preferences.
 */
package cn.selmemex.netclassroom.utils;

import android.content.Context;

/**
 * 已下载文件的长度，以文件名为键；没有记录时为 -1
 */
public class PreferencesUtil {
    private static final String FILE_NAME = "download_file";

    public static long getLong(Context context, String key) {
        // The default of -1 lets callers tell "no record" from a recorded 0.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getLong(key, -1L);
    }

    public static void putLong(Context context, String key, long value) {
        // apply writes to disk in the background; later reads see the value at once.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
