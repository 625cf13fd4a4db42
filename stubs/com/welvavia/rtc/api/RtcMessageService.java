/* Stand-in for the RTC/whiteboard SDK (not served by any registry): messages between the users of
 * one channel. A message reaches the message callbacks of the engines of this process that joined
 * the sender's channel, posted on the main looper; so does a channel property that a user sets.
 * The channel keeps its properties while anyone is in it, and tells a user who joins the current
 * ones, one by one in the order first set. Only the members the app calls, and setProperty for the
 * teacher's side. */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.model.RtcPropertyAction;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RtcMessageService {

    public interface Callback {
        void onServiceStateChanged(Constants.MessageServiceState state, Constants.QResult reason);

        void onUserMessage(long userId, byte[] bytes);

        void onSubscribeResult(String topic, Constants.QResult result);

        void onTopicMessage(String topic, long userId, byte[] bytes);

        void onPropertyChanged(RtcPropertyAction[] newProps);
    }

    /** The properties of each channel, by channel id. */
    static final Map<String, Map<String, byte[]>> sProperties = new HashMap<>();

    private final RtcEngine mEngine;
    private Callback mCallback;

    RtcMessageService(RtcEngine engine) {
        mEngine = engine;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Failed unless the engine has joined a channel; the user need not be in it. */
    public Constants.QResult sendMessage(long userId, byte[] data) {
        return mEngine.post(true, e -> {
            if (e.mUserId == userId) e.getMessageService().receive(mEngine.mUserId, data);
        });
    }

    /** To every other user of the channel, and to the sender too when sendBack is set. */
    public Constants.QResult broadcastMessage(byte[] data, boolean sendBack) {
        return mEngine.post(sendBack, e -> e.getMessageService().receive(mEngine.mUserId, data));
    }

    /** Sets a property of the channel: every user of the channel, the sender too, is told. */
    public Constants.QResult setProperty(String name, byte[] value) {
        Constants.QResult result = mEngine.post(true, e -> e.getMessageService().changed(name, value));
        if (result == Constants.QResult.OK) {
            sProperties.computeIfAbsent(mEngine.mChannelId, c -> new LinkedHashMap<>()).put(name, value);
        }
        return result;
    }

    /** The properties of the channel just joined, each as if it had just changed. */
    void joined() {
        sProperties.getOrDefault(mEngine.mChannelId, new HashMap<>()).forEach(this::changed);
    }

    private void changed(String name, byte[] value) {
        RtcPropertyAction action = new RtcPropertyAction();
        action.propName = name;
        action.propValue = value;
        if (mCallback != null) mCallback.onPropertyChanged(new RtcPropertyAction[]{action});
    }

    private void receive(long from, byte[] data) {
        if (mCallback != null) mCallback.onUserMessage(from, data);
    }
}
