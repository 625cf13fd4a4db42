package cn.selmemex.netclassroom.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class DeleteDocDialog_ViewBinding implements Unbinder {
    private DeleteDocDialog target;

    private View cancelView;
    private View okView;

    public DeleteDocDialog_ViewBinding(DeleteDocDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeleteDocDialog_ViewBinding(final DeleteDocDialog target, View source) {
        this.target = target;

        View view;
        target.wifiInsTv = Utils.findRequiredViewAsType(source, R.id.wifi_ins_tv, "field 'wifiInsTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = view;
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
        DeleteDocDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifiInsTv = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
