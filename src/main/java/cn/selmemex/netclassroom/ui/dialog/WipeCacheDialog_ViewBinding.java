package cn.selmemex.netclassroom.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class WipeCacheDialog_ViewBinding implements Unbinder {
    private WipeCacheDialog target;

    private View wipeCacheCloseIvView;
    private View wipeCacheConfrimBtnView;

    public WipeCacheDialog_ViewBinding(WipeCacheDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public WipeCacheDialog_ViewBinding(final WipeCacheDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.wipe_cache_close_iv, "field 'wipeCacheCloseIv' and method 'onClick'");
        target.wipeCacheCloseIv = Utils.castView(view, R.id.wipe_cache_close_iv, "field 'wipeCacheCloseIv'", ImageView.class);
        wipeCacheCloseIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wipe_cache_confrim_btn, "field 'wipeCacheConfrimBtn' and method 'onClick'");
        target.wipeCacheConfrimBtn = Utils.castView(view, R.id.wipe_cache_confrim_btn, "field 'wipeCacheConfrimBtn'", Button.class);
        wipeCacheConfrimBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WipeCacheDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wipeCacheCloseIv = null;
        target.wipeCacheConfrimBtn = null;

        wipeCacheCloseIvView.setOnClickListener(null);
        wipeCacheCloseIvView = null;
        wipeCacheConfrimBtnView.setOnClickListener(null);
        wipeCacheConfrimBtnView = null;
    }
}
