/*
 * Fills the four view fields of HomeworkStuPopAdapter.ViewHolder from a row by id and clears them
 * again in unbind. Each lookup fails with an error naming its field if the id is absent from the
 * row. unbind can run only once; after that it throws IllegalStateException.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class HomeworkStuPopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeworkStuPopAdapter.ViewHolder target;

  public HomeworkStuPopAdapter$ViewHolder_ViewBinding(HomeworkStuPopAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.stuNameTv = Utils.findRequiredViewAsType(source, R.id.stu_name_tv, "field 'stuNameTv'", TextView.class);
    target.scoreInsTv = Utils.findRequiredViewAsType(source, R.id.score_ins_tv, "field 'scoreInsTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'scoreTv'", TextView.class);
    target.itemParentRl = Utils.findRequiredViewAsType(source, R.id.item_parent_rl, "field 'itemParentRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeworkStuPopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stuNameTv = null;
    target.scoreInsTv = null;
    target.scoreTv = null;
    target.itemParentRl = null;
  }
}
