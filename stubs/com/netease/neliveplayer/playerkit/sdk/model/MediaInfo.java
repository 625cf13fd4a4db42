/* Stand-in for the NetEase live player (not served by any registry): what onPrepared reports. */
package com.netease.neliveplayer.playerkit.sdk.model;

public class MediaInfo {
    private final String mVideoDecoderMode;

    public MediaInfo(String videoDecoderMode) {
        mVideoDecoderMode = videoDecoderMode;
    }

    /** "MediaCodec" for hardware decoding. */
    public String getVideoDecoderMode() {
        return mVideoDecoderMode;
    }

    @Override
    public String toString() {
        return "MediaInfo{videoDecoderMode=" + mVideoDecoderMode + "}";
    }
}
