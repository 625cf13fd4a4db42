/*
 * Downloads an APK from the start intent's "url" extra, shows its progress in an ongoing
 * notification, and opens the installer when the file's signatures match the installed app's. Each
 * start command stops any running DownLoadThread and starts a new one. That thread spawns a poller
 * which, every 800 ms, updates the static progress and DownLoadInfo and asks the main-thread
 * handler to redraw the notification. When the download ends, or the url is null, the thread posts
 * a stop message carrying itself, and the handler stops the service only if that thread is still
 * current. onDestroy sets hasStop, stops the thread and removes the notification.
 */
package cn.selmemex.netclassroom.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.UpdateActivity;
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.utils.download.DownloadFile;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {
    private static final String TAG = UpdateService.class.getSimpleName();
    private NotificationManager nm ;
    private RemoteViews rv;
    private Notification notification;
    /**
     * Download percentage from 0 to 100, shared by all instances; the poller writes it, and the
     * handler and getUpdateProgress read it.
     */
    private static int progress;
    /**
     * The handler's case 0 matches this value by literal, so the two must change together.
     */
    private final int MSG_UPDATE_PROGRESS =0;
    protected int MSG_STOP_SEVICE = 2;
    private DownLoadThread downloadThread;
    /**
     * 标识服务是否已经停止
     */
    private static boolean hasStop=true;
    /**
     * Shared snapshot of byte counts that the poller overwrites in place; note the constructor
     * takes fileSize first.
     */
    private static DownLoadInfo downLoadInfo=new DownLoadInfo(0,0);
    /**
     * Built with the no-argument constructor while the service is created, so messages posted from
     * the worker threads are handled on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!hasStop) { // 当服务已经停止时,不再进行更新
                        rv.setProgressBar(R.id.pb, 100, progress, false);
                        rv.setTextViewText(R.id.pb_text, "正在更新 网络课堂，已完成 "
                                + progress + "%");
                        // Reuses id 0, so this replaces the notification from createNotification
                        // instead of adding another; onDestroy cancels the same id.
                        nm.notify(0, notification);
                    }
                    break;
                default:
                    // Comparing msg.obj with the current thread stops a thread that a later start
                    // command replaced from stopping the new download.
                    if (msg.what == MSG_STOP_SEVICE && msg.obj == downloadThread)
                        stopSelf();
                    break;
            }


        }
    };
    @Override
    public void onCreate() {
        hasStop = false;
        super.onCreate();
        createNotification();
    }

    private void createNotification() {
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 自定义Notification
        notification = new Notification(
                R.mipmap.app_logo,
                "开始 下载新的版本", System.currentTimeMillis());

        notification.flags = Notification.FLAG_ONGOING_EVENT;// 不允许删除
        // 更新PendingIntent
        Intent myIntent = new Intent(this, UpdateActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 已在栈顶时不再重复创建
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 更新布局文件
        rv=new RemoteViews(getPackageName(), R.layout.update_notification_layout);
        notification.contentView = rv;
        notification.contentIntent = pendingIntent;
        nm.notify(0, notification);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        progress = 0;
        // 服务被系统重启时intent可能为空
        String url=intent == null ? null : intent.getStringExtra("url");
        if (downloadThread != null) {
            downloadThread.stopDownload();
        }
        downloadThread =new DownLoadThread(url);
        downloadThread.start();// 启动线程
        // If the system restarts the service after killing it, the intent may be null, which gives
        // a null url and an immediate stop.
        return START_STICKY;
    }
    private class DownLoadThread extends Thread {
        private String url;
        private boolean isStop;
        private DownloadFile downloadFile;
        public DownLoadThread(String url){
            this.url=url;
        }

        public void stopDownload() {
            this.isStop=true;
            if (downloadFile != null) {
                downloadFile.stop();
            }
        }

        @Override
        public void run() {
            if(url==null){ // 如果url为空，则停止该服务
                handler.obtainMessage(MSG_STOP_SEVICE, this).sendToTarget();
                return;
            }
            Logger.d(TAG, "DownLoadThread-run", "url=" + url);
            downloadFile = new DownloadFile(url, Constants.BASE_NORMAL_FILE_DIR+"/onlineclass.apk");
            File file = new File(Constants.BASE_NORMAL_FILE_DIR + "/onlineclass.apk");
            // Removes an APK left from an earlier run before downloading to the same path.
            if (file.exists()) {
                file.delete();
            }
            // 启动一个线程去更新进度条
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls every 800 ms until stopDownload sets isStop, which happens in
                    // onDestroy or when a later start command replaces this thread. It also
                    // refreshes the static DownLoadInfo.
                    while (!isStop) {
                        Message msg = Message.obtain(handler); // 使用handler复用
                        msg.what = MSG_UPDATE_PROGRESS;
                        // For example, 512000 of 2048000 bytes gives 0.25, stored as 25.
                        progress = getDownloadProgress();
                        handler.sendMessage(msg);
                        downLoadInfo.downloadSize=getDownLoadSize();
                        downLoadInfo.fileSize=getFileSize();
                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

            // On a failed download nothing is installed, but the stop message below is still sent.
            if (downloadFile.downloadFile()) {
                File apkFile=new File(Constants.BASE_NORMAL_FILE_DIR+"/onlineclass.apk");
                Logger.d(TAG,"run","apkFile="+apkFile.getAbsolutePath());
                // A mismatched or unreadable APK is deleted instead of being offered for install.
                if (!hasSameSignature(apkFile)) {
                    Logger.d(TAG, "run", "apk signature does not match the installed app");
                    apkFile.delete();
                } else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri apkUri = FileProvider.getUriForFile(UpdateService.this,
                            getString(R.string.install_apk_path), apkFile);
                    // NEW_TASK is needed because the activity is started from a service context,
                    // not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
                    startActivity(intent);
                }
            }
            // stopSelf then runs onDestroy, whose stopDownload call is what ends the poller loop.
            handler.obtainMessage(MSG_STOP_SEVICE, this).sendToTarget();


        }
        public int getDownloadProgress() {
            double p = 0.0;
            if (downloadFile != null)
                p= (downloadFile.getDownloadSize() * 1.0 / downloadFile.getFileSize());
            return (int) (p * 100);
        }

        public long getFileSize(){
            if(downloadFile==null)return 0;
            return downloadFile.getFileSize();
        }

        public long getDownLoadSize(){
            return downloadFile==null?0:downloadFile.getDownloadSize();
        }
    }

    public float getUpdateProgress() {
        return progress;
    }

    /**
     * Returns true only when the archive and the installed package each report at least one
     * signature and the two sets are equal; a missing package yields false.
     */
    private boolean hasSameSignature(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Set comparison ignores the order of the signatures and any duplicates.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Set first so progress messages still queued after this point skip notify and cannot
        // re-post the cancelled notification.
        hasStop=true;
        if(downloadThread!=null){
            downloadThread.stopDownload(); // 停止下载
        }
        nm.cancel(0);
        super.onDestroy();
    }
    public static boolean hasStop(){
        return hasStop;
    }

    /**
     * Returns the shared instance itself, whose fields the poller keeps changing.
     */
    public static DownLoadInfo getDownLoadInfo(){
        return downLoadInfo;
    }
    /**
     * 下载的东东
     */
    public static class DownLoadInfo {
        public long downloadSize;
        public long fileSize;
        public DownLoadInfo(long fileSize,long downloadSize){
            this.downloadSize=downloadSize;
            this.fileSize=fileSize;
        }
    }
}
