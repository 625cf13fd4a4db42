/*
 * Looks up the views of a ClassCenterFragmentLocal in its inflated root and stores them in the
 * fragment's fields. It also hooks a debounced tap on unfind_ll to the fragment's no-argument
 * onClick. Every lookup is required, so the constructor throws if the layout lacks one of the ids.
 * unbind reverses the work by nulling the same fields and detaching the listener, and it may run
 * only once.
 */
package cn.selmemex.netclassroom.ui.fragment;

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

/**
 * Binds the list, the refresh view and the loading and empty views of fragment_class_center_local;
 * a tap on the empty view ("点击重试") reloads through onClick.
 */
public class ClassCenterFragmentLocal_ViewBinding implements Unbinder {
  private ClassCenterFragmentLocal target;

  /**
   * Kept only so unbind can remove the click listener from this view after the fragment field is
   * cleared.
   */
  private View unfindLlView;

  public ClassCenterFragmentLocal_ViewBinding(final ClassCenterFragmentLocal target, View source) {
    this.target = target;

    View view;
    target.resultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'resultRv'", RecyclerView.class);
    target.moreBar = Utils.findRequiredViewAsType(source, R.id.more_bar, "field 'moreBar'", ProgressBar.class);
    target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
    target.unfindTv = Utils.findRequiredViewAsType(source, R.id.unfind_tv, "field 'unfindTv'", TextView.class);
    // One lookup serves both the field and the click binding, and the description names both for
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.unfind_ll, "field 'unfindLl' and method 'onClick'");
    target.unfindLl = Utils.castView(view, R.id.unfind_ll, "field 'unfindLl'", LinearLayout.class);
    unfindLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.loadBar = Utils.findRequiredViewAsType(source, R.id.load_bar, "field 'loadBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ClassCenterFragmentLocal target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultRv = null;
    target.moreBar = null;
    target.xrefreshview = null;
    target.unfindTv = null;
    target.unfindLl = null;
    target.loadBar = null;

    // The anonymous listener captures target, so it is detached here to stop the view from keeping
    // the fragment reachable.
    unfindLlView.setOnClickListener(null);
    unfindLlView = null;
  }
}
