/*
 * Connects each view field of a MyClassListAdapter.ViewHolder to the view with the matching id
 * under a row's root view, and casts it to the field's widget type. unbind later nulls every field
 * and may run only once per binding.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class MyClassListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private MyClassListAdapter.ViewHolder target;

  @UiThread
  public MyClassListAdapter$ViewHolder_ViewBinding(MyClassListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes ButterKnife throw, and
    // the quoted field text names the field in that error.
    target.headerDateTv = Utils.findRequiredViewAsType(source, R.id.header_date_tv, "field 'headerDateTv'", TextView.class);
    target.classHeaderLl = Utils.findRequiredViewAsType(source, R.id.class_header_ll, "field 'classHeaderLl'", LinearLayout.class);
    target.indexTv = Utils.findRequiredViewAsType(source, R.id.index_tv, "field 'indexTv'", TextView.class);
    target.videoLogoIv = Utils.findRequiredViewAsType(source, R.id.video_logo_iv, "field 'videoLogoIv'", ImageView.class);
    target.videoTitleTv = Utils.findRequiredViewAsType(source, R.id.video_title_tv, "field 'videoTitleTv'", TextView.class);
    target.videoTimeTv = Utils.findRequiredViewAsType(source, R.id.video_time_tv, "field 'videoTimeTv'", TextView.class);
    target.classContentLl = Utils.findRequiredViewAsType(source, R.id.class_content_ll, "field 'classContentLl'", LinearLayout.class);
    target.videoDocRl = Utils.findRequiredViewAsType(source, R.id.video_doc_rl, "field 'videoDocRl'", RelativeLayout.class);
    target.docDownloadGrayBtn = Utils.findRequiredViewAsType(source, R.id.doc_download_gray_btn, "field 'docDownloadGrayBtn'", Button.class);
    target.docDownloadGreenBtn = Utils.findRequiredViewAsType(source, R.id.doc_download_green_btn, "field 'docDownloadGreenBtn'", Button.class);
    target.audioDocDownloadGreenBtn = Utils.findRequiredViewAsType(source, R.id.audio_doc_download_green_btn, "field 'audioDocDownloadGreenBtn'", Button.class);
    target.audioDocRl = Utils.findRequiredViewAsType(source, R.id.audio_doc_rl, "field 'audioDocRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyClassListAdapter.ViewHolder target = this.target;
    // A second unbind call finds target null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so that any later unbind call hits the check above.
    this.target = null;

    // Nulling the fields drops the holder's references to the row views that were bound above.
    target.headerDateTv = null;
    target.classHeaderLl = null;
    target.indexTv = null;
    target.videoLogoIv = null;
    target.videoTitleTv = null;
    target.videoTimeTv = null;
    target.classContentLl = null;
    target.videoDocRl = null;
    target.docDownloadGrayBtn = null;
    target.docDownloadGreenBtn = null;
    target.audioDocDownloadGreenBtn = null;
    target.audioDocRl = null;
  }
}
