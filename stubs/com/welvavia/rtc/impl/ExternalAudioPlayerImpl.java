/* Stand-in for the RTC/whiteboard SDK (not served by any registry): the external audio player of
 * one engine handle, which nothing enables. Only the members UnityWrapper calls. */
package com.welvavia.rtc.impl;

public class ExternalAudioPlayerImpl {

    public ExternalAudioPlayerImpl(long nativeHandle) {
    }

    public boolean getEnableStatus() {
        return false;
    }
}
