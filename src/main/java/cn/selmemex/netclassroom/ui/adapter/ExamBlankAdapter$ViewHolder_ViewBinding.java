/*
 * Binds the single blankContentTv field of ExamBlankAdapter.ViewHolder to the blank_content_tv
 * view in a row, and unbind clears it; a second unbind throws IllegalStateException because target
 * is already null.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class ExamBlankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamBlankAdapter.ViewHolder target;

  public ExamBlankAdapter$ViewHolder_ViewBinding(ExamBlankAdapter.ViewHolder target, View source) {
    this.target = target;

    target.blankContentTv = Utils.findRequiredViewAsType(source, R.id.blank_content_tv, "field 'blankContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ExamBlankAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blankContentTv = null;
  }
}
