/* Stand-in for the RTC/whiteboard SDK (not served by any registry): media statistics, which
 * the stand-in never reports. */
package com.welvavia.rtc.api.model.stats;

public class RtcVideoBweStats {
}
