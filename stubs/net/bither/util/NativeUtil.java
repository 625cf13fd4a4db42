/* Stand-in for bither's NativeUtil (not served by any registry): compresses an image file with
 * android.graphics.Bitmap. Only the members the app calls. */
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class NativeUtil {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    /** Writes srcPath to destPath as a JPEG, its longer side sampled down to about MAX_SIDE; false if that fails. */
    public static boolean compressImgFileWithoutNative(String srcPath, String destPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE * 2) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            try (OutputStream out = new FileOutputStream(destPath)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
