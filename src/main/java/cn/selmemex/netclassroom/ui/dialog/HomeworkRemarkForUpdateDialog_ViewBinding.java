package cn.selmemex.netclassroom.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class HomeworkRemarkForUpdateDialog_ViewBinding implements Unbinder {
    private HomeworkRemarkForUpdateDialog target;

    private View cancelView;
    private View closeIvView;
    private View okView;

    public HomeworkRemarkForUpdateDialog_ViewBinding(HomeworkRemarkForUpdateDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomeworkRemarkForUpdateDialog_ViewBinding(final HomeworkRemarkForUpdateDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_iv, "method 'onClick'");
        closeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeworkRemarkForUpdateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        closeIvView.setOnClickListener(null);
        closeIvView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
