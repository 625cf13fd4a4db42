/*
 * Finds HomeActivity's views, including a pager, title views and three tab rows. Each row is bound
 * as a LinearLayout and gets a debouncing click listener that forwards to target.onClick with the
 * clicked view. The three row views are also kept in fields, so unbind can remove their listeners
 * after nulling the activity's view fields.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.NoScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Holds a clicked row view so unbind can detach its listener.
   */
  private View view2131230873;

  private View view2131231216;

  private View view2131231295;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can call target.onClick.
   */
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.homeVp = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'homeVp'", NoScrollViewPager.class);
    target.classCenterIv = Utils.findRequiredViewAsType(source, R.id.class_center_iv, "field 'classCenterIv'", ImageView.class);
    target.classCenterTv = Utils.findRequiredViewAsType(source, R.id.class_center_tv, "field 'classCenterTv'", TextView.class);
    // The untyped view is kept both for the listener and for the field, then cast to LinearLayout
    // for the activity.
    view = Utils.findRequiredView(source, R.id.class_center_ll, "field 'classCenterLl' and method 'onClick'");
    target.classCenterLl = Utils.castView(view, R.id.class_center_ll, "field 'classCenterLl'", LinearLayout.class);
    view2131230873 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myClassIv = Utils.findRequiredViewAsType(source, R.id.my_class_iv, "field 'myClassIv'", ImageView.class);
    target.myClassTv = Utils.findRequiredViewAsType(source, R.id.my_class_tv, "field 'myClassTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_class_ll, "field 'myClassLl' and method 'onClick'");
    target.myClassLl = Utils.castView(view, R.id.my_class_ll, "field 'myClassLl'", LinearLayout.class);
    view2131231216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.personalCenterIv = Utils.findRequiredViewAsType(source, R.id.personal_center_iv, "field 'personalCenterIv'", ImageView.class);
    target.personalCenterTv = Utils.findRequiredViewAsType(source, R.id.personal_center_tv, "field 'personalCenterTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_center_ll, "field 'personalCenterLl' and method 'onClick'");
    target.personalCenterLl = Utils.castView(view, R.id.personal_center_ll, "field 'personalCenterLl'", LinearLayout.class);
    view2131231295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBackIv = Utils.findRequiredViewAsType(source, R.id.title_back_iv, "field 'titleBackIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.userInfoIv = Utils.findRequiredViewAsType(source, R.id.user_info_iv, "field 'userInfoIv'", ImageView.class);
  }

  /**
   * Nulls the activity's fields first, then removes each row's listener so the views no longer
   * hold the activity through it.
   */
  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeVp = null;
    target.classCenterIv = null;
    target.classCenterTv = null;
    target.classCenterLl = null;
    target.myClassIv = null;
    target.myClassTv = null;
    target.myClassLl = null;
    target.personalCenterIv = null;
    target.personalCenterTv = null;
    target.personalCenterLl = null;
    target.titleBackIv = null;
    target.titleTv = null;
    target.userInfoIv = null;

    // Each stored view is cleared after its listener is removed; a second unbind is stopped
    // earlier by the target check.
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131231216.setOnClickListener(null);
    view2131231216 = null;
    view2131231295.setOnClickListener(null);
    view2131231295 = null;
  }
}
