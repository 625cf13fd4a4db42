/*
 * Lazily created singleton whose private constructor registers a PhoneStateListener with
 * TelephonyManager and turns call-state changes into two signals for registered observers. Only
 * edges into and out of idle are reported: idle to ringing or offhook sends 1, any non-idle state
 * back to idle sends 0, and ringing to offhook sends nothing. The shown code never unregisters the
 * listener.
 */
package cn.selmemex.netclassroom.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.selmemex.netclassroom.application.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听本机电话状态：来电或去电时通知观察者 1（应暂停播放），通话结束回到空闲时通知 0（可恢复播放）
 */
public class PhoneCallStateObserver {
    private static PhoneCallStateObserver instance;

    /**
     * Shared by the call-state callback, which notifies it, and observeLocalPhoneObserver, which
     * adds or removes entries.
     */
    private final List<Observer<Integer>> localPhoneObservers = new ArrayList<>();
    /**
     * Starts as idle, so the first non-idle state reported after listening begins produces 1.
     */
    private int lastState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * 第一次使用时（须在主线程）开始监听电话状态
     */
    public static synchronized PhoneCallStateObserver getInstance() {
        if (instance == null) {
            instance = new PhoneCallStateObserver();
        }
        return instance;
    }

    private PhoneCallStateObserver() {
        TelephonyManager telephonyManager = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                // A full incoming call traced: idle→ringing sends 1, ringing→offhook sends
                // nothing, offhook→idle sends 0.
                if (state == TelephonyManager.CALL_STATE_IDLE && lastState != TelephonyManager.CALL_STATE_IDLE) {
                    ObserverUtils.notifyObservers(localPhoneObservers, 0);
                } else if (state != TelephonyManager.CALL_STATE_IDLE && lastState == TelephonyManager.CALL_STATE_IDLE) {
                    ObserverUtils.notifyObservers(localPhoneObservers, 1);
                }
                // Updated after notifying, so the next callback compares against this state.
                lastState = state;
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void observeLocalPhoneObserver(Observer<Integer> observer, boolean register) {
        ObserverUtils.registerObservers(localPhoneObservers, observer, register);
    }
}
