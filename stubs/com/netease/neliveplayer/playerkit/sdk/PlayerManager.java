/* Stand-in for the NetEase live player (not served by any registry): builds live players. */
package com.netease.neliveplayer.playerkit.sdk;

import android.content.Context;

import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;

public class PlayerManager {

    public static LivePlayer buildLivePlayer(Context context, String videoPath, VideoOptions options) {
        return new LivePlayer(videoPath, options);
    }
}
