/* Part of the stand-in for the Doodle library (not served by any registry): the app's callbacks from the doodle view. */
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {
    /** bitmap is the picture with the items drawn on it, turned by the doodle's rotation. */
    void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback);

    /** Called once the view has its size; sizes in units are known from then on. */
    void onReady(IDoodle doodle);
}
