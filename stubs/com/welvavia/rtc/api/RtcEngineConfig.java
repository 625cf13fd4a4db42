/* Stand-in for the RTC/whiteboard SDK (not served by any registry): what RtcEngine.create needs.
 * Only the members the app calls. */
package com.welvavia.rtc.api;

import android.content.Context;

public class RtcEngineConfig {
    public String appId;
    public String server;
    public Context context;
    public RtcEngineCallback callback;
}
