/* Stand-in for the RTC/whiteboard SDK (not served by any registry): a video render view. No
 * media: a plain view. Only the members the app calls. */
package com.welvavia.rtc.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RtcView extends View {

    public RtcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMirror(boolean mirror) {
    }
}
