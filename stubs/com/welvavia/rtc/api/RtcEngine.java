/* Stand-in for the RTC/whiteboard SDK (not served by any registry): no media, no server. The
 * engines of this process that join the same channel id see each other: the join is confirmed,
 * joins, leaves and audio/video starts are reported to the others, messages and channel properties
 * are delivered (see RtcMessageService). Callbacks are posted on the main looper. Renders, the
 * whiteboard and subscriptions are accepted. Only the members the app calls. */
package com.welvavia.rtc.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class RtcEngine {
    private static final List<RtcEngine> sJoined = new ArrayList<>();

    private final RtcEngineCallback mCallback;
    private final RtcWhiteboard mWhiteboard = new RtcWhiteboard();
    private final RtcMessageService mMessageService = new RtcMessageService(this);
    String mChannelId;
    long mUserId;
    private String mUserName;

    private RtcEngine(RtcEngineCallback callback) {
        mCallback = callback;
    }

    public static RtcEngine create(RtcEngineConfig config) {
        return new RtcEngine(config.callback);
    }

    /**
     * Joining again leaves the former channel without telling anyone; so does an earlier engine of
     * the same user in that channel.
     */
    public Constants.QResult joinChannel(String token, String channelId, long userId, RtcChannelConfig config) {
        sJoined.removeIf(e -> e == this || e.mUserId == userId && e.mChannelId.equals(channelId));
        mChannelId = channelId;
        mUserId = userId;
        mUserName = config.userName;
        sJoined.add(this);
        onMain(() -> mCallback.onChannelJoinConfirm(Constants.QResult.OK));
        onMain(mMessageService::joined);
        post(false, e -> {
            e.mCallback.onUserJoinIndication(userId, config.userName);
            mCallback.onUserJoinIndication(e.mUserId, e.mUserName);
        });
        return Constants.QResult.OK;
    }

    public void leaveChannel() {
        post(false, e -> e.mCallback.onUserLeaveIndication(mUserId, Constants.UserLeaveReason.Normal));
        if (sJoined.remove(this)) {
            onMain(() -> mCallback.onChannelLeaveIndication(Constants.QResult.OK));
            if (sJoined.stream().noneMatch(e -> e.mChannelId.equals(mChannelId))) {
                RtcMessageService.sProperties.remove(mChannelId);
            }
        }
    }

    public void destroy() {
        leaveChannel();
    }

    /**
     * Posts event for every engine in this engine's channel, this one included only when withSelf.
     * Failed when this engine has not joined.
     */
    Constants.QResult post(boolean withSelf, Consumer<RtcEngine> event) {
        if (!sJoined.contains(this)) return Constants.QResult.Failed;
        for (RtcEngine e : sJoined) {
            if ((withSelf || e != this) && e.mChannelId.equals(mChannelId)) onMain(() -> event.accept(e));
        }
        return Constants.QResult.OK;
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public RtcWhiteboard getWhiteboard() {
        return mWhiteboard;
    }

    public RtcMessageService getMessageService() {
        return mMessageService;
    }

    public void startAudio() {
        post(false, e -> e.mCallback.onUserAudioStart(mUserId));
    }

    public void muteAudio() {
        post(false, e -> e.mCallback.onUserAudioMute(mUserId));
    }

    public void unmuteAudio() {
        post(false, e -> e.mCallback.onUserAudioUnmute(mUserId));
    }

    public void startVideo(Constants.VideoProfileType profile, boolean frontCamera) {
        post(false, e -> e.mCallback.onUserVideoStart(mUserId, profile));
    }

    public void stopVideo() {
        post(false, e -> e.mCallback.onUserVideoStop(mUserId));
    }

    public void stopPreview() {
    }

    public void setLoudspeakerStatus(boolean on) {
    }

    public void setMediaStatsObserver(RtcMediaStatsObserver observer) {
    }

    public void setAudioIndication(RtcAudioIndication indication, int interval) {
    }

    public void setLocalVideoRender(RtcView view) {
    }

    public void setRemoteVideoRender(long userId, RtcView view) {
    }

    public void setRemoteScreenRender(long userId, RtcView view) {
    }

    public void subscribeVideo(long userId, Constants.VideoProfileType profile) {
    }

    public void unsubscribeVideo(long userId) {
    }

    public Constants.QResult subscribeScreen(long userId) {
        return Constants.QResult.OK;
    }
}
