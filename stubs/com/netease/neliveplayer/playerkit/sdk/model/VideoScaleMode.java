/* Stand-in for the NetEase live player (not served by any registry): how the video fits its view. */
package com.netease.neliveplayer.playerkit.sdk.model;

public enum VideoScaleMode { NONE }
