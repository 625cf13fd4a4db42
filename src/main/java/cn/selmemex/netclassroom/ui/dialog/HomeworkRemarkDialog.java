package cn.selmemex.netclassroom.ui.dialog;

import android.content.Context;

/**
 * 作业批改：确认清除本次批阅重新批阅
 */
public class HomeworkRemarkDialog extends ExamRemarkDialog {

    public HomeworkRemarkDialog(Context context, int theme, OnDialogClickListener onDialogClickListener) {
        super(context, theme, onDialogClickListener);
    }
}
