/*
 * Fills a TAskAdapter.ViewHolder's view fields from an inflated item layout and later clears them.
 * The constructor looks up each field's view in source by resource id, checks its class and stores
 * it on target. unbind nulls those same fields and drops target, so it can succeed only once per
 * binding. ButterKnife.bind, called from the ViewHolder constructor, finds this class by the
 * holder's class name plus the _ViewBinding suffix and runs the constructor.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.CircleImageView;
import cn.selmemex.netclassroom.ui.view.SubGridView;
import cn.selmemex.netclassroom.ui.view.SubListView;

public class TAskAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, and a null value is how a repeated unbind
   * is detected.
   */
  private TAskAdapter.ViewHolder target;

  public TAskAdapter$ViewHolder_ViewBinding(TAskAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the id under source and stores the cast view. A missing view, or one of
    // another class, throws an IllegalStateException naming the quoted field, and any fields
    // assigned before it stay set. Every one of the twenty fields in the holder is bound here, and
    // since the assignments are independent their order does not matter.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", CircleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.forbidLogoIv = Utils.findRequiredViewAsType(source, R.id.forbid_logo_iv, "field 'forbidLogoIv'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.picGv = Utils.findRequiredViewAsType(source, R.id.pic_gv, "field 'picGv'", SubGridView.class);
    target.voiceLv = Utils.findRequiredViewAsType(source, R.id.voice_lv, "field 'voiceLv'", SubListView.class);
    target.askAnswerBtn = Utils.findRequiredViewAsType(source, R.id.ask_answer_btn, "field 'askAnswerBtn'", Button.class);
    target.askForbidBtn = Utils.findRequiredViewAsType(source, R.id.ask_forbid_btn, "field 'askForbidBtn'", Button.class);
    target.askIgnoreBtn = Utils.findRequiredViewAsType(source, R.id.ask_ignore_btn, "field 'askIgnoreBtn'", Button.class);
    // These three RelativeLayout panels are the action groups that onBindViewHolder shows or hides
    // according to answerType.
    target.askAnswerLl = Utils.findRequiredViewAsType(source, R.id.ask_answer_ll, "field 'askAnswerLl'", RelativeLayout.class);
    target.askCancelIgnoreBtn = Utils.findRequiredViewAsType(source, R.id.ask_cancel_ignore_btn, "field 'askCancelIgnoreBtn'", Button.class);
    target.askCancelIgnoreLl = Utils.findRequiredViewAsType(source, R.id.ask_cancel_ignore_ll, "field 'askCancelIgnoreLl'", RelativeLayout.class);
    target.askAnswerAgainBtn = Utils.findRequiredViewAsType(source, R.id.ask_answer_again_btn, "field 'askAnswerAgainBtn'", Button.class);
    target.askTopBtn = Utils.findRequiredViewAsType(source, R.id.ask_top_btn, "field 'askTopBtn'", Button.class);
    target.answerMoreTv = Utils.findRequiredViewAsType(source, R.id.answer_more_tv, "field 'answerMoreTv'", TextView.class);
    target.answerMoreIv = Utils.findRequiredViewAsType(source, R.id.answer_more_iv, "field 'answerMoreIv'", ImageView.class);
    target.askAgainMoreLl = Utils.findRequiredViewAsType(source, R.id.ask_again_more_ll, "field 'askAgainMoreLl'", LinearLayout.class);
    target.askAnswerAgainLl = Utils.findRequiredViewAsType(source, R.id.ask_answer_again_ll, "field 'askAnswerAgainLl'", RelativeLayout.class);
    target.answerLv = Utils.findRequiredViewAsType(source, R.id.answer_lv, "field 'answerLv'", SubListView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field. The nulling below still has the holder
    // to work on, while a second call finds null and throws.
    TAskAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of the holder's view fields gets null until the holder is bound again.
    target.avatarIv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.forbidLogoIv = null;
    target.contentTv = null;
    target.picGv = null;
    target.voiceLv = null;
    target.askAnswerBtn = null;
    target.askForbidBtn = null;
    target.askIgnoreBtn = null;
    target.askAnswerLl = null;
    target.askCancelIgnoreBtn = null;
    target.askCancelIgnoreLl = null;
    target.askAnswerAgainBtn = null;
    target.askTopBtn = null;
    target.answerMoreTv = null;
    target.answerMoreIv = null;
    target.askAgainMoreLl = null;
    target.askAnswerAgainLl = null;
    target.answerLv = null;
  }
}
