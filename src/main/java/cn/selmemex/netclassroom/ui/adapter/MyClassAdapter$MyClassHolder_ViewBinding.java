/*
 * Connects a MyClassAdapter.MyClassHolder to the four views of a schedule row: index, video icon,
 * title and time. The constructor finds each view by id and checks its type, TextView or
 * ImageView, before storing it in the holder. unbind nulls the target and then all four fields, so
 * a second call throws IllegalStateException.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class MyClassAdapter$MyClassHolder_ViewBinding implements Unbinder {
  private MyClassAdapter.MyClassHolder target;

  public MyClassAdapter$MyClassHolder_ViewBinding(MyClassAdapter.MyClassHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks that id or holds a different view type, so the
    // holder never gets a half-bound row.
    target.indexTv = Utils.findRequiredViewAsType(source, R.id.index_tv, "field 'indexTv'", TextView.class);
    target.videoLogoIv = Utils.findRequiredViewAsType(source, R.id.video_logo_iv, "field 'videoLogoIv'", ImageView.class);
    target.videoTitleTv = Utils.findRequiredViewAsType(source, R.id.video_title_tv, "field 'videoTitleTv'", TextView.class);
    target.videoTimeTv = Utils.findRequiredViewAsType(source, R.id.video_time_tv, "field 'videoTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyClassAdapter.MyClassHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexTv = null;
    target.videoLogoIv = null;
    target.videoTitleTv = null;
    target.videoTimeTv = null;
  }
}
