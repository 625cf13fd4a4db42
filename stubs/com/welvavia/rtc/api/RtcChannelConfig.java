/* Stand-in for the RTC/whiteboard SDK (not served by any registry): options of joinChannel.
 * Only the members the app calls. */
package com.welvavia.rtc.api;

public class RtcChannelConfig {
    public String userName;
    public boolean mode_1v1;
    public boolean subscribeAudioAll;
}
