/*
 * Started, unbindable service that keeps a LivePlayer reachable through a static field while it
 * runs. intentToStart and intentToStop start and stop it, and setMediaPlayer can be called whether
 * or not the service is running. onDestroy drops the reference, so the player must be handed over
 * again after each restart.
 */
package cn.selmemex.netclassroom.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.netease.neliveplayer.playerkit.sdk.LivePlayer;

/**
 * 直播后台播放：页面退到后台时把播放器交给本服务持有，服务运行期间进程不易被系统回收，播放不中断
 */
public class PlayerService extends Service {
    private static LivePlayer mediaPlayer;

    public static void intentToStart(Context context) {
        context.startService(new Intent(context, PlayerService.class));
    }

    public static void intentToStop(Context context) {
        context.stopService(new Intent(context, PlayerService.class));
    }

    public static void setMediaPlayer(LivePlayer player) {
        mediaPlayer = player;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the process, it won't recreate the service, and the static player
        // reference is gone with the process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding isn't supported.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer = null;
    }
}
