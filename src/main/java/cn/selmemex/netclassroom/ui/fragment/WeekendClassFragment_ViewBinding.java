/*
 * Binds WeekendClassFragment's six view fields from a source view by resource id. Each view is
 * required and cast to the field's type. unbind sets those fields to null and can run only once.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

import com.andview.refreshview.XRefreshView;

public class WeekendClassFragment_ViewBinding implements Unbinder {
    private WeekendClassFragment target;

    public WeekendClassFragment_ViewBinding(WeekendClassFragment target, View source) {
        this.target = target;

        // Each lookup fails with a message naming the field if the id is missing or the view has
        // another type.
        target.resultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'resultRv'", RecyclerView.class);
        target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
        target.moreBar = Utils.findRequiredViewAsType(source, R.id.more_bar, "field 'moreBar'", ProgressBar.class);
        target.loadBar = Utils.findRequiredViewAsType(source, R.id.load_bar, "field 'loadBar'", LinearLayout.class);
        target.unfindTv = Utils.findRequiredViewAsType(source, R.id.unfind_tv, "field 'unfindTv'", TextView.class);
        target.unfindLl = Utils.findRequiredViewAsType(source, R.id.unfind_ll, "field 'unfindLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WeekendClassFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultRv = null;
        target.xrefreshview = null;
        target.moreBar = null;
        target.loadBar = null;
        target.unfindTv = null;
        target.unfindLl = null;
    }
}
