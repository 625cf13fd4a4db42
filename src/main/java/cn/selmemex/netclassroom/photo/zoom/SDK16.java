/*
 * Calls View.postOnAnimation directly, with lint's newer-API warning suppressed for the whole
 * class.
 */
package cn.selmemex.netclassroom.photo.zoom;

import android.annotation.SuppressLint;
import android.view.View;

@SuppressLint("NewApi")
public class SDK16 {

  public static void postOnAnimation(View view, Runnable r) {
    view.postOnAnimation(r);
  }
}
