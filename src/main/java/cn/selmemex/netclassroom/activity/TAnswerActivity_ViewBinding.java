/*
 * Binds TAnswerActivity's title TextView, TabLayout and ViewPager and wires the title_back_iv
 * click to the activity's no-argument onClick(). unbind nulls the three fields and detaches the
 * listener. It throws if it is called a second time.
 */
package cn.selmemex.netclassroom.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class TAnswerActivity_ViewBinding implements Unbinder {
    private TAnswerActivity target;

    /**
     * title_back_iv has no field on the activity; this reference exists only so unbind can detach
     * its listener.
     */
    private View titleBackIvView;

    public TAnswerActivity_ViewBinding(TAnswerActivity target) {
        // Uses the decor view as the search root, so the activity's layout must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public TAnswerActivity_ViewBinding(final TAnswerActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.tabMyclassMain = Utils.findRequiredViewAsType(source, R.id.tab_myclass_main, "field 'tabMyclassMain'", TabLayout.class);
        target.vpMyclassMain = Utils.findRequiredViewAsType(source, R.id.vp_myclass_main, "field 'vpMyclassMain'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
        titleBackIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClick takes no arguments, so nothing tells it which view was clicked; here
                // only title_back_iv is wired to it.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        TAnswerActivity target = this.target;
        // target is nulled before anything else, so a repeated unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.tabMyclassMain = null;
        target.vpMyclassMain = null;

        titleBackIvView.setOnClickListener(null);
        titleBackIvView = null;
    }
}
