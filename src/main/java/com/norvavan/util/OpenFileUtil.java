package com.norvavan.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import cn.selmemex.netclassroom.R;

import java.io.File;

/**
 * Opens a local file in another app.
 */
public class OpenFileUtil {

    /** The MIME type comes from the extension (unknown: any); from Android 7 the file goes through FileProvider. */
    public static Intent getOpenFileIntent(Context context, String filePath) {
        File file = new File(filePath);
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getString(R.string.install_apk_path), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        return intent;
    }

    /** Whether some app takes the intent */
    public static boolean isIntentExist(Context context, Intent intent) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
