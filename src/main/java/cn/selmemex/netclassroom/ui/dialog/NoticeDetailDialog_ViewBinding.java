package cn.selmemex.netclassroom.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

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
        view = Utils.findRequiredView(source, R.id.close_iv, "method 'onViewClicked'");
        closeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_tv, "method 'onViewClicked'");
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

        closeIvView.setOnClickListener(null);
        closeIvView = null;
        nextTvView.setOnClickListener(null);
        nextTvView = null;
    }
}
