/*
 * Holds the root path for downloaded documents, built from Constants.SD_DIR.
 */
package cn.selmemex.netclassroom.utils;

import cn.selmemex.netclassroom.constant.Constants;

public class DiskUtils {
    /**
     * 文档下载目录，其下每个用户一个子目录
     */
    public static final String DOWNLOAD_PATH = Constants.SD_DIR + "/onlineclass/download";
}
