/* Stand-in for the TBS/X5 browser SDK (not served by any registry): told of a core download and
 * install, which the stand-in never does. */
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
