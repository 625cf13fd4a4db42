/*
 * Shows a centered dialog with a text, an optional title and one confirm button, sized in dp by
 * the caller. The constructor inflates the layout and converts the size to pixels with the screen
 * density. It then finds the views and attaches the confirm handler, and the text setters rely on
 * that lookup having run. A confirm click goes to the listener if one is set; the handler does not
 * dismiss the dialog, and touches outside do not cancel it.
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

public class SingleBtnDialog extends Dialog {
    private TextView title;
    private TextView content;
    private RelativeLayout confrim;
    private TextView confrimTV;
    private float density;
    private View view;
    private boolean needTitle;
    /**
     * Optional; while it is null, confirm clicks do nothing.
     */
    private AfterChooseListener afterChooseListener;


    public SingleBtnDialog(Context context, int width, int height, boolean needTitle) {
        super(context, R.style.dlna_Theme_dialog);

        this.needTitle = needTitle;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_single_btn, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        density = getDensity(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT and pass through unchanged; other positive
        // values are dp, e.g. 280 at density 2.75 gives (int)(770 + 0.5) = 770 px, and zero or
        // other negatives keep the window's existing width.
        if (width == -2 || width == -1){
            layoutParams.width = width;
        }else {
            if (width > 0) {
                layoutParams.width = (int) (width * density + 0.5f);
            }
        }
        // Height has no MATCH_PARENT or WRAP_CONTENT case: any value at or below zero keeps the
        // existing height. For 130 dp at density 2.75, 357.5 + 0.5 gives 358 px.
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
        confrim = (RelativeLayout) view.findViewById(R.id.scenario_dialog_confirm_btn);
        confrimTV = (TextView) view.findViewById(R.id.scenario_dialog_confirm_text);


        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (afterChooseListener != null){
                    afterChooseListener.clickConfrim();
                }
            }
        });

        // With no title, the content gets new wrap-content params with 20 dp side margins, e.g. 60
        // px at density 3. The title view is not touched, so it keeps the visibility the layout
        // gives it.
        if (needTitle) {
            title.setVisibility(View.VISIBLE);
        }else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins((int) (20 * density + 0.5f), 0, (int) (20 * density + 0.5f), 0);
            content.setLayoutParams(layoutParams);
        }


    }

    public void setTitle(String t) {
        title.setText(t);
    }

    public void setContent(String str) {
        content.setText(str);
    }

    public void setConfrim(String str) {
        confrimTV.setText(str);
    }

    public interface AfterChooseListener {
        void clickConfrim();
    }

    /**
     * Read once in the constructor before initUI, so the margin in initUI uses the same value as
     * the window size.
     */
    private  float getDensity(Context context) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        return context.getResources().getDisplayMetrics().density;
    }
}
