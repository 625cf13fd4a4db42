package cn.selmemex.netclassroom.ui.dialog;

import android.content.Context;

/**
 * 确认禁言或取消禁言，提示文字在 show() 之后用 setInsText 设置
 */
public class ForbiddenDialog extends ExamRemarkDialog {

    public ForbiddenDialog(Context context, int theme, OnDialogClickListener onDialogClickListener) {
        super(context, theme, "", onDialogClickListener);
    }

    public void setInsText(String insText) {
        insTv.setText(insText);
    }
}
