/*
 * Reads the active network from ConnectivityManager to tell whether the device is online and
 * whether that connection is mobile data.
 */
package cn.selmemex.netclassroom.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /**
     * 是否有可用的网络连接
     */
    public static boolean checkNet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A null info means there is no default network; an info that is present must also be
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * 当前连接是否为移动网络
     */
    public static boolean isMOBILEConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Wi-Fi and other types return false even when they are connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
