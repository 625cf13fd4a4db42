/* Stand-in for the RTC/whiteboard SDK (not served by any registry): the audio devices of one
 * engine handle. No audio: it keeps the loudspeaker state only. Only the members UnityWrapper
 * calls. */
package com.welvavia.rtc.impl;

public class RtcAudioDeviceMgrImpl {
    private boolean mLoudspeakerOn = true;

    public RtcAudioDeviceMgrImpl(long nativeHandle) {
    }

    public void start(int deviceId, int audioMode) {
    }

    public void stop() {
    }

    public void setLoudspeakerStatus(boolean speakerOn) {
        mLoudspeakerOn = speakerOn;
    }

    public boolean isLoudspeakerOn() {
        return mLoudspeakerOn;
    }

    public void releaseDeviceManager() {
    }
}
