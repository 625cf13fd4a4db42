/*
 * Binds the four view fields of AudioListAdapter.ViewHolder to the layout views with matching ids,
 * and clears them again on unbind.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class AudioListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AudioListAdapter.ViewHolder target;

  @UiThread
  public AudioListAdapter$ViewHolder_ViewBinding(AudioListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the item layout or the view has
    // another type; the quoted text names the field in that error.
    target.audioLogoIv = Utils.findRequiredViewAsType(source, R.id.audio_logo_iv, "field 'audioLogoIv'", ImageView.class);
    target.audioNameTv = Utils.findRequiredViewAsType(source, R.id.audio_name_tv, "field 'audioNameTv'", TextView.class);
    target.audioDurationTv = Utils.findRequiredViewAsType(source, R.id.audio_duration_tv, "field 'audioDurationTv'", TextView.class);
    target.speedCloseTv = Utils.findRequiredViewAsType(source, R.id.speed_close_tv, "field 'speedCloseTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioLogoIv = null;
    target.audioNameTv = null;
    target.audioDurationTv = null;
    target.speedCloseTv = null;
  }
}
