/*
 * Two-button confirmation dialog. The ok button dismisses and then calls onOkClick, while cancel
 * only dismisses. An optional content string replaces the layout's text when it is non-empty, and
 * setCancelable(false) leaves the two buttons as the only way to close the dialog.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;

public class DeleteDocDialog extends Dialog {
    private static final String TAG = DeleteDocDialog.class.getSimpleName();
    private Context context;
    private String content;
    private OnDialogClickListener onDialogClickListener;
    @BindView(R.id.wifi_ins_tv)
    TextView wifiInsTv;

    public DeleteDocDialog(Context context, int theme, OnDialogClickListener onDialogClickListener) {
        super(context, theme);
        this.context = context;
        this.onDialogClickListener = onDialogClickListener;
    }

    public DeleteDocDialog(Context context, int theme, String content, OnDialogClickListener onDialogClickListener) {
        super(context, theme);
        this.context = context;
        this.content = content;
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onOkClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_delete_doc, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        ButterKnife.bind(this);
        // With no content, or an empty string, the layout's own text is kept.
        if(!TextUtils.isEmpty(content)){
            wifiInsTv.setText(content);
        }
        setCancelable(false);
    }

    @OnClick({R.id.cancel, R.id.ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel: {
                dismiss();
                break;
            }
            case R.id.ok: {
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closing.
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onOkClick();
                }
                break;
            }
        }
    }

}
