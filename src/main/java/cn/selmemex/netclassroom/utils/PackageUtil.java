/*
 * Reads the app's own versionName from PackageManager and returns "" when the lookup fails.
 */
package cn.selmemex.netclassroom.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {
    /**
     * 当前应用的 versionName，取不到时为 ""
     */
    public static String getVersion(Context context) {
        try {
            // Flags 0 requests only the basic package info; versionName can still be null when the
            // manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
