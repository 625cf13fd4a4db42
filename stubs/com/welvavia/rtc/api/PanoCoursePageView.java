/* Stand-in for the RTC/whiteboard SDK (not served by any registry): the courseware page, a layout
 * holding the whiteboard view. Only the members the app calls. */
package com.welvavia.rtc.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoCoursePageView extends FrameLayout {
    private final RtcWbView mWbView;

    public PanoCoursePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWbView = new RtcWbView(context);
        addView(mWbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RtcWbView getAttachRtcWbView() {
        return mWbView;
    }
}
