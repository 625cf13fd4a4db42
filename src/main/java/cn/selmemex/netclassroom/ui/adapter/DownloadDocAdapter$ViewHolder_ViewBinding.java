/*
 * Connects the fields of DownloadDocAdapter.ViewHolder to the views inside a download row. The
 * constructor looks up each view by id in source and assigns it to the holder. unbind clears every
 * field so the holder no longer keeps the row's views. The quoted field names appear in the error
 * ButterKnife raises when a required id is missing from the layout.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class DownloadDocAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a second unbind is detected.
   */
  private DownloadDocAdapter.ViewHolder target;

  public DownloadDocAdapter$ViewHolder_ViewBinding(DownloadDocAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView returns a plain View, while findRequiredViewAsType also casts the result to
    // the given class.
    target.itemSpaceV = Utils.findRequiredView(source, R.id.item_space_v, "field 'itemSpaceV'");
    target.docNameTv = Utils.findRequiredViewAsType(source, R.id.doc_name_tv, "field 'docNameTv'", TextView.class);
    target.docDownloadTimeTv = Utils.findRequiredViewAsType(source, R.id.doc_download_time_tv, "field 'docDownloadTimeTv'", TextView.class);
    target.docDownloadSizeTv = Utils.findRequiredViewAsType(source, R.id.doc_download_size_tv, "field 'docDownloadSizeTv'", TextView.class);
    target.docLineV = Utils.findRequiredView(source, R.id.doc_line_v, "field 'docLineV'");
    target.docOpenRl = Utils.findRequiredViewAsType(source, R.id.doc_open_rl, "field 'docOpenRl'", LinearLayout.class);
    target.docShareRl = Utils.findRequiredViewAsType(source, R.id.doc_share_rl, "field 'docShareRl'", LinearLayout.class);
    target.docDeleteRl = Utils.findRequiredViewAsType(source, R.id.doc_delete_rl, "field 'docDeleteRl'", LinearLayout.class);
    target.docOperateLl = Utils.findRequiredViewAsType(source, R.id.doc_operate_ll, "field 'docOperateLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DownloadDocAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSpaceV = null;
    target.docNameTv = null;
    target.docDownloadTimeTv = null;
    target.docDownloadSizeTv = null;
    target.docLineV = null;
    target.docOpenRl = null;
    target.docShareRl = null;
    target.docDeleteRl = null;
    target.docOperateLl = null;
  }
}
