/*
 * Contract for screens that react to RTC engine events: channel join, leave and countdown; users
 * joining and leaving; audio, video and screen start, stop, subscribe and mute changes; first-data
 * arrivals; device state; failover; active speakers; and snapshots. No method has a default body,
 * so every implementation must define all of them, even as empty methods. Calls arrive on the UI
 * thread, so implementations may update views directly but should return quickly.
 */
package cn.selmemex.netclassroom.pano.listener;

import com.welvavia.rtc.api.Constants;

/**
 * PanoEngineCallback calls every registered implementation of this interface with the arguments
 * of the RTC engine callback of the same name, unchanged.
 */
public interface PanoEventHandler {

    void onChannelJoinConfirm(Constants.QResult result);

    void onChannelLeaveIndication(Constants.QResult result);

    void onChannelCountDown(long remain);

    void onUserJoinIndication(long userId, String userName);

    void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason);

    void onUserAudioStart(long userId);

    void onUserAudioStop(long userId);

    void onUserAudioSubscribe(long userId, Constants.MediaSubscribeResult result);

    void onUserVideoStart(long userId, Constants.VideoProfileType maxProfile);

    void onUserVideoStop(long userId);

    void onUserVideoSubscribe(long userId, Constants.MediaSubscribeResult result);

    void onUserAudioMute(long userId);

    void onUserAudioUnmute(long userId);

    void onUserVideoMute(long userId);

    void onUserVideoUnmute(long userId);

    void onUserScreenStart(long userId);

    void onUserScreenStop(long userId);

    void onUserScreenSubscribe(long userId, Constants.MediaSubscribeResult result);

    void onUserScreenMute(long userId);

    void onUserScreenUnmute(long userId);

    void onFirstAudioDataReceived(long userId);

    void onFirstVideoDataReceived(long userId);

    void onFirstScreenDataReceived(long userId);

    void onFirstVideoFrameRendered(long userId);

    void onAudioDeviceStateChanged(String deviceId, Constants.AudioDeviceType deviceType, Constants.AudioDeviceState deviceState);

    void onVideoDeviceStateChanged(String deviceId, Constants.VideoDeviceType deviceType, Constants.VideoDeviceState deviceState);

    void onChannelFailover(Constants.FailoverState state);

    /**
     * The array is shared with every other handler for the same event; copy it before sorting or
     * changing it.
     */
    void onActiveSpeakerListUpdated(long[] userIds);

    void onVideoSnapshotCompleted(boolean succeed, long userId, String filename);
}
