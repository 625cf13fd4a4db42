/*
 * Binds the splash screen's views into SplashActivity fields and sends clicks on splash_time_ll
 * and splash_enter_btn to the activity's onClick(View). The constructor fills all six fields. It
 * throws on the first id that is missing or bound to the wrong view class. unbind reverses the
 * work: it nulls the fields and detaches the two listeners, and it may run only once.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.AutoScrollViewPager;

public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first thing in unbind, so a second unbind call finds null and throws instead of
     * clearing twice.
     */
    private SplashActivity target;

    /**
     * These two references exist only so unbind can remove the listeners; the matching activity
     * fields are cleared separately.
     */
    private View splashTimeLlView;
    private View splashEnterBtnView;

    public SplashActivity_ViewBinding(SplashActivity target) {
        // Searches the window's decor view, so setContentView must already have run, or every
        // required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        target.splashVp = Utils.findRequiredViewAsType(source, R.id.splash_vp, "field 'splashVp'", AutoScrollViewPager.class);
        target.splashDotLl = Utils.findRequiredViewAsType(source, R.id.splash_dot_ll, "field 'splashDotLl'", LinearLayout.class);
        target.splashTimeTv = Utils.findRequiredViewAsType(source, R.id.splash_time_tv, "field 'splashTimeTv'", TextView.class);
        // Looked up as a plain View because it serves both as a field and as a click source;
        // castView then throws unless it is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.splash_time_ll, "field 'splashTimeLl' and method 'onClick'");
        target.splashTimeLl = Utils.castView(view, R.id.splash_time_ll, "field 'splashTimeLl'", LinearLayout.class);
        splashTimeLlView = view;
        // DebouncingOnClickListener ignores a further click on any debounced view until its posted
        // re-enable runs, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.splash_enter_btn, "field 'splashEnterBtn' and method 'onClick'");
        target.splashEnterBtn = Utils.castView(view, R.id.splash_enter_btn, "field 'splashEnterBtn'", Button.class);
        splashEnterBtnView = view;
        // Both listeners pass the clicked view, so onClick has to tell splash_time_ll from
        // splash_enter_btn by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.splashRl = Utils.findRequiredViewAsType(source, R.id.splash_rl, "field 'splashRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.splashVp = null;
        target.splashDotLl = null;
        target.splashTimeTv = null;
        target.splashTimeLl = null;
        target.splashEnterBtn = null;
        target.splashRl = null;

        splashTimeLlView.setOnClickListener(null);
        splashTimeLlView = null;
        splashEnterBtnView.setOnClickListener(null);
        splashEnterBtnView = null;
    }
}
