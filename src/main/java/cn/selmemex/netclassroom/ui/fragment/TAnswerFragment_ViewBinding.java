/*
 * Binds the loading, load-more, empty, refresh and list views of a TAnswerFragment and sends a
 * debounced tap on refresh_tv to the fragment's no-argument onClick. refresh_tv itself is not
 * stored on the fragment. The binding keeps it only to detach the listener in unbind, which clears
 * the five fields and may be called only once.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

import com.andview.refreshview.XRefreshView;

public class TAnswerFragment_ViewBinding implements Unbinder {
    private TAnswerFragment target;

    /**
     * Held only for unbind, which needs the view to remove its listener.
     */
    private View refreshTvView;

    public TAnswerFragment_ViewBinding(final TAnswerFragment target, View source) {
        this.target = target;

        View view;
        // Every typed lookup is required, so a missing id or a different widget class makes the
        // constructor throw.
        target.loadBar = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loadBar'", LinearLayout.class);
        target.moreBar = Utils.findRequiredViewAsType(source, R.id.morebar, "field 'moreBar'", ProgressBar.class);
        target.unfindLl = Utils.findRequiredViewAsType(source, R.id.unfind_ll, "field 'unfindLl'", LinearLayout.class);
        target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
        target.resultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'resultRv'", RecyclerView.class);
        // Method-only binding: the description mentions just onClick, so a missing refresh_tv is
        // reported as needed by that method.
        view = Utils.findRequiredView(source, R.id.refresh_tv, "method 'onClick'");
        refreshTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        TAnswerFragment target = this.target;
        // Throws on a second unbind, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadBar = null;
        target.moreBar = null;
        target.unfindLl = null;
        target.xrefreshview = null;
        target.resultRv = null;

        // The listener captures target, so it is removed to keep the view from holding the
        // fragment.
        refreshTvView.setOnClickListener(null);
        refreshTvView = null;
    }
}
