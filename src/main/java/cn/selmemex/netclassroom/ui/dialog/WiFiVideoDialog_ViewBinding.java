package cn.selmemex.netclassroom.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class WiFiVideoDialog_ViewBinding implements Unbinder {
    private WiFiVideoDialog target;

    private View okView;
    private View cancelView;

    public WiFiVideoDialog_ViewBinding(WiFiVideoDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public WiFiVideoDialog_ViewBinding(final WiFiVideoDialog target, View source) {
        this.target = target;

        View view;
        target.wifiInsTv = Utils.findRequiredViewAsType(source, R.id.wifi_ins_tv, "field 'wifiInsTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WiFiVideoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifiInsTv = null;
        target.ok = null;

        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
