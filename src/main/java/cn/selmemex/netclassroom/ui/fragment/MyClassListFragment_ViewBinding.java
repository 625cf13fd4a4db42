/*
 * Fills six view fields of a MyClassListFragment from its inflated layout and clears them again in
 * unbind. It attaches no click listeners, so unbind only nulls fields. Every lookup is required,
 * so construction throws if the layout lacks one of the ids or a widget has another type.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

import com.andview.refreshview.XRefreshView;

public class MyClassListFragment_ViewBinding implements Unbinder {
    private MyClassListFragment target;

    /**
     * source must be the root that holds all six ids. Each typed lookup also checks that the
     * widget class matches the field type.
     */
    public MyClassListFragment_ViewBinding(MyClassListFragment target, View source) {
        this.target = target;

        target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
        target.unfindTv = Utils.findRequiredViewAsType(source, R.id.unfind_tv, "field 'unfindTv'", TextView.class);
        target.loadBar = Utils.findRequiredViewAsType(source, R.id.unfind_ll, "field 'loadBar'", LinearLayout.class);
        target.resultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'resultRv'", RecyclerView.class);
        target.unfindSrl = Utils.findRequiredViewAsType(source, R.id.unfind_srl, "field 'unfindSrl'", SwipeRefreshLayout.class);
        target.moreBar = Utils.findRequiredViewAsType(source, R.id.more_progress_bar, "field 'moreBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        MyClassListFragment target = this.target;
        // Guards against a double unbind: the first call nulls target, and a second one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the fragment holding no views once its view hierarchy is torn
        // down.
        target.xrefreshview = null;
        target.unfindTv = null;
        target.loadBar = null;
        target.resultRv = null;
        target.unfindSrl = null;
        target.moreBar = null;
    }
}
