/*
 * Reports and empties the app's cache: the internal cache directory always, and the external one
 * only when external storage is mounted, walking each tree recursively. getTotalCacheSize adds up
 * file lengths with getFolderSize and scales the total into a unit string. cleanApplicationData
 * removes every entry under the same two directories but keeps the directories themselves.
 * clearWebViewCache drops two named WebView databases through the Context.
 */
package cn.selmemex.netclassroom.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存：应用内部缓存目录和外部缓存目录
 */
public class DataCleanManager {
    public static void clearWebViewCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        // getExternalCacheDir can still return null while storage is mounted; deleteContents
        // treats null as an empty directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * 缓存总大小，如 "0.0B"、"12.35KB"、"1.50MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        // Below 1 KB the raw byte count gets ".0B" appended, e.g. 512 gives "512.0B".
        if (size < 1024) {
            return size + ".0B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int i = 0;
        // Divides by 1024 until the value is under 1024 or the last unit is reached, e.g. 1572864
        // bytes gives 1536.0, then 1.5, so "1.50MB"; sizes past TB stay in TB.
        for (; value >= 1024 && i < units.length - 1; i++) {
            value /= 1024;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }

    /**
     * Recurses before each delete because File.delete fails on a non-empty directory; dir itself
     * is kept. listFiles returns null for a regular file, which ends the recursion.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }

    /**
     * A null listFiles marks a regular file or an unreadable entry, whose length is returned;
     * directories add up their children, and an empty one counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }
}
