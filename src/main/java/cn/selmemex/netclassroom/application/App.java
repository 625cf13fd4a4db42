/*
 * Application subclass that does process-wide setup once in onCreate and then holds shared session
 * state and two realtime engines. onCreate installs a default HTTPS socket factory, opens logging,
 * resets the token, loads user info through CustomUtil, registers the IJK decoder with the player
 * library, and creates two RtcEngine instances: one with the RTM callback for messaging, one with
 * the RTC callback plus a whiteboard callback. Screens get the engines through getPanoEngineRtm
 * and getPanoEngineRtc, which retry creation on demand, and register their listeners on the three
 * callback objects. Static account, user and token carry the current session for other code.
 */
package cn.selmemex.netclassroom.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.Token;
import cn.selmemex.netclassroom.entity.User;
import cn.selmemex.netclassroom.pano.listener.PanoEngineCallback;
import cn.selmemex.netclassroom.pano.listener.PanoEngineCallbackRtm;
import cn.selmemex.netclassroom.pano.listener.PanoEventHandler;
import cn.selmemex.netclassroom.pano.listener.PanoEventRtmHandler;
import cn.selmemex.netclassroom.pano.listener.PanoWhiteboardCallback;
import cn.selmemex.netclassroom.pano.listener.PanoWhiteboardHandler;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.log.CLog;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.kk.taurus.ijkplayer.IjkPlayer;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineConfig;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class App extends MultiDexApplication {
    /**
     * Shared mutable session state with no synchronization; token starts as an empty Token and is
     * replaced again in onCreate.
     */
    public static Account account = null;
    public static User user = null;
    public static Token token = new Token("");
    /**
     * Plan ids used with PlayerConfig; the value 1 matches the id given to the IJK DecoderPlan in
     * onCreate.
     */
    public static final int PLAN_ID_IJK = 1;
    public static final int PLAN_ID_EXO = 2;

    public static boolean ignoreMobile = true;

    /**
     * Assigned in onCreate, so getContext returns null if called earlier.
     */
    private static App app;

    private static final String TAG = "App";

    //pano
    public static final String PANO_AppId = "YOUR_PANO_APP_ID";
    public static final String PANO_SERVER = "api.pano.video";

    /**
     * Both engines come from the same RtcEngine class; they differ only in the callback object
     * each was created with.
     */
    private RtcEngine mRtcEngine;
    private RtcEngine mRtmEngine;

    /**
     * The callbacks are final and exist as soon as App is constructed, so handlers can be
     * registered on them before the engines are created.
     */
    private final PanoEngineCallback mRtcCallback = new PanoEngineCallback();
    private final PanoWhiteboardCallback mWhiteboardCallback = new PanoWhiteboardCallback();
    //rtm
    private final PanoEngineCallbackRtm mRtmCallback = new PanoEngineCallbackRtm();


    //more options
    protected Constants.AudioAecType mAudioAecType = Constants.AudioAecType.Default;
    protected boolean mHwAcceleration = false;


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that HttpsURLConnection instances created later, including any during the
        // setup below, use this socket factory.
        handleSSLHandshake();

        app = (App) this;
        initLog(true);
        configUmeng();
        App.token = new Token("");
        CustomUtil.getUserInfoFromFile(this);

        //add Plan ijk
        PlayerConfig.addDecoderPlan(new DecoderPlan(1, IjkPlayer.class.getName(), "IjkPlayer"));
        //设置默认解码器
        PlayerConfig.setDefaultPlanId(PLAN_ID_IJK);
        // PlayerLibrary.init runs only after the decoder plan and default plan id are configured.
        PlayerConfig.setUseDefaultNetworkEventProducer(true);

        PlayerLibrary.init(this);
        //rtm init
        initPanoEngineRtm();
        //rtc engine
        initPanoEngineRtc();
    }

    /**
     * 在整个应用程序全局范围内都可以获取一个Context对象
     *
     * @return :返回一个全局的Context对象
     */
    public static Context getContext() {
        // Returns the App instance stored in onCreate as a Context.
        return app;
    }


    //  Installs a default SSL socket factory backed by the system trust store
    public static void handleSSLHandshake() {
        try {
            // Initialising the factory with a null KeyStore makes it load the platform's default
            // trust anchors.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();

            SSLContext sc = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered; only server verification is
            // configured.
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // A failure is only printed, and the previous default socket factory stays in place.
            e.printStackTrace();
        }
    }

    private void initLog(boolean opened) {
        // onCreate always passes true, so logging is always opened.
        if (!opened) {
            return;
        }
        CLog.open();
        CLog.i(TAG, "Log started");
    }

    private void configUmeng() {
    }

    private void initTBS() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.d(TAG, "PreInitCallback", "onCoreInitFinished: ");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Logger.d(TAG, "onViewInitFinished", "b=" + b);
            }
        };

        TbsListener tbsListener = new TbsListener() {
            @Override
            public void onDownloadFinish(int code) {
                Logger.d(TAG, "onDownloadFinish", "内核下载完成回调 onDownloadFinish: " + code);
            }

            @Override
            public void onInstallFinish(int code) {
                Logger.d(TAG, "onDownloadFinish", "内核安装完成回调 onInstallFinish: " + code);
            }

            @Override
            public void onDownloadProgress(int progress) {
                Logger.d(TAG, "onDownloadProgress", "下载进度监听 onDownloadProgress: " + progress);
                Log.e("tbs", "下载进度监听 onDownloadProgress: " + progress);
            }
        };


        QbSdk.initX5Environment(this, cb);
        QbSdk.setTbsListener(tbsListener);
        QbSdk.setDownloadWithoutWifi(true);
        boolean needDownload = TbsDownloader.needDownload(this, TbsDownloader.DOWNLOAD_OVERSEA_TBS);
        if (needDownload) {
            TbsDownloader.startDownload(this);
        }
    }

    /*
     * Create one RTM(messager) engine.
     * Set listener.
     * Return ture when created successfully,false failed
     *
     * */
    public boolean initPanoEngineRtm() {
        // Creating is skipped when an engine already exists, returning true; false comes only when
        // create throws, which leaves the field null so a later call retries.
        if (mRtmEngine == null) {
            RtcEngineConfig config = new RtcEngineConfig();
            config.appId = PANO_AppId;
            config.server = PANO_SERVER;
            config.context = getApplicationContext();
            config.callback = mRtmCallback;
            try {
                mRtmEngine = RtcEngine.create(config);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /*
     * Create one RTC engine.
     * Set listener.
     * Return ture when created successfully,false failed
     *
     * */
    public boolean initPanoEngineRtc() {
        if (mRtcEngine == null) {
            RtcEngineConfig config = new RtcEngineConfig();
            config.appId = PANO_AppId;
            config.server = PANO_SERVER;
            config.context = getApplicationContext();
            config.callback = mRtcCallback;
            try {
                mRtcEngine = RtcEngine.create(config);
                // If setting the whiteboard callback throws, mRtcEngine is already assigned, so
                // this returns false yet later calls see a non-null engine and return true without
                // setting the callback again.
                mRtcEngine.getWhiteboard().setCallback(mWhiteboardCallback);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /*rtm listener*/
    public void registerEventHandler_rtm(PanoEventRtmHandler handler) {
        // Handlers are kept by the callback object rather than the engine, so they can be added
        // before the engine exists and survive a later re-creation attempt.
        mRtmCallback.addHandler(handler);
    }

    /*remove rtmlistener*/
    public void removeEventHandler_rtm(PanoEventRtmHandler handler) {
        mRtmCallback.removeHandler(handler);
    }

    /*rtc listener*/
    public void registerEventHandler(PanoEventHandler handler) {
        mRtcCallback.addHandler(handler);
    }

    /*remove rtc listener*/
    public void removeEventHandler(PanoEventHandler handler) {
        mRtcCallback.removeHandler(handler);
    }

    /*whiteboard listener*/
    public void registerWhiteboardHandler(PanoWhiteboardHandler handler) {
        mWhiteboardCallback.addHandler(handler);
    }

    /*clear whiteboard listener*/
    public void removeWhiteboardHandler(PanoWhiteboardHandler handler) {
        mWhiteboardCallback.removeHandler(handler);
    }

    public RtcEngine getPanoEngineRtm() {
        // Lazily retries creation; if it fails again the returned engine is still null, so callers
        // must check.
        if (mRtmEngine == null) {
            initPanoEngineRtm();
        }
        return mRtmEngine;
    }

    public RtcEngine getPanoEngineRtc() {
        if (mRtcEngine == null) {
            initPanoEngineRtc();
        }
        return mRtcEngine;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Destroys the RTC engine before the RTM engine; both fields keep their references after
        // destroy.
        mRtcEngine.destroy();
        mRtmEngine.destroy();
    }
}
