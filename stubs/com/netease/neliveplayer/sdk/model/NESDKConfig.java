/* Stand-in for the NetEase live player (not served by any registry): settings of NELivePlayer.init. */
package com.netease.neliveplayer.sdk.model;

import com.netease.neliveplayer.sdk.NELivePlayer;

public class NESDKConfig {
    public NELivePlayer.OnDataUploadListener dataUploadListener;
}
