/*
 * Shows a confirmation dialog with no title that the back key and outside touches cannot close.
 * The cancel and close buttons only dismiss it. OK dismisses it and then notifies the caller
 * through the listener given to the constructor.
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

public class HomeworkRemarkForUpdateDialog extends Dialog {
    private static final String TAG = ExamRemarkDialog.class.getSimpleName();

    private Context context;

    private OnDialogClickListener onDialogClickListener;

    /**
     * The listener may be null. In that case OK only closes the dialog.
     */
    public HomeworkRemarkForUpdateDialog(Context context, int themeResId, OnDialogClickListener onDialogClickListener) {
        super(context, themeResId);
        this.context = context;
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = View.inflate(getContext(), R.layout.dialog_homework_remark_for_update, null);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mView);
        // Binding has to follow setContentView so the annotated click handler can find the button
        // views in the inflated layout.
        ButterKnife.bind(HomeworkRemarkForUpdateDialog.this);
        // Because the dialog is not cancelable, the three buttons handled below are its only way
        // out.
        setCancelable(false);
    }

    @OnClick({R.id.cancel, R.id.close_iv, R.id.ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.ok:
                // Dismissal comes first, so the callback runs with the dialog already closing.
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onOkClick();
                }
                break;
        }
    }

    public interface OnDialogClickListener {
        void onOkClick();
    }
}
