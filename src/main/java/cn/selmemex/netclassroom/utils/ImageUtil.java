/*
 * Path helpers for images: splitting a path into directory and file name, and locating the
 * compressed-image folder under Constants.BASE_IMAGE_DIR.
 */
package cn.selmemex.netclassroom.utils;

import cn.selmemex.netclassroom.constant.Constants;

import java.io.File;

/**
 * 图片路径工具
 */
public class ImageUtil {

    /**
     * 拆成目录和文件名，如 "/a/b/c.jpg" -> {"/a/b", "c.jpg"}
     */
    public static String[] getDirAndFileName(String path) {
        int index = path.lastIndexOf('/');
        // Without any '/', lastIndexOf gives -1, so Math.max makes the directory "" and index + 1
        // makes the name the whole path, e.g. "c.jpg" -> {"", "c.jpg"}.
        return new String[]{path.substring(0, Math.max(index, 0)), path.substring(index + 1)};
    }

    /**
     * 压缩图片的保存路径（图片目录下的 compressed 文件夹，不存在则创建）；建不了目录时为 null
     */
    public static String getCompressedPath(String fileName) {
        File dir = new File(Constants.BASE_IMAGE_DIR, "compressed");
        // mkdirs also creates missing parents; a false result only leads to null when the folder
        // still does not exist.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
