/* Stand-in for cn.forward.androids' Util (not served by any registry). Only the members the app
 * calls. */
package cn.forward.androids.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

public class Util {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
