/* Stand-in for the RTC/whiteboard SDK (not served by any registry): the whiteboard's drawing
 * view. Draws nothing: a plain view. */
package com.welvavia.rtc.api;

import android.content.Context;
import android.view.View;

public class RtcWbView extends View {

    public RtcWbView(Context context) {
        super(context);
    }
}
