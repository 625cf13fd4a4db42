/* Stand-in for the playerbase library (not served by any registry): values shared by the
   activity and the covers of one ReceiverGroup; every put is passed on to the covers. */
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.List;

public class GroupValue {

    public interface OnGroupValueUpdateListener {
        void onValueUpdate(String key, Object value);
    }

    private final List<OnGroupValueUpdateListener> mListeners = new ArrayList<>();

    void addOnGroupValueUpdateListener(OnGroupValueUpdateListener listener) {
        mListeners.add(listener);
    }

    public void putBoolean(String key, boolean value) {
        putObject(key, value);
    }

    public void putObject(String key, Object value) {
        for (OnGroupValueUpdateListener listener : mListeners) {
            listener.onValueUpdate(key, value);
        }
    }
}
