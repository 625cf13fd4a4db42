/*
 * Two-button dialog that reports which button was pressed. Each button dismisses first and then
 * calls onCancelClick or onOkClick on the listener, if one was given. Because setCancelable(false)
 * blocks back and outside taps, every close goes through one of these callbacks.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;

public class ExamBackDialog extends Dialog {
    private static final String TAG = ExamRemarkDialog.class.getSimpleName();
    private Context context;
    private OnDialogClickListener onDialogClickListener;

    public ExamBackDialog(Context context, int theme, OnDialogClickListener onDialogClickListener) {
        super(context, theme);
        this.context = context;
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onCancelClick();

        void onOkClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_exam_back, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        ButterKnife.bind(this);
        setCancelable(false);
    }

    @OnClick({R.id.cancel, R.id.ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel: {
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCancelClick();
                }
                break;
            }
            case R.id.ok: {
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onOkClick();
                }
                break;
            }
        }
    }

}
