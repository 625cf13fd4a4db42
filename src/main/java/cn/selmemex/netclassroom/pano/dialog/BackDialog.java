/*
 * Builds an exit-confirmation dialog whose OK and Cancel buttons call onOkClick and onCancelClick
 * on the constructor's listener; the caller still has to call show().
 */
package cn.selmemex.netclassroom.pano.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认是否离开互动课堂
 */
public class BackDialog extends AlertDialog {

    public BackDialog(Context context, final OnDialogClickListener listener) {
        super(context);
        setMessage("确定要退出课堂吗？");
        // The listener must not be null, since both buttons call it without checking.
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOkClick();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelClick();
            }
        });
    }

    public interface OnDialogClickListener {
        void onOkClick();

        void onCancelClick();
    }
}
