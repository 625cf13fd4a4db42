/*
 * Binds the name text, close text and selected-mark image of a speed row to
 * VideoSpeedAdapter.ViewHolder, reached when that holder calls ButterKnife.bind; a missing or
 * mistyped view fails with the field name in the message.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class VideoSpeedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoSpeedAdapter.ViewHolder target;

  public VideoSpeedAdapter$ViewHolder_ViewBinding(VideoSpeedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.speedNameTv = Utils.findRequiredViewAsType(source, R.id.speed_name_tv, "field 'speedNameTv'", TextView.class);
    target.speedCloseTv = Utils.findRequiredViewAsType(source, R.id.speed_close_tv, "field 'speedCloseTv'", TextView.class);
    target.speedSelectedLogo = Utils.findRequiredViewAsType(source, R.id.speed_selected_logo, "field 'speedSelectedLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoSpeedAdapter.ViewHolder target = this.target;
    // unbind may run only once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedNameTv = null;
    target.speedCloseTv = null;
    target.speedSelectedLogo = null;
  }
}
