/*
 * Shows a centered dialog with a text, an optional title and cancel and confirm buttons, sized in
 * dp by the caller. The constructor inflates the layout, sets the window size from dp using the
 * screen density, then looks up the views and attaches a handler to each button. The text setters
 * and hiddenCancel depend on that lookup. Each button click goes to the listener if one is set,
 * and neither handler closes the dialog. hiddenCancel turns it into a one-button dialog by hiding
 * cancel and its divider and restyling confirm.
 */
package com.norvavan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;

public class TwoBtnDialog extends Dialog {
    private TextView title;
    private TextView content;
    private RelativeLayout cancel;
    private RelativeLayout confrim;
    private TextView cancelTV;
    private TextView confrimTV;
    private LinearLayout llLine;
    private float density;
    private View view;
    private boolean needTitle;
    /**
     * Optional; while it is null, both buttons ignore clicks.
     */
    private AfterChooseListener afterChooseListener;


    public TwoBtnDialog(Context context, int width, int height, boolean needTitle) {
        super(context, R.style.dlna_Theme_dialog);

        this.needTitle = needTitle;
        setCanceledOnTouchOutside(false);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_new_two_btn_layout, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        density = getDensity(context);
        // -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) pass through; other positive widths are dp, e.g.
        // 280 at density 1.5 gives (int)(420 + 0.5) = 420 px, and zero or other negatives leave
        // the width as it was.
        if (width == -2 || width == -1){
            layoutParams.width = width;
        }else {
            if (width > 0) {
                layoutParams.width = (int) (width * density + 0.5f);
            }
        }
        // Heights at or below zero, including -1 and -2, leave the window's height unchanged; 160
        // dp at density 3 gives 480 px.
        if (height > 0) {
            layoutParams.height = (int) (height * density + 0.5f);
        }
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);

        initUI();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setAfterChooseListener(AfterChooseListener afterChooseListener) {
        this.afterChooseListener = afterChooseListener;
    }

    private void initUI() {
        title = (TextView) view.findViewById(R.id.title);
        content = (TextView) view.findViewById(R.id.text);
        cancel = (RelativeLayout) view.findViewById(R.id.scenario_dialog_cancel_btn);
        confrim = (RelativeLayout) view.findViewById(R.id.scenario_dialog_confirm_btn);
        cancelTV = (TextView) view.findViewById(R.id.scenario_dialog_cancel_text);
        confrimTV = (TextView) view.findViewById(R.id.scenario_dialog_confirm_text);
        // llLine is used only by hiddenCancel, which hides it together with the cancel button.
        llLine = (LinearLayout) view.findViewById(R.id.ll_line);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (afterChooseListener != null){
                    afterChooseListener.clickCancel();
                }
            }
        });
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (afterChooseListener != null){
                    afterChooseListener.clickConfrim();
                }
            }
        });

        // Without a title, the content's layout params are replaced by wrap-content ones with 20
        // dp left and right margins, e.g. 40 px at density 2, and the title keeps the visibility
        // the layout defines.
        if (needTitle) {
            title.setVisibility(View.VISIBLE);
        }else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins((int) (20 * density + 0.5f), 0, (int) (20 * density + 0.5f), 0);
            content.setLayoutParams(layoutParams);
        }


    }

    /**
     * 隐藏cancel
     */
    public void hiddenCancel(){
        // cancel is assigned in initUI, which the constructor runs, so this branch runs whenever
        // the layout holds the cancel button; calling it again only repeats the same visibility
        // and background settings.
        if (cancel != null){
            cancel.setVisibility(View.GONE);
            llLine.setVisibility(View.GONE);
            confrim.setBackground(getContext().getResources().getDrawable(R.drawable.scenarios_selector_dialog_bottom));
        }
    }

    public void setTitle(String t) {
        title.setText(t);
    }

    public void setContent(String str) {
        content.setText(str);
    }

    public void setCancel(String str) {
        cancelTV.setText(str);
    }

    public void setConfrim(String str) {
        confrimTV.setText(str);
    }

    /**
     * Each method is called only from its matching button's handler, so one click triggers at most
     * one of them.
     */
    public interface AfterChooseListener {
        void clickCancel();

        void clickConfrim();
    }

    private  float getDensity(Context context) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        return context.getResources().getDisplayMetrics().density;
    }
}
