/*
 * Butter Knife binding for WeekendClassAdapter.ViewHolder. The constructor looks up six views by
 * id inside the row view and stores each one in the holder's package-private fields, and unbind
 * sets them back to null. The holder starts this through ButterKnife.bind, and only when its
 * isItem flag is true.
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

public class WeekendClassAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeekendClassAdapter.ViewHolder target;

  @UiThread
  public WeekendClassAdapter$ViewHolder_ViewBinding(WeekendClassAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the inflated layout or its view has
    // another type, so the item layout must contain all six ids.
    target.scheduleLogoIv = Utils.findRequiredViewAsType(source, R.id.schedule_logo_iv, "field 'scheduleLogoIv'", ImageView.class);
    target.scheduleNameTv = Utils.findRequiredViewAsType(source, R.id.schedule_name_tv, "field 'scheduleNameTv'", TextView.class);
    target.scheduleNumInsTv = Utils.findRequiredViewAsType(source, R.id.schedule_num_ins_tv, "field 'scheduleNumInsTv'", TextView.class);
    target.scheduleNumTv = Utils.findRequiredViewAsType(source, R.id.schedule_num_tv, "field 'scheduleNumTv'", TextView.class);
    target.scheduleEnddateInsTv = Utils.findRequiredViewAsType(source, R.id.schedule_enddate_ins_tv, "field 'scheduleEnddateInsTv'", TextView.class);
    target.scheduleEnddateTv = Utils.findRequiredViewAsType(source, R.id.schedule_enddate_tv, "field 'scheduleEnddateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekendClassAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of doing nothing. The target is cleared first, so the
    // binding keeps no reference to the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleLogoIv = null;
    target.scheduleNameTv = null;
    target.scheduleNumInsTv = null;
    target.scheduleNumTv = null;
    target.scheduleEnddateInsTv = null;
    target.scheduleEnddateTv = null;
  }
}
