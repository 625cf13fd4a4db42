/*
 * Finds the five views annotated in HomeActivityLocal under a root view and stores them in its
 * fields. unbind nulls those fields and then refuses a second call.
 */
package cn.selmemex.netclassroom.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.NoScrollViewPager;

public class HomeActivityLocal_ViewBinding implements Unbinder {
  private HomeActivityLocal target;

  public HomeActivityLocal_ViewBinding(HomeActivityLocal target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivityLocal_ViewBinding(HomeActivityLocal target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not of the expected type; the quoted field name
    // appears in that error.
    target.titleBackIv = Utils.findRequiredViewAsType(source, R.id.title_back_iv, "field 'titleBackIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.userInfoIv = Utils.findRequiredViewAsType(source, R.id.user_info_iv, "field 'userInfoIv'", ImageView.class);
    target.homeModuleVp = Utils.findRequiredViewAsType(source, R.id.home_module_vp, "field 'homeModuleVp'", NoScrollViewPager.class);
    target.homeModuleTb = Utils.findRequiredViewAsType(source, R.id.home_module_tb, "field 'homeModuleTb'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivityLocal target = this.target;
    // A second unbind throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackIv = null;
    target.titleTv = null;
    target.userInfoIv = null;
    target.homeModuleVp = null;
    target.homeModuleTb = null;
  }
}
