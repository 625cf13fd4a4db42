package cn.selmemex.netclassroom.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.SubGridView;

public class NoticeDetailDialog_ViewBinding implements Unbinder {
    private NoticeDetailDialog target;

    private View closeIvView;
    private View nextTvView;

    public NoticeDetailDialog_ViewBinding(NoticeDetailDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public NoticeDetailDialog_ViewBinding(final NoticeDetailDialog target, View source) {
        this.target = target;

        View view;
        target.noticeTitleTv = Utils.findRequiredViewAsType(source, R.id.notice_title_tv, "field 'noticeTitleTv'", TextView.class);
        target.noticeTimeTv = Utils.findRequiredViewAsType(source, R.id.notice_time_tv, "field 'noticeTimeTv'", TextView.class);
        target.noticeContentTv = Utils.findRequiredViewAsType(source, R.id.notice_content_tv, "field 'noticeContentTv'", TextView.class);
        target.picGv = Utils.findRequiredViewAsType(source, R.id.pic_gv, "field 'picGv'", SubGridView.class);
        view = Utils.findRequiredView(source, R.id.close_iv, "method 'onViewClicked'");
        closeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_tv, "field 'nextTv' and method 'onViewClicked'");
        target.nextTv = Utils.castView(view, R.id.next_tv, "field 'nextTv'", TextView.class);
        nextTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NoticeDetailDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noticeTitleTv = null;
        target.noticeTimeTv = null;
        target.noticeContentTv = null;
        target.picGv = null;
        target.nextTv = null;

        closeIvView.setOnClickListener(null);
        closeIvView = null;
        nextTvView.setOnClickListener(null);
        nextTvView = null;
    }
}
