/*
 * Maps an image URL to a fixed local file under Constants.BASE_IMAGE_DIR by hashing the URL, so a
 * cached download can be found again.
 */
package cn.selmemex.netclassroom.utils;

import cn.selmemex.netclassroom.constant.Constants;

/**
 * 网络图片在本地的文件名和缓存路径：同一地址总是对应同一个文件
 */
public class ImageCacheUtils {

    /**
     * 地址的 MD5 加 ".jpg"
     */
    public static String getDownloadImageName(String url) {
        return DecodingAndEncoding.Md5(url) + ".jpg";
    }

    public static String getLocalPath(String url) {
        // Only builds the path; it neither creates the directory nor checks whether the file
        // exists.
        return Constants.BASE_IMAGE_DIR + "/" + getDownloadImageName(url);
    }
}
