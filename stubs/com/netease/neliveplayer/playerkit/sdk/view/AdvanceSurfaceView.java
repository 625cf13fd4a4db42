/* Stand-in for the NetEase live player (not served by any registry): the SurfaceView the video is
 * rendered to. No video: a plain view. */
package com.netease.neliveplayer.playerkit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AdvanceSurfaceView extends SurfaceView {

    public AdvanceSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
