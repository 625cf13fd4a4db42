/* Stand-in for the NetEase live player (not served by any registry): buffering choices. */
package com.netease.neliveplayer.playerkit.sdk.model;

public enum VideoBufferStrategy { LOW_LATENCY }
