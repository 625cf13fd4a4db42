/*
 * Binds the six views of a notice row to the fields of TNoticeAdapter.ViewHolder and is reached
 * when that holder calls ButterKnife.bind. Each lookup goes through Utils.findRequiredViewAsType,
 * which fails when the id is missing or the view has another type, naming the field in its
 * message.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.SubGridView;

public class TNoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TNoticeAdapter.ViewHolder target;

  public TNoticeAdapter$ViewHolder_ViewBinding(TNoticeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.noticeTitleTv = Utils.findRequiredViewAsType(source, R.id.notice_title_tv, "field 'noticeTitleTv'", TextView.class);
    target.noticeTimeTv = Utils.findRequiredViewAsType(source, R.id.notice_time_tv, "field 'noticeTimeTv'", TextView.class);
    target.noticeContentTv = Utils.findRequiredViewAsType(source, R.id.notice_content_tv, "field 'noticeContentTv'", TextView.class);
    target.noticeDeleteBtn = Utils.findRequiredViewAsType(source, R.id.notice_delete_btn, "field 'noticeDeleteBtn'", Button.class);
    target.noticeModifyBtn = Utils.findRequiredViewAsType(source, R.id.notice_modify_btn, "field 'noticeModifyBtn'", Button.class);
    target.picGv = Utils.findRequiredViewAsType(source, R.id.pic_gv, "field 'picGv'", SubGridView.class);
  }

  @Override
  public void unbind() {
    TNoticeAdapter.ViewHolder target = this.target;
    // unbind may run only once; target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeTitleTv = null;
    target.noticeTimeTv = null;
    target.noticeContentTv = null;
    target.noticeDeleteBtn = null;
    target.noticeModifyBtn = null;
    target.picGv = null;
  }
}
