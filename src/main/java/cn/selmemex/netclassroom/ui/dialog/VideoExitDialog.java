package cn.selmemex.netclassroom.ui.dialog;

import android.content.Context;

/**
 * 确认退出播放
 */
public class VideoExitDialog extends ExamRemarkDialog {

    public VideoExitDialog(Context context, int theme, OnDialogClickListener onDialogClickListener) {
        super(context, theme, "确定要退出播放吗？", onDialogClickListener);
    }
}
