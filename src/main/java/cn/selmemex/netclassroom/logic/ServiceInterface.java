/*
 * Queries the central site for the service domain and logs the reply before handing it back to the
 * caller.
 */
package cn.selmemex.netclassroom.logic;

import android.content.Context;

import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.utils.NetConnection;
import cn.selmemex.netclassroom.utils.PackageUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

public class ServiceInterface {
    private static final String TAG = "ServiceInterface";

    /**
     * 向中心站点请求服务域，返回原始 json
     */
    public static String getBaseUrl(Context context) {
        // The app version comes from App's context while the passed context goes only to the post,
        // and the body is null, so all parameters travel in the query string.
        String json = NetConnection.post(context,Server.URL_CENTER + "?clienttype=ANDROID&version=" + PackageUtil.getVersion(App.getContext()),null);
        Logger.d(TAG, "getBaseUrl", "json=" + json);
        return json;

    }

}
