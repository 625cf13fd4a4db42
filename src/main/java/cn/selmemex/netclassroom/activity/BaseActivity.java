/*
 * Each subclass sets context in onCreate and re-reads the stored "eye_open" flag in onResume, so
 * the tint appears on whichever screen comes to the front. alertPermission is the entry point
 * after the flag changes: it closes the overlay, sends the user to the system settings page, or
 * opens the overlay. setEyeOpen and setEyeClose add and remove the single shared overlay view. The
 * dialog helpers reuse one progress dialog per activity and keep only the most recently shown
 * alert.
 */
package cn.selmemex.netclassroom.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import cn.selmemex.netclassroom.event.EyeEvent;
import cn.selmemex.netclassroom.utils.SPUtils;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens: progress and alert dialogs, and eye guard mode (one tinted overlay window
 * over every screen, which needs the draw-over-apps permission).
 */
public class BaseActivity extends SupportActivity {
    /**
     * Set to the activity itself in onCreate; null before that.
     */
    public Context context;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    /**
     * Static, so one overlay is shared by every activity; non-null means it is already attached to
     * the window manager.
     */
    private static View eyeView;

    /**
     * onOk runs for the positive button and onCancle for the negative one; the dialog is not
     * cancelable, so these buttons are the only way to close it.
     */
    public interface OnAlertDialogBtnClickListener {
        void onOk();

        void onCancle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so coming back from the overlay permission settings page
        // retries opening the tint.
        if ((boolean) new SPUtils(this).get("eye_open", false)) {
            setEyeOpen();
        }
    }

    public void showProgressDialog(String msg) {
        // Created once and reused; only the message changes between calls, and the back key cannot
        // dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showAlertDialog(String title, String msg, final OnAlertDialogBtnClickListener listener) {
        // listener is called with no null check, so callers must pass one. Each call replaces
        // alertDialog, so hideAlertDialog reaches only the latest dialog.
        alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOk();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancle();
                    }
                }).show();
    }

    public void showInfoDialog(String title, String msg) {
        alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", null).show();
    }

    public void hideAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Called after the "eye_open" switch changes. Without the permission the settings page opens;
     * onResume then tries to open the overlay again.
     */
    public void alertPermission() {
        if (!(boolean) new SPUtils(this).get("eye_open", false)) {
            setEyeClose();
        } else if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        } else {
            setEyeOpen();
        }
    }

    /**
     * Without the permission this posts EyeEvent(false), which turns the switch off again.
     */
    public void setEyeOpen() {
        if (eyeView != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            EventBus.getDefault().post(new EyeEvent(false));
            return;
        }
        // NOT_FOCUSABLE and NOT_TOUCHABLE pass focus and touches to the windows beneath, so the
        // tint never blocks input; TRANSLUCENT keeps the colour's alpha.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // The application context keeps the overlay from being tied to this activity, so it
        // outlives the screen that created it.
        eyeView = new View(getApplicationContext());
        // The alpha byte 0x24 is 36 of 255, about 14 percent opacity, so the screen shows through
        // a faint tint.
        eyeView.setBackgroundColor(0x24F7BB3E);
        ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).addView(eyeView, lp);
    }

    public void setEyeClose() {
        // Removal goes through the application context's WindowManager, as the add did; clearing
        // eyeView lets setEyeOpen add the overlay again.
        if (eyeView != null) {
            ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).removeView(eyeView);
            eyeView = null;
        }
    }
}
