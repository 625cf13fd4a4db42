/*
 * Binds XiaobenDocFragment's four view fields by resource id and forwards clicks on the download
 * text to onViewClicked. unbind nulls the fields, detaches that click listener, and can run only
 * once.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class XiaobenDocFragment_ViewBinding implements Unbinder {
    private XiaobenDocFragment target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View docDownloadView;

    public XiaobenDocFragment_ViewBinding(final XiaobenDocFragment target, View source) {
        this.target = target;

        target.docInsTv = Utils.findRequiredViewAsType(source, R.id.doc_ins_tv, "field 'docInsTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.doc_download_tv, "field 'docDownloadTv' and method 'onViewClicked'");
        target.docDownloadTv = Utils.castView(view, R.id.doc_download_tv, "field 'docDownloadTv'", TextView.class);
        docDownloadView = view;
        // DebouncingOnClickListener drops rapid repeated clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.docUnuploadRl = Utils.findRequiredViewAsType(source, R.id.doc_unupload_rl, "field 'docUnuploadRl'", RelativeLayout.class);
        target.docDownloadRl = Utils.findRequiredViewAsType(source, R.id.doc_download_rl, "field 'docDownloadRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        XiaobenDocFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.docInsTv = null;
        target.docDownloadTv = null;
        target.docUnuploadRl = null;
        target.docDownloadRl = null;

        // Removing the listener lets the view stop holding the anonymous listener, which refers to
        // target.
        docDownloadView.setOnClickListener(null);
        docDownloadView = null;
    }
}
