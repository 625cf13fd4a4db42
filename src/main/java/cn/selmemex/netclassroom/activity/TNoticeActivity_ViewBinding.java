/*
 * Binds TNoticeActivity's seven views into fields: a RecyclerView, an XRefreshView, the more_bar
 * ProgressBar, the load_bar and unfind_ll layouts and two TextViews. Clicks on unfind_tv,
 * title_back_iv and add_notice_btn go to the activity's onClick(View). unbind may run once: it
 * nulls the seven fields and detaches the three listeners.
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

public class TNoticeActivity_ViewBinding implements Unbinder {
    private TNoticeActivity target;

    /**
     * Listener references kept for unbind; title_back_iv and add_notice_btn have no fields on the
     * activity.
     */
    private View unfindTvView;
    private View titleBackIvView;
    private View addNoticeBtnView;

    public TNoticeActivity_ViewBinding(TNoticeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any missing id or wrong view class throws during construction, so the activity never
     * receives a half-bound screen without an exception.
     */
    public TNoticeActivity_ViewBinding(final TNoticeActivity target, View source) {
        this.target = target;

        View view;
        target.resultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'resultRv'", RecyclerView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.moreBar = Utils.findRequiredViewAsType(source, R.id.more_bar, "field 'moreBar'", ProgressBar.class);
        target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
        // load_bar is checked as a LinearLayout, despite its id, so the layout must declare it as
        // one.
        target.loadBar = Utils.findRequiredViewAsType(source, R.id.load_bar, "field 'loadBar'", LinearLayout.class);
        // unfind_tv is a field and also clickable, so the activity can change its text and react
        // to taps on it.
        view = Utils.findRequiredView(source, R.id.unfind_tv, "field 'unfindTv' and method 'onClick'");
        target.unfindTv = Utils.castView(view, R.id.unfind_tv, "field 'unfindTv'", TextView.class);
        unfindTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.unfindLl = Utils.findRequiredViewAsType(source, R.id.unfind_ll, "field 'unfindLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
        titleBackIvView = view;
        // All three listeners pass the clicked view to one onClick(View), which must dispatch on
        // the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // add_notice_btn is bound for its click only.
        view = Utils.findRequiredView(source, R.id.add_notice_btn, "method 'onClick'");
        addNoticeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TNoticeActivity target = this.target;
        // A second unbind call throws here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultRv = null;
        target.titleTv = null;
        target.moreBar = null;
        target.xrefreshview = null;
        target.loadBar = null;
        target.unfindTv = null;
        target.unfindLl = null;

        // Detaching the listeners breaks the link from each view back to the activity through the
        // captured target.
        unfindTvView.setOnClickListener(null);
        unfindTvView = null;
        titleBackIvView.setOnClickListener(null);
        titleBackIvView = null;
        addNoticeBtnView.setOnClickListener(null);
        addNoticeBtnView = null;
    }
}
