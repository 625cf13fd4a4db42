/*
 * Connects a MyClassAdapter.HeaderHolder to its date text view. The constructor finds
 * header_date_tv in the header row and stores it in headerDateTv, and unbind clears it. A second
 * unbind throws because target is already null.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class MyClassAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private MyClassAdapter.HeaderHolder target;

  public MyClassAdapter$HeaderHolder_ViewBinding(MyClassAdapter.HeaderHolder target, View source) {
    this.target = target;

    target.headerDateTv = Utils.findRequiredViewAsType(source, R.id.header_date_tv, "field 'headerDateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyClassAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerDateTv = null;
  }
}
