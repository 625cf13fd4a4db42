/*
 * Connects a MarkSubjectAdapter.ViewHolder to the question-number text and the score image in its
 * row. The constructor looks up each view by id, typed as TextView or ImageView, and stores it in
 * a holder field; unbind clears both fields. Because unbind nulls the target first, calling it
 * again throws IllegalStateException.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class MarkSubjectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MarkSubjectAdapter.ViewHolder target;

  public MarkSubjectAdapter$ViewHolder_ViewBinding(MarkSubjectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.questSeqTv = Utils.findRequiredViewAsType(source, R.id.quest_seq_tv, "field 'questSeqTv'", TextView.class);
    target.scoreValueIv = Utils.findRequiredViewAsType(source, R.id.score_value_iv, "field 'scoreValueIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MarkSubjectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questSeqTv = null;
    target.scoreValueIv = null;
  }
}
