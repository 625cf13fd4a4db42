/*
 * Receives RTC engine callbacks and fans each one out, arguments unchanged, to every registered
 * PanoEventHandler. Each override wraps its call in a lambda that captures the arguments. dispatch
 * then posts a single runnable that walks the handler list when it runs, not when the event
 * arrives. The handler list is the only state: an unsynchronized ArrayList shared by addHandler,
 * removeHandler and that runnable.
 */
package cn.selmemex.netclassroom.pano.listener;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcEngineCallback;

import java.util.ArrayList;
import java.util.function.Consumer;

import video.pano.rtc.base.thread.ThreadUtils;

/**
 * 分发实际的事件回调 (RTC engine), like PanoEngineCallbackRtm: each event reaches the handlers,
 * in the order they were added, through a runnable passed to ThreadUtils.runOnUiThread.
 */
public class PanoEngineCallback implements RtcEngineCallback {

    /**
     * Duplicates are allowed: a handler added twice gets every event twice, and one removeHandler
     * call drops only one of the copies.
     */
    private final ArrayList<PanoEventHandler> mHandler = new ArrayList<>();

    public void addHandler(PanoEventHandler h) {
        // Change the list only on the UI thread and never from inside a handler callback, since
        // the dispatch loop iterates it there and a change mid-loop throws
        // ConcurrentModificationException.
        mHandler.add(h);
    }

    public void removeHandler(PanoEventHandler h) {
        // Removing a handler after an event arrived but before its runnable ran means that handler
        // misses the event, because the list is read at run time.
        mHandler.remove(h);
    }

    private void dispatch(Consumer<PanoEventHandler> event) {
        // The list is read inside the runnable, so a handler added between the engine callback and
        // the UI thread running it also receives that event.
        ThreadUtils.runOnUiThread(() -> {
            // A handler that throws ends the loop, so handlers after it miss that event.
            for (PanoEventHandler h : mHandler)
                event.accept(h);
        });
    }

    @Override
    public void onChannelJoinConfirm(Constants.QResult result) {
        dispatch(h -> h.onChannelJoinConfirm(result));
    }

    @Override
    public void onChannelLeaveIndication(Constants.QResult result) {
        dispatch(h -> h.onChannelLeaveIndication(result));
    }

    @Override
    public void onChannelCountDown(long remain) {
        // remain is forwarded as received; its unit is set by the engine, not here.
        dispatch(h -> h.onChannelCountDown(remain));
    }

    @Override
    public void onUserJoinIndication(long userId, String userName) {
        dispatch(h -> h.onUserJoinIndication(userId, userName));
    }

    @Override
    public void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason) {
        dispatch(h -> h.onUserLeaveIndication(userId, reason));
    }

    @Override
    public void onUserAudioStart(long userId) {
        dispatch(h -> h.onUserAudioStart(userId));
    }

    @Override
    public void onUserAudioStop(long userId) {
        dispatch(h -> h.onUserAudioStop(userId));
    }

    @Override
    public void onUserAudioSubscribe(long userId, Constants.MediaSubscribeResult result) {
        dispatch(h -> h.onUserAudioSubscribe(userId, result));
    }

    @Override
    public void onUserVideoStart(long userId, Constants.VideoProfileType maxProfile) {
        dispatch(h -> h.onUserVideoStart(userId, maxProfile));
    }

    @Override
    public void onUserVideoStop(long userId) {
        dispatch(h -> h.onUserVideoStop(userId));
    }

    @Override
    public void onUserVideoSubscribe(long userId, Constants.MediaSubscribeResult result) {
        dispatch(h -> h.onUserVideoSubscribe(userId, result));
    }

    @Override
    public void onUserAudioMute(long userId) {
        dispatch(h -> h.onUserAudioMute(userId));
    }

    @Override
    public void onUserAudioUnmute(long userId) {
        dispatch(h -> h.onUserAudioUnmute(userId));
    }

    @Override
    public void onUserVideoMute(long userId) {
        dispatch(h -> h.onUserVideoMute(userId));
    }

    @Override
    public void onUserVideoUnmute(long userId) {
        dispatch(h -> h.onUserVideoUnmute(userId));
    }

    @Override
    public void onUserScreenStart(long userId) {
        dispatch(h -> h.onUserScreenStart(userId));
    }

    @Override
    public void onUserScreenStop(long userId) {
        dispatch(h -> h.onUserScreenStop(userId));
    }

    @Override
    public void onUserScreenSubscribe(long userId, Constants.MediaSubscribeResult result) {
        dispatch(h -> h.onUserScreenSubscribe(userId, result));
    }

    @Override
    public void onUserScreenMute(long userId) {
        dispatch(h -> h.onUserScreenMute(userId));
    }

    @Override
    public void onUserScreenUnmute(long userId) {
        dispatch(h -> h.onUserScreenUnmute(userId));
    }

    @Override
    public void onFirstAudioDataReceived(long userId) {
        dispatch(h -> h.onFirstAudioDataReceived(userId));
    }

    @Override
    public void onFirstVideoDataReceived(long userId) {
        dispatch(h -> h.onFirstVideoDataReceived(userId));
    }

    @Override
    public void onFirstScreenDataReceived(long userId) {
        dispatch(h -> h.onFirstScreenDataReceived(userId));
    }

    @Override
    public void onFirstVideoFrameRendered(long userId) {
        dispatch(h -> h.onFirstVideoFrameRendered(userId));
    }

    @Override
    public void onAudioDeviceStateChanged(String deviceId, Constants.AudioDeviceType deviceType, Constants.AudioDeviceState deviceState) {
        dispatch(h -> h.onAudioDeviceStateChanged(deviceId, deviceType, deviceState));
    }

    @Override
    public void onVideoDeviceStateChanged(String deviceId, Constants.VideoDeviceType deviceType, Constants.VideoDeviceState deviceState) {
        dispatch(h -> h.onVideoDeviceStateChanged(deviceId, deviceType, deviceState));
    }

    @Override
    public void onChannelFailover(Constants.FailoverState state) {
        dispatch(h -> h.onChannelFailover(state));
    }

    @Override
    public void onActiveSpeakerListUpdated(long[] userIds) {
        // The same array object goes to every handler, so one that modifies it changes what later
        // handlers see; copy before editing.
        dispatch(h -> h.onActiveSpeakerListUpdated(userIds));
    }

    @Override
    public void onVideoSnapshotCompleted(boolean succeed, long userId, String filename) {
        // filename is passed straight through, including when succeed is false.
        dispatch(h -> h.onVideoSnapshotCompleted(succeed, userId, filename));
    }
}
