/*
 * Declares the listener methods that PanoEngineCallbackRtm invokes on the UI thread, one per
 * engine event, each named after the engine callback with an _rtm suffix and taking the same
 * arguments in the same order.
 */
package cn.selmemex.netclassroom.pano.listener;

import com.welvavia.rtc.api.Constants;

public interface PanoEventRtmHandler {

    /**
     * Receives the QResult from the engine's channel join confirmation, passed through unchanged.
     */
    void onChannelJoinConfirm_rtm(Constants.QResult result);

    /**
     * The parameter named reason carries the QResult that the engine delivered with the leave
     * indication.
     */
    void onChannelLeaveIndication_rtm(Constants.QResult reason);

    /**
     * 频道倒计时
     */
    void onChannelCountDown_rtm(long leftSecond);

    /**
     * 用户进入
     */
    void onUserJoinIndication_rtm(long uid, String username);

    /**
     * 用户离开
     */
    void onUserLeaveIndication_rtm(long uid, Constants.UserLeaveReason reason);

    /**
     * 第一帧音频
     */
    void onFirstAudioDataReceived_rtm(long uid);

    /**
     * 第一帧视频
     */
    void onFirstVideoDataReceived_rtm(long uid);

    /**
     * 第一帧屏幕
     */
    void onFirstScreenDataReceived_rtm(long uid);

    /**
     * 音频设备状态变化
     */
    void onAudioDeviceStateChanged_rtm(String device_name,
                                       Constants.AudioDeviceType device_type, Constants.AudioDeviceState state);

    /**
     * 视频设备状态变化
     */
    void onVideoDeviceStateChanged_rtm(String device_name,
                                       Constants.VideoDeviceType device_type, Constants.VideoDeviceState state);
    /**
     * 频道故障切换时回调
     */
    void onChannelFailover_rtm(Constants.FailoverState state);

    /**
     * 发言人更新回调
     */
    void onActiveSpeakerListUpdated_rtm(long[] uids);

    /**
     * 视频截图完成
     */
    void onVideoSnapshotCompleted_rtm(boolean succeed, long uid, String filePath);
}
