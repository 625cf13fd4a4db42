/*
 * Android-side setup for a native RTC engine. Static init runs once per process: it keeps the
 * application context, loads the "panortc" library, then sets up logging, a cache directory and
 * device info for native code. Each instance wraps a native handle, creates an audio device
 * manager and an external audio player for it, reads the saved audio mode and registers a
 * connectivity receiver that reports network type changes to native code. init must succeed before
 * construction, because the constructor uses mContext and GlobalRef.applicationContext. Calls
 * follow the channel: beforeJoinChannel, afterJoinChannel, leaveChannel, then destroy.
 */
package com.welvavia.rtc.impl;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;

import java.io.File;

import video.pano.rtc.base.util.DeviceUuid;
import video.pano.rtc.base.util.NetworkChangeObserver;
import video.pano.rtc.base.util.NetworkChangeReceiver;
import video.pano.rtc.base.util.NetworkUtils;
import video.pano.rtc.base.util.SystemPermissionUtils;
import video.pano.rtc.impl.GlobalRef;
import video.pano.rtc.impl.PLogger;

public class UnityWrapper {
    private final static String TAG = "UnityWrapper";

    /**
     * Static and shared by all instances; set only by init.
     */
    private static Context mContext;
    /**
     * Set only at the end of a successful init, so a failed library load leaves it false and a
     * later call tries again.
     */
    private static boolean mHasInit = false;
    private RtcAudioDeviceMgrImpl mAudioDeviceMgr;
    private ExternalAudioPlayerImpl mExAudioPlayer;
    private NetworkChangeReceiver mNetworkChangeReceiver;

    private long mNativeHandle;

    private boolean mExAudioPlayerEnableStatus = false;
    /**
     * Default 3, replaced in the constructor by the saved "AudioMode" setting.
     */
    private int mAudioMode = 3;

    public UnityWrapper(long nativeHandle) {
        mNativeHandle = nativeHandle;
        mAudioDeviceMgr = new RtcAudioDeviceMgrImpl(mNativeHandle);
        mExAudioPlayer = new ExternalAudioPlayerImpl(mNativeHandle);

        loadEngineSettings();
        // Uses the static mContext, so init must have run first or registering the receiver fails
        // on a null context.
        setupNetworkChangeReceiver(mContext);
        updateNetworkType();
    }

    public static int init(Context context) {
        // Returns -1 for a null context, -2 when the library cannot load, and 0 on success or when
        // already initialised.
        if (context == null) {
            return -1;
        }

        if (mHasInit) return 0;

        // Keeping the application context means the static field holds no Activity.
        mContext = context.getApplicationContext();

        GlobalRef.init(mContext);
        com.welvavia.coco.impl.GlobalRef.init(mContext);
        try {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch
            // branch; the library must be loaded before any native method below runs.
            System.loadLibrary("panortc");
        } catch (Exception | UnsatisfiedLinkError e) {
            return -2;
        }
        PLogger.initLogger(mContext);
        SystemPermissionUtils.checkSelfPermission(mContext);
        setupDefaultCachePath(mContext);
        setAndroidInfo(Build.VERSION.RELEASE, Build.MODEL, Build.MANUFACTURER, Build.BOARD);
        initNative(mContext, DeviceUuid.getDeviceID(GlobalRef.applicationContext));
        mHasInit = true;
        return 0;
    }

    public void beforeJoinChannel() {
        updateNetworkType();
    }

    public void afterJoinChannel() {
        if (null != mAudioDeviceMgr) {
            mExAudioPlayerEnableStatus = mExAudioPlayer.getEnableStatus();
            // -1 is passed when the external audio player is enabled; otherwise the saved mode is
            // passed. For example, with it disabled and the default mode, start(0, 3) is called.
            int arg = -1;
            if (!mExAudioPlayerEnableStatus) {
                arg = mAudioMode;
            }
            mAudioDeviceMgr.start(0, arg);
        }
    }

    public void leaveChannel() {
        if (null != mAudioDeviceMgr) {
            mAudioDeviceMgr.stop();
        }
    }

    public void setLoudspeakerStatus(boolean speakerOn) {
        // No null check, so calling this after destroy throws NullPointerException.
        mAudioDeviceMgr.setLoudspeakerStatus(speakerOn);
    }

    public boolean isLoudspeakerOn() {
        return mAudioDeviceMgr.isLoudspeakerOn();
    }

    public String getAudioDumpFilePath() {
        final String eng_folder = "data";

        File tmp = mContext.getExternalFilesDir(eng_folder);
        final int res = mContext.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mContext.getPackageName());
        // Falls back to the app's private "data" directory when external storage is missing or
        // write permission is not granted, giving a path ending in "/pano_audio.dump".
        if (null == tmp || PackageManager.PERMISSION_GRANTED != res) {
            tmp = mContext.getDir(eng_folder, Context.MODE_PRIVATE);
        }
        return tmp.getAbsolutePath() + "/pano_audio.dump";
    }

    public void destroy() {
        if (null != mNetworkChangeReceiver) {
            // Unregistered first, so no network callback can reach native code after the handle is
            // zeroed below.
            mContext.unregisterReceiver(mNetworkChangeReceiver);
        }

        mAudioDeviceMgr.releaseDeviceManager();
        mAudioDeviceMgr = null;
        mExAudioPlayer = null;
        mNativeHandle = 0;
    }

    private void updateNetworkType() {
        // Reads the current connectivity type and passes its numeric value to native code.
        updateNetworkType(NetworkUtils.getConnectivityStatus(GlobalRef.applicationContext).getValue());
    }

    private static void setupDefaultCachePath(Context context) {
        File tmp = context.getExternalCacheDir();
        final int res = context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName());
        if (null == tmp || PackageManager.PERMISSION_GRANTED != res) {
            tmp = context.getCacheDir();
        }
        // Only the single "mango" level is created; its parent directory must already exist for
        // mkdir to succeed.
        String path = tmp.getAbsolutePath() + "/mango/";
        File cacheDir = new File(path);

        // failed is true only when the directory is absent and mkdir returns false; an existing
        // directory counts as success.
        boolean failed = !cacheDir.exists() ? !cacheDir.mkdir() : false;

        if (failed) {
            PLogger.nw(TAG, "RtcEngine.setupDefaultCachePath mkdir failed");
        }
    }

    private void loadEngineSettings() {
        // When "AudioMode" has never been stored, the default 3 is used.
        final SharedPreferences pref = GlobalRef.applicationContext.getSharedPreferences("panortc-settings", Context.MODE_PRIVATE);
        mAudioMode = pref.getInt("AudioMode", 3);
    }

    private void setupNetworkChangeReceiver(Context context) {
        IntentFilter networkChangeFilter = new IntentFilter();
        networkChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeFilter.setPriority(100);
        mNetworkChangeReceiver = new NetworkChangeReceiver(mContext);
        mNetworkChangeReceiver.setNetworkChangeObserver(new NetworkChangeObserver() {
            @Override
            public void onNetworkChanged(NetworkUtils.NetworkType networkType) {
                // Reads mNativeHandle at the time of each change, not at registration.
                notifyNetworkChanged(mNativeHandle, networkType.getValue());
            }
        });
        context.registerReceiver(mNetworkChangeReceiver, networkChangeFilter);
    }

    /**
     * The static natives take no handle and act engine-wide; notifyNetworkChanged takes the handle
     * of this instance.
     */
    private static native void updateNetworkType(int type);
    private static native void setAndroidInfo(String release, String model, String vendor, String board);
    private static native void initNative(Context context, String uuid);
    private native void notifyNetworkChanged(long handle, int type);
}
