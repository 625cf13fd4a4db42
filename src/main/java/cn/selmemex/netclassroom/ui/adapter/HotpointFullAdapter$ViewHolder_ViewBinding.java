/*
 * Connects a HotpointFullAdapter.ViewHolder to its two text views. The constructor finds each view
 * in the row by id and stores it in a holder field, and unbind drops those references. The target
 * field shows whether the bindings are still live, so unbind works once and throws on any later
 * call.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class HotpointFullAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotpointFullAdapter.ViewHolder target;

  public HotpointFullAdapter$ViewHolder_ViewBinding(HotpointFullAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.hotpointContentTv = Utils.findRequiredViewAsType(source, R.id.hotpoint_content_tv, "field 'hotpointContentTv'", TextView.class);
    target.hotpointTimeTv = Utils.findRequiredViewAsType(source, R.id.hotpoint_time_tv, "field 'hotpointTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HotpointFullAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotpointContentTv = null;
    target.hotpointTimeTv = null;
  }
}
