/*
 * Wires the URL-edit screen to its layout. The constructor finds the URL input and stores it in
 * target.urlInputEt, then attaches click listeners to the back and ensure views that both forward
 * to target.onClick. unbind undoes each step and can run only once. The single-argument
 * constructor searches the activity's whole window.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class WebUrlEditActivity_ViewBinding implements Unbinder {
    private WebUrlEditActivity target;

    /**
     * Kept so unbind can remove the listener; target.onClick cannot do that.
     */
    private View backIvView;
    private View ensureBtnView;

    public WebUrlEditActivity_ViewBinding(WebUrlEditActivity target) {
        // The decor view is the root of the activity's window, so every view in its layout can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    public WebUrlEditActivity_ViewBinding(final WebUrlEditActivity target, View source) {
        this.target = target;

        View view;
        // The Butter Knife "required" lookups throw when the id is absent, with this text in the
        // message.
        target.urlInputEt = Utils.findRequiredViewAsType(source, R.id.et_input_url, "field 'urlInputEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backIvView = view;
        // The debouncing listener drops quick repeat clicks. It captures target, so the view keeps
        // the activity reachable until unbind clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ensure_btn, "method 'onClick'");
        ensureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WebUrlEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other fields, so a second unbind call fails at the check above.
        this.target = null;

        target.urlInputEt = null;

        backIvView.setOnClickListener(null);
        backIvView = null;
        ensureBtnView.setOnClickListener(null);
        ensureBtnView = null;
    }
}
