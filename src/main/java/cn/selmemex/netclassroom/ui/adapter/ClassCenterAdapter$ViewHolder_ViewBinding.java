/*
 * Binds the four view fields of ClassCenterAdapter.ViewHolder to the item layout's views by id,
 * and nulls them on unbind.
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

public class ClassCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassCenterAdapter.ViewHolder target;

  @UiThread
  public ClassCenterAdapter$ViewHolder_ViewBinding(ClassCenterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or the view has another type;
    // the quoted text names the field in that error.
    target.scheduleLogoIv = Utils.findRequiredViewAsType(source, R.id.schedule_logo_iv, "field 'scheduleLogoIv'", ImageView.class);
    target.scheduleNameTv = Utils.findRequiredViewAsType(source, R.id.schedule_name_tv, "field 'scheduleNameTv'", TextView.class);
    target.scheduleNumTv = Utils.findRequiredViewAsType(source, R.id.schedule_num_tv, "field 'scheduleNumTv'", TextView.class);
    target.scheduleEnddateTv = Utils.findRequiredViewAsType(source, R.id.schedule_enddate_tv, "field 'scheduleEnddateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassCenterAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, because the first one clears target before nulling the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleLogoIv = null;
    target.scheduleNameTv = null;
    target.scheduleNumTv = null;
    target.scheduleEnddateTv = null;
  }
}
