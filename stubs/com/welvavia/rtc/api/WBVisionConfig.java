/* Stand-in for the RTC/whiteboard SDK (not served by any registry): the whiteboard's vision size.
 * Only the members the app calls. */
package com.welvavia.rtc.api;

public class WBVisionConfig {
    public int width;
    public int height;
    public boolean limited;
}
