/* Stand-in for the TBS/X5 browser SDK (not served by any registry): there is no X5 core, so init
 * reports the core finished and the view init done without it (false). Only the members the app
 * calls. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }

    public static void setTbsListener(TbsListener listener) {
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
    }
}
