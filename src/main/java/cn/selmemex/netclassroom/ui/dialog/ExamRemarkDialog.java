package cn.selmemex.netclassroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;

/**
 * 确认框：提示文字加取消、确定两个按钮，两个按钮都关闭对话框，只有确定通知监听。
 * 判卷时确认清除本次批阅重新批阅；HomeworkRemarkDialog、ForbiddenDialog、VideoExitDialog
 * 只是提示文字不同
 */
public class ExamRemarkDialog extends Dialog {
    private OnDialogClickListener onDialogClickListener;
    private String insStr;
    protected TextView insTv;

    public ExamRemarkDialog(Context context, int theme, OnDialogClickListener onDialogClickListener) {
        this(context, theme, "确定要清除本次批阅的内容，重新批阅吗？", onDialogClickListener);
    }

    protected ExamRemarkDialog(Context context, int theme, String insStr, OnDialogClickListener onDialogClickListener) {
        super(context, theme);
        this.insStr = insStr;
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onOkClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exam_remark);
        insTv = (TextView) findViewById(R.id.ins_tv);
        insTv.setText(insStr);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onOkClick();
                }
            }
        });
        // 只能通过两个按钮关闭
        setCancelable(false);
    }
}
