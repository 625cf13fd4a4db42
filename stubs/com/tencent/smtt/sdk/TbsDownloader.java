/* Stand-in for the TBS/X5 browser SDK (not served by any registry): nothing is ever to download. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
    public static final int DOWNLOAD_OVERSEA_TBS = 1;

    public static boolean needDownload(Context context, int flag) {
        return false;
    }

    public static void startDownload(Context context) {
    }
}
