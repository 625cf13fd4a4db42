/* Stand-in for the RTC/whiteboard SDK (not served by any registry): audio level listener. The
 * stand-in has no media, so it is never called. */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.model.RtcAudioLevel;

public interface RtcAudioIndication {
    void onUserAudioLevel(RtcAudioLevel levels);

    void onEchoDelayChanged(int newDelay);
}
