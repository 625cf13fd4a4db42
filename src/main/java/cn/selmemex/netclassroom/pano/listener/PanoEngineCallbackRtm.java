/*
 * Receives every engine event of the RTC callback interface and fans it out to a list of
 * registered PanoEventRtmHandler listeners. Each override posts a task through
 * ThreadUtils.runOnUiThread, and that task walks the shared handler list, calling the matching
 * _rtm method with the unchanged arguments. Handlers are called in the order they were registered,
 * and the list is read when the task runs, not when the engine raised the event.
 */
package cn.selmemex.netclassroom.pano.listener;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcEngineCallback;

import java.util.ArrayList;

import video.pano.rtc.base.thread.ThreadUtils;

/**
 * 分发实际的事件回调
 */

public class PanoEngineCallbackRtm implements RtcEngineCallback {

    /**
     * Listeners in registration order; it is read inside UI-thread tasks, so a handler must not
     * add or remove itself from within a callback, as the for-each iterator would then throw
     * ConcurrentModificationException.
     */
    private final ArrayList<PanoEventRtmHandler> mHandler = new ArrayList<>();


    /**
     * Duplicates are not checked, so a handler added twice receives each event twice.
     */
    public void addHandler(PanoEventRtmHandler h) {
        mHandler.add(h);
    }

    /**
     * Removes only the first matching entry, so a handler added twice still gets events after one
     * removal; removing a handler that is not in the list does nothing.
     */
    public void removeHandler(PanoEventRtmHandler h) {
        mHandler.remove(h);
    }

    @Override
    public void onChannelJoinConfirm(Constants.QResult result) {
        // The lambda captures the arguments, so they are still available when the task later runs
        // on the UI thread.
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onChannelJoinConfirm_rtm(result);
        });
    }

    @Override
    public void onChannelLeaveIndication(Constants.QResult result) {
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onChannelLeaveIndication_rtm(result);
        });
    }

    @Override
    public void onChannelCountDown(long remain) {
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onChannelCountDown_rtm(remain);
        });
    }

    @Override
    public void onUserJoinIndication(long userId, String userName) {
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onUserJoinIndication_rtm(userId, userName);
        });

    }

    @Override
    public void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason) {
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onUserLeaveIndication_rtm(userId, reason);
        });
    }

    @Override
    public void onFirstAudioDataReceived(long userId) {
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onFirstAudioDataReceived_rtm(userId);
        });
    }

    @Override
    public void onFirstVideoDataReceived(long userId) {
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onFirstVideoDataReceived_rtm(userId);
        });
    }

    @Override
    public void onFirstScreenDataReceived(long userId) {
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onFirstScreenDataReceived_rtm(userId);
        });
    }

    @Override
    public void onAudioDeviceStateChanged(String deviceId, Constants.AudioDeviceType deviceType, Constants.AudioDeviceState deviceState) {
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onAudioDeviceStateChanged_rtm(deviceId, deviceType, deviceState);
        });
    }

    @Override
    public void onVideoDeviceStateChanged(String deviceId, Constants.VideoDeviceType deviceType, Constants.VideoDeviceState deviceState) {
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onVideoDeviceStateChanged_rtm(deviceId, deviceType, deviceState);
        });
    }

    @Override
    public void onChannelFailover(Constants.FailoverState failoverState) {
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onChannelFailover_rtm(failoverState);
        });
    }

    @Override
    public void onActiveSpeakerListUpdated(long[] activeSpeakerList) {
        ThreadUtils.runOnUiThread(() -> {
            // The same array reference goes to every handler, so any change one handler makes to
            // it is seen by the handlers after it.
            for (PanoEventRtmHandler h : mHandler)
                h.onActiveSpeakerListUpdated_rtm(activeSpeakerList);
        });
    }

    @Override
    public void onVideoSnapshotCompleted(boolean succeed, long userId, String filename) {
        ThreadUtils.runOnUiThread(() -> {
            for (PanoEventRtmHandler h : mHandler)
                h.onVideoSnapshotCompleted_rtm(succeed, userId, filename);
        });
    }

}
