/*
 * Binds DocDownloadActivity's view fields to the layout and routes back_iv clicks to its onClick.
 * The one-argument constructor searches the window's decor view; the two-argument one finds each
 * view by id and casts it, so a missing id or wrong view type fails when binding rather than
 * later. unbind clears every bound field and detaches the click listener.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.NumberProgressBar;

public class DocDownloadActivity_ViewBinding implements Unbinder {
    private DocDownloadActivity target;

    /**
     * Kept so unbind can remove the listener it set.
     */
    private View backIvView;

    public DocDownloadActivity_ViewBinding(DocDownloadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DocDownloadActivity_ViewBinding(final DocDownloadActivity target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.previewRl = Utils.findRequiredViewAsType(source, R.id.preview_rl, "field 'previewRl'", RelativeLayout.class);
        target.fileDescTv = Utils.findRequiredViewAsType(source, R.id.file_desc_tv, "field 'fileDescTv'", TextView.class);
        target.downloadSizeTv = Utils.findRequiredViewAsType(source, R.id.download_size_tv, "field 'downloadSizeTv'", TextView.class);
        target.fileDownloadProgressNpb = Utils.findRequiredViewAsType(source, R.id.file_download_progress_npb, "field 'fileDownloadProgressNpb'", NumberProgressBar.class);
        target.downloadInfoRl = Utils.findRequiredViewAsType(source, R.id.download_info_rl, "field 'downloadInfoRl'", LinearLayout.class);
        target.downloadRl = Utils.findRequiredViewAsType(source, R.id.download_rl, "field 'downloadRl'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backIvView = view;
        // The debouncing listener drops repeat clicks that arrive too quickly, so a double tap on
        // back_iv reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DocDownloadActivity target = this.target;
        // A second unbind finds target already cleared and throws instead of silently nulling
        // fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields so the guard above catches any later call.
        this.target = null;

        target.titleTv = null;
        target.previewRl = null;
        target.fileDescTv = null;
        target.downloadSizeTv = null;
        target.fileDownloadProgressNpb = null;
        target.downloadInfoRl = null;
        target.downloadRl = null;

        backIvView.setOnClickListener(null);
        backIvView = null;
    }
}
