/*
 * Connects the four view fields of a NoticeRecyclerAdapter.ViewHolder to the views found by id
 * under a row, each of which must exist with the declared type. unbind nulls them again and may
 * run exactly once.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.MarqueeTextView;
import cn.selmemex.netclassroom.ui.view.SubGridView;

public class NoticeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoticeRecyclerAdapter.ViewHolder target;

  @UiThread
  public NoticeRecyclerAdapter$ViewHolder_ViewBinding(NoticeRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing view or a view of the wrong type makes ButterKnife throw, and the error names the
    // quoted field.
    target.noticeTitleTv = Utils.findRequiredViewAsType(source, R.id.notice_title_tv, "field 'noticeTitleTv'", TextView.class);
    target.noticeTimeTv = Utils.findRequiredViewAsType(source, R.id.notice_time_tv, "field 'noticeTimeTv'", TextView.class);
    target.noticeContentTv = Utils.findRequiredViewAsType(source, R.id.notice_content_tv, "field 'noticeContentTv'", MarqueeTextView.class);
    target.picGv = Utils.findRequiredViewAsType(source, R.id.pic_gv, "field 'picGv'", SubGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeRecyclerAdapter.ViewHolder target = this.target;
    // Calling unbind twice fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeTitleTv = null;
    target.noticeTimeTv = null;
    target.noticeContentTv = null;
    // Nulling the fields drops the holder's references to the row views.
    target.picGv = null;
  }
}
