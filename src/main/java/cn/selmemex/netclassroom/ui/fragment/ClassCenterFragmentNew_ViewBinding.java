/*
 * Assigns the tab layout and the view pager fields of ClassCenterFragmentNew from the inflated
 * view, and clears both fields on unbind. findRequiredViewAsType throws when a view id is missing
 * or has the wrong type, and the field name is given for the error message.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class ClassCenterFragmentNew_ViewBinding implements Unbinder {
  private ClassCenterFragmentNew target;

  public ClassCenterFragmentNew_ViewBinding(ClassCenterFragmentNew target, View source) {
    this.target = target;

    target.tabClassCenterMain = Utils.findRequiredViewAsType(source, R.id.tab_class_center_main, "field 'tabClassCenterMain'", TabLayout.class);
    target.vpClassCenterMain = Utils.findRequiredViewAsType(source, R.id.vp_class_center_main, "field 'vpClassCenterMain'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ClassCenterFragmentNew target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabClassCenterMain = null;
    target.vpClassCenterMain = null;
  }
}
