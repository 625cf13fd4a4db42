/* Stand-in for the RTC/whiteboard SDK (not served by any registry): runs a task on the main
 * thread, at once when already there. */
package video.pano.rtc.base.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
