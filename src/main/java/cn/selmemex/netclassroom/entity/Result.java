/*
 * Carries the shared code, message and version fields of a server reply, and through the static
 * checkResult turns a reply into a success flag while answering known failure codes with blocking
 * dialogs. checkResult returns true only for code "1". For "600", "100" and "S3" it shows an
 * update, login-conflict or password-changed dialog. Each dialog is guarded by a public static
 * flag so a second one of the same kind is not opened while the flag is up. The flags and cached
 * builders are static state shared by every caller. Each OK handler, and any exception while
 * building, resets its flag and builder so a later reply can show that dialog again.
 */
package cn.selmemex.netclassroom.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.LoginActivity;
import cn.selmemex.netclassroom.activity.UpdateActivity;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.event.VideoPlayEvent;
import cn.selmemex.netclassroom.service.UpdateService;
import cn.selmemex.netclassroom.utils.CommUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class Result implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String msg;
    private VersionInfo versioninfo;
    private static final String TAG = Result.class.getSimpleName();
    /**
     * Kept across calls and set back to null on OK or on failure, so the next update dialog is
     * built with the context passed in then.
     */
    private static AlertDialog.Builder updateBuilder;                                   //软件升级对话框
    /**
     * Raised before the dialog is built and lowered in its OK handler or on failure; while true,
     * further "600" replies return false without opening another dialog.
     */
    public static boolean isShowUpdateDialog = false;                                   //是否显示了软件升级对话框
    private static AlertDialog.Builder conflictBuilder;                                 //被挤对话框
    /**
     * Same rule for "100" replies: lowered on OK, on a build failure, or when the activity is
     * already finishing.
     */
    public static boolean isShowConflictDialog = false;                                 //是否显示了被挤对话框
    private static AlertDialog.Builder pwdChangedBuilder;                               //密码修改对话框
    /**
     * Same rule for "S3" replies, reset in the same three places as the conflict flag.
     */
    public static boolean isShowPwdChangedDialog = false;                               //是否显示了密码修改对话框

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public VersionInfo getVersioninfo() {
        return versioninfo;
    }

    public void setVersioninfo(VersionInfo versioninfo) {
        this.versioninfo = versioninfo;
    }

    /**
     * A null result counts as a network failure and returns false. For "600", "100" or "S3" it
     * opens the matching dialog unless its flag is already up, then returns false; any other code
     * returns false with no UI. Example: code "100" with isShowConflictDialog false raises the
     * flag, shows the dialog and returns false; another "100" before OK is pressed returns false
     * without a second dialog.
     */
    public static boolean checkResult(Context context,Result result, boolean needShowNetError) {
        if (result == null){
            // The toast appears only when the caller asks for it; the return value is false either
            // way.
            if (needShowNetError) {
                ToastUtil.show(context, R.string.net_connect_error);
            }
            return false;
        }
        Logger.d(TAG, "checkResult", "code=" + result.code + ", isShowUpdateDialog=" + isShowUpdateDialog
                + ", isShowConflictDialog=" + isShowConflictDialog);
        //success
        if (result.code.equals("1")) {
            return true;
        } else if (result.code.equals("600")) {    //需要升级
            // The flag is raised before showUpdateDialog runs, and that method lowers it again if
            // building the dialog throws.
            if (!isShowUpdateDialog) {
                isShowUpdateDialog = true;
                showUpdateDialog(context,result, result.getVersioninfo().getUrl());
            }
        } else if (result.code.equals("100")) {    //连接冲突
            if (!isShowConflictDialog) {
                isShowConflictDialog = true;
                showConflictDialog(context,result);
            }
        } else if(result.code.equals("S3")){
            if(!isShowPwdChangedDialog){
                isShowPwdChangedDialog = true;
                showPwdChangedDialog(context,result);
            }
        }
        return false;
    }

    /**
     * 登陆被挤
     */
    public static void showConflictDialog(final Context context,final Result result) {
        // Uses the default conflict text from resources; the three-argument overload lets a caller
        // supply its own message.
        showConflictDialog(context,result,context.getString(R.string.connect_conflict));
    }

    /**
     * 登陆被挤
     */
    public static void showConflictDialog(final Context context,final Result result,String tip) {
        Logger.d(TAG,"showConflictDialog","");
        // Posted before the finishing check, so playback is paused even when no dialog ends up
        // being shown.
        EventBus.getDefault().post(new VideoPlayEvent("pause"));
        if (!((Activity)context).isFinishing()) {
            try {
                // Reused only if still cached; both the OK handler and the catch block null it.
                if(conflictBuilder == null){
                    conflictBuilder = new AlertDialog.Builder(context,R.style.DialogAlertSelf);
                }
                conflictBuilder.setTitle("");
                conflictBuilder.setMessage(tip);
                conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The flag and builder are reset first, so a later conflict reply
                                // can raise the dialog again.
                                dialog.dismiss();
                                isShowConflictDialog = false;
                                conflictBuilder = null;
                                // Removes the saved user data file under the app's files
                                // directory.
                                FileUtil.deleteFile(context.getFilesDir() + "/user");
                                new Thread(){
                                    @Override
                                    public void run() {
                                    }
                                }.start();

                                // Cancels every notification the app has posted.
                                clearNotification(context);
                                //清掉密码
                                Account account = (Account) FileUtil.getObjFromFile(context, "last_login_acount");
                                if (account != null) {
                                    account.setPassword("");
                                    App.account = account;
                                    FileUtil.saveObjectToFile(context, "last_login_acount", account);
                                }
                                // The login screen is started before finish(), so the user lands
                                // there once this activity closes.
                                context.startActivity(new Intent(context,LoginActivity.class));
                                ((Activity)context).finish();
                            }
                        }
                );
                // Non-cancelable, so the OK button is the only way out, and that button is what
                // lowers the flag.
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
            }catch (Exception e){
                e.printStackTrace();
                Logger.e(TAG,"showConflictDialog","---------color conflictBuilder error" + e.getMessage());
                isShowConflictDialog = false;
                conflictBuilder = null;
            }
        } else {
            // No dialog is shown over a finishing activity; the flag is lowered so the next
            // "S3"-style or conflict reply is handled afresh.
            isShowConflictDialog = false;
        }
    }

    /**
     * 密码修改提示
     */
    private static void showPwdChangedDialog(final Context context,final Result result){
        // Follows the same flow as the conflict dialog, but it does not pause video or clear
        // notifications. Its builder is created without the custom dialog style.
        Logger.d(TAG,"showPwdChangedDialog","");
        if (!((Activity)context).isFinishing()) {
            try{
                if(pwdChangedBuilder == null){
                    pwdChangedBuilder = new AlertDialog.Builder(context);
                }
                // The title is a fixed string; the message comes from resources.
                pwdChangedBuilder.setTitle("密码更改通知");
                pwdChangedBuilder.setMessage(R.string.pwd_changed);
                pwdChangedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                isShowPwdChangedDialog = false;
                                pwdChangedBuilder = null;
                                // Same clean-up as on a conflict: the user file is deleted, the
                                // stored password is blanked, and the user is sent to login.
                                FileUtil.deleteFile(context.getFilesDir() + "/user");
                                new Thread(){
                                    @Override
                                    public void run() {
                                    }
                                }.start();

                                //清掉密码
                                Account account = (Account) FileUtil.getObjFromFile(context, "last_login_acount");
                                if (account != null) {
                                    account.setPassword("");
                                    App.account = account;
                                    FileUtil.saveObjectToFile(context, "last_login_acount", account);
                                }

                                context.startActivity(new Intent(context,LoginActivity.class));
                                ((Activity)context).finish();

                            }
                        }
                );
                pwdChangedBuilder.setCancelable(false);
                pwdChangedBuilder.create().show();
            }catch (Exception e){
                e.printStackTrace();
                Logger.e(TAG,"showPwdChangedDialog","---------color pwdChangedBuilder error" + e.getMessage());
                isShowPwdChangedDialog = false;
                pwdChangedBuilder = null;
            }
        } else {
            // The activity is finishing, so no dialog is shown and the flag is lowered.
            isShowPwdChangedDialog = false;
        }
    }

    /**
     * 显示提示更新对话框
     */
    private static void showUpdateDialog(final Context context,final Result result, final String url) {
        // Shows a non-cancelable upgrade prompt. On OK, without usable external storage it only
        // shows a toast; otherwise it opens UpdateActivity and starts UpdateService with the
        // download url.
        Logger.d(TAG,"showUpdateDialog","");
        try{
            if(updateBuilder == null){
                updateBuilder = new AlertDialog.Builder(context,R.style.DialogAlertSelf);
            }
            updateBuilder.setTitle("版本升级");
            updateBuilder.setMessage("当前版本过低，请升级");
            updateBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            isShowUpdateDialog = false;
                            updateBuilder = null;
                            // The download target needs an SD card, so the update is started only
                            // when CommUtil reports one.
                            if(!CommUtil.checkSdCardExist()){
                                ToastUtil.show(context,"sd卡无法使用或不存在！请插入sd卡。");
                            }else{
                                context.startActivity(new Intent(context,UpdateActivity.class));
                                // The service receives the address under the "url" extra.
                                context.startService(new Intent(context,UpdateService.class).putExtra("url",url));
                            }
                        }
                    }
            );
            updateBuilder.setCancelable(false);
            updateBuilder.create().show();
        }catch (Exception e){
            e.printStackTrace();
            Logger.e(TAG,"showUpdateDialog","---------color updateBuilder error" + e.getMessage());
            isShowUpdateDialog = false;
            updateBuilder = null;
        }
    }

    /**
     * Cancels every notification through the system NotificationManager.
     */
    private static void clearNotification(Context context){
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
