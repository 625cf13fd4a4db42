/*
 * Shows the progress of the download that UpdateService runs, and lets the user leave only by
 * pressing back twice. onCreate builds the screen, clears the labels, and starts a worker thread
 * that reads UpdateService.getDownLoadInfo every 80 ms and hands each snapshot to the main-thread
 * handler, which sets the two size labels and the percent bar. The worker stops once isStop is set
 * by onDestroy or exit, or once UpdateService reports that it has stopped. If the service has
 * already stopped when the screen opens, the screen goes to SplashActivity instead.
 */
package cn.selmemex.netclassroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.service.UpdateService;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;

public class UpdateActivity extends Activity{

    /**
     * MSG_UPDATE carries a DownLoadInfo snapshot; MSG_EXIT closes the double-back window.
     */
    private static final int MSG_UPDATE=0;
    private static final int MSG_EXIT = 1;

    private TextView tvCurSize;
    private TextView tvTotalSize;
    private ProgressBar progressBar;
    /**
     * Volatile because it is written on the main thread and read in the worker's loop.
     */
    private volatile boolean isStop;
    /**
     * Stays true for 2 seconds after the first back press.
     */
    private boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainView();
        initView();
        setView();
        getData();
    }

    @Override
    protected void onDestroy() {
        isStop = true;
        // Drops queued progress messages and any pending MSG_EXIT so the handler gets none after
        // the views are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //对返回键进行监听
        if(keyCode==KeyEvent.KEYCODE_BACK){
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void setMainView(){
        setContentView(R.layout.activity_update);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        this.setFinishOnTouchOutside(false);
    }

    protected void initView(){
        tvCurSize = (TextView) findViewById(R.id.cur_size);
        tvTotalSize = (TextView) findViewById(R.id.total_size);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // If the download has already ended, this screen is left for SplashActivity; the worker
        // that getData starts later leaves its loop on its first hasStop check.
        if(UpdateService.hasStop()){
            finish();
            startActivity(new Intent(UpdateActivity.this,SplashActivity.class));
        }

    }

    protected void setView(){
        tvCurSize.setText("");
        tvTotalSize.setText("");
        progressBar.setProgress(0);
    }

    protected void getData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(true){
                    if(isStop){
                        break;
                    }
                    if(UpdateService.hasStop()){
                        break;
                    }
                    Message message = handler.obtainMessage();
                    message.what = MSG_UPDATE;
                    message.obj = UpdateService.getDownLoadInfo();
                    handler.sendMessage(message);
                    try {
                        // An 80 ms pause gives about twelve label updates a second.
                        Thread.sleep(80);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_UPDATE:
                    UpdateService.DownLoadInfo obj = (UpdateService.DownLoadInfo) msg.obj;
                    if(obj!=null){
                        tvCurSize.setText(FileUtil.formatSize(obj.downloadSize));
                        tvTotalSize.setText(FileUtil.formatSize(obj.fileSize));
                        // The bar is skipped while the total size is 0. For example, 512 of 2048
                        // bytes gives 512*100.0/2048 = 25 percent.
                        if(obj.fileSize!=0)
                            progressBar.setProgress((int) (obj.downloadSize*100.0/obj.fileSize));
                    }
                    break;
                case MSG_EXIT:
                    isExit = false;
                    break;
            }
        }
    };

    private void exit(){
        // The first press shows a toast and opens a 2-second window. A second press within it
        // stops the worker and the service, finishes, and ends the whole process with
        // System.exit(0).
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(),
                    R.string.press_again_exit, Toast.LENGTH_SHORT).show();
            //向handler中发送消息,
            //在2秒后更改isExit的值,如果2秒内没有退出程序,则会把isExit改成false
            handler.sendEmptyMessageDelayed(MSG_EXIT, 2000);
        } else {
            isStop = true;
            stopService(new Intent(this, UpdateService.class));
            finish();
            System.exit(0);
        }
    }
}
