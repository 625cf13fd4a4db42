/*
 * Shows a stage invitation as a custom AlertDialog with a countdown and two buttons, and reports
 * the answer through a listener. A caller gets a new instance, registers an
 * OnButtonClickerListener, then calls showTeachInvitationDialog. The listener must be set first,
 * because every callback uses the field without a check. Cancel, confirm and the countdown running
 * out each stop the countdown and pass the same AlertDialog to the listener, and running out
 * counts as a refusal. The dialog is never dismissed here, so closing it is up to the listener.
 */
package cn.selmemex.netclassroom.pano.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.selmemex.netclassroom.R;

//邀请上台弹框
public class TeachInvitationDialog {
    private OnButtonClickerListener onButtonClickerListener;

    /**
     * Returns a fresh object on each call rather than a shared one, so each dialog keeps its own
     * listener.
     */
    public static TeachInvitationDialog getInstance() {
        TeachInvitationDialog instance = new TeachInvitationDialog();
        return instance;
    }

    public void showTeachInvitationDialog(Context mContext, String title) {

        AlertDialog builder = new AlertDialog.Builder(mContext).create();

        builder.show();
        View view = View.inflate(mContext, R.layout.dialog_raise_hand, null);
        final CountDownView dialog_customView = (CountDownView) view.findViewById(R.id.dialog_customView);
        Button cancel_bt = view.findViewById(R.id.cancel_bt);
        Button contain_bt = view.findViewById(R.id.contain_bt);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        builder.getWindow().setAttributes(lp);
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The view is set after show(), because show() installs the AlertDialog's own layout,
        // which would otherwise replace this view.
        builder.getWindow().setContentView(view);
        // 倒计时结束视为拒绝
        dialog_customView.setAddCountDownListener(new CountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                dialog_customView.stopCountDown();
                onButtonClickerListener.onNegativeButtonClick(builder);
            }
        });
        // The starting value 15 is passed to CountDownView; its unit and tick rate are decided
        // inside that view.
        dialog_customView.setCountdownTime(15);
        dialog_customView.startCountDown();

        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止计时
                dialog_customView.stopCountDown();
                 onButtonClickerListener.onNegativeButtonClick(builder);
            }
        });
        contain_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ///停止计时
                dialog_customView.stopCountDown();
                onButtonClickerListener.onPositiveButtonClick (builder);
            }
        });

    }


    public void SetOnButtonClickerListener(OnButtonClickerListener mOnButtonClickerListener) {
        this.onButtonClickerListener = mOnButtonClickerListener;
    }

    public interface OnButtonClickerListener {
        /**
         * 取消按钮回调
         * @param dialog
         */
        void onNegativeButtonClick(AlertDialog dialog);

        /**
         * 确认按钮回调
         *  @param dialog
         */
        void onPositiveButtonClick(AlertDialog  dialog);
    }

}
