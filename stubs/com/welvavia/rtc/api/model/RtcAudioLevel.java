/* Stand-in for the RTC/whiteboard SDK (not served by any registry): a user's audio level. */
package com.welvavia.rtc.api.model;

public class RtcAudioLevel {
    public long userId;
    public int level;
}
