/*
 * Attaches DownloadDocListActivity to its layout: the result list, the two progress views, the
 * empty-state views, the document count text and the XRefreshView become fields, and the
 * empty-state text and the back icon pass their clicks to the activity's onClick. unbind runs once
 * to clear the fields and detach both listeners.
 */
package cn.selmemex.netclassroom.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

import com.andview.refreshview.XRefreshView;

public class DownloadDocListActivity_ViewBinding implements Unbinder {
    private DownloadDocListActivity target;

    /**
     * Held so unbind can remove the listeners; back_iv has no field on the activity.
     */
    private View unfindTvView;
    private View backIvView;

    public DownloadDocListActivity_ViewBinding(DownloadDocListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DownloadDocListActivity_ViewBinding(final DownloadDocListActivity target, View source) {
        this.target = target;

        View view;
        target.resultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'resultRv'", RecyclerView.class);
        target.loadBar = Utils.findRequiredViewAsType(source, R.id.load_bar, "field 'loadBar'", LinearLayout.class);
        target.moreBar = Utils.findRequiredViewAsType(source, R.id.more_bar, "field 'moreBar'", ProgressBar.class);
        // unfind_tv is both a field and a click source, so one lookup serves both and castView
        // checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.unfind_tv, "field 'unfindTv' and method 'onClick'");
        target.unfindTv = Utils.castView(view, R.id.unfind_tv, "field 'unfindTv'", TextView.class);
        unfindTvView = view;
        // Debouncing drops a click that comes before the task posted after an accepted click has
        // run, so a rapid double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.unfindLl = Utils.findRequiredViewAsType(source, R.id.unfind_ll, "field 'unfindLl'", LinearLayout.class);
        target.docCountTv = Utils.findRequiredViewAsType(source, R.id.doc_count_tv, "field 'docCountTv'", TextView.class);
        target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DownloadDocListActivity target = this.target;
        // Calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultRv = null;
        target.loadBar = null;
        target.moreBar = null;
        target.unfindTv = null;
        target.unfindLl = null;
        target.docCountTv = null;
        target.xrefreshview = null;

        // The listeners reach the activity through the captured target, so they are removed to
        // release it.
        unfindTvView.setOnClickListener(null);
        unfindTvView = null;
        backIvView.setOnClickListener(null);
        backIvView = null;
    }
}
