/*
 * Sets MyClassFragmentLocal's two view fields from an inflated layout by resource id, and clears
 * them again on unbind.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class MyClassFragmentLocal_ViewBinding implements Unbinder {
  private MyClassFragmentLocal target;

  @UiThread
  public MyClassFragmentLocal_ViewBinding(MyClassFragmentLocal target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is absent or the view is not
    // of the requested type.
    target.tabMyclassMain = Utils.findRequiredViewAsType(source, R.id.tab_myclass_main, "field 'tabMyclassMain'", TabLayout.class);
    target.vpMyclassMain = Utils.findRequiredViewAsType(source, R.id.vp_myclass_main, "field 'vpMyclassMain'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyClassFragmentLocal target = this.target;
    // Since target is nulled on the first call, a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMyclassMain = null;
    target.vpMyclassMain = null;
  }
}
