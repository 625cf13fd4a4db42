/*
 * Wraps a themed Dialog whose window sits at the bottom centre, uses the DialogAnimation window
 * style and holds a FrameLayout as wide as the screen. Callers put their own view inside with
 * setContentView and then call show or dismiss. Taps on the wrapper or outside the window close
 * it.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import cn.selmemex.netclassroom.R;

public class CustomDialogHelper {

    private Activity context;
    private Dialog dialog;
    private Window dialogWindow;
    private View contentView;   //  曾传入的view
    private FrameLayout wrapLayout; //  用于包裹整个控件的容器

    public CustomDialogHelper(Activity context, int themeResId){
        this.context = context;
        dialog = new Dialog(context,themeResId);
        setDialog();
    }

    private void setDialog() {
        // The animation is set on the window attributes before any content is attached.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCanceledOnTouchOutside(true);
        dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER|Gravity.BOTTOM);
        setFrame();
    }

    private void setFrame(){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        wrapLayout = new FrameLayout(context);
        // The wrapper is as wide as the display in pixels and as tall as its content; taps that
        // reach it rather than a child view dismiss the dialog.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(displayMetrics.widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT);

        // 点击背景将界面隐藏/关闭
        wrapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(wrapLayout,lp);
    }

    /**
     * 外部view显示
     */
    public void  setContentView(View v,FrameLayout.LayoutParams lp){
        // Replaces any earlier view, so only one caller view is shown at a time.
        wrapLayout.removeAllViews();
        wrapLayout.addView(v,lp);
        this.contentView = v;
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

}
