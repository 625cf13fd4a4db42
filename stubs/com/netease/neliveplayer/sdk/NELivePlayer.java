/* Stand-in for the NetEase live player (not served by any registry): the low-level player. No
 * decoding: prepareAsync reports prepared on the main looper, start and pause set the playing
 * state. Only the members the app calls. */
package com.netease.neliveplayer.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.netease.neliveplayer.sdk.model.NESDKConfig;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class NELivePlayer {

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer mp, int what, int extra);
    }

    public interface OnDataUploadListener {
        boolean onDataUpload(String url, String data);

        boolean onDocumentUpload(String url, Map<String, String> params, Map<String, String> filepaths);
    }

    public interface OnCurrentSyncTimestampListener {
        void onCurrentSyncTimestamp(long timestamp);
    }

    public interface OnCurrentSyncContentListener {
        void onCurrentSyncContent(List<String> content);
    }

    public static class NEVideoRawData {
    }

    public static class NEAudioRawData {
    }

    private OnPreparedListener mOnPrepared;
    private boolean mPlaying;

    public static void init(Context context, NESDKConfig config) {
    }

    public static NELivePlayer create() {
        return new NELivePlayer();
    }

    public void setBufferStrategy(int strategy) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setMute(boolean mute) {
    }

    public void setDataSource(String path) throws IOException {
    }

    public void setSurface(Surface surface) {
    }

    /** Nothing is reported once the player is released. */
    public void prepareAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mOnPrepared != null) mOnPrepared.onPrepared(this);
        });
    }

    public void start() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void release() {
        mPlaying = false;
        mOnPrepared = null;
    }
}
