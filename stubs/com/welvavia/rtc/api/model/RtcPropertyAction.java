/* Stand-in for the RTC/whiteboard SDK (not served by any registry): a changed channel property. */
package com.welvavia.rtc.api.model;

public class RtcPropertyAction {
    public String propName;
    public byte[] propValue;
}
