/* Stand-in for the NetEase live player (not served by any registry): a live player without
 * decoding. start reports preparing, prepared, playing and the first frames, or an error for a
 * source that it can't open (none); stop reports stopped. Reports are posted on the main looper
 * to the observers registered by then; the position is the time spent playing. Only the members
 * the app calls. */
package com.netease.neliveplayer.playerkit.sdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class LivePlayer {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<LivePlayerObserver> mObservers = new ArrayList<>();
    private final String mPath;
    private final VideoOptions mOptions;
    private boolean mPlaying;
    private long mPlayedMs, mStartedAt;

    LivePlayer(String path, VideoOptions options) {
        mPath = path;
        mOptions = options;
    }

    public void registerPlayerObserver(LivePlayerObserver observer, boolean register) {
        if (register) {
            mObservers.add(observer);
        } else {
            mObservers.remove(observer);
        }
    }

    private void report(Consumer<LivePlayerObserver> event) {
        mMain.post(() -> {
            for (LivePlayerObserver o : new ArrayList<>(mObservers)) event.accept(o);
        });
    }

    public void start() {
        if (mPath == null || mPath.isEmpty()) {
            // nothing to open: the player fails as a player does
            report(o -> o.onError(-1, 0));
            return;
        }
        if (mPlaying) return;
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        report(o -> {
            o.onPreparing();
            o.onPrepared(new MediaInfo(mOptions.hardwareDecode ? "MediaCodec" : "Software"));
            o.onStateChanged(new StateInfo("PLAYING", 0));
            o.onFirstVideoRendered();
            o.onFirstAudioRendered();
        });
    }

    public void stop() {
        if (!mPlaying) return;
        mPlayedMs = getCurrentPosition();
        mPlaying = false;
        report(o -> o.onStateChanged(new StateInfo("STOPPED", 0)));
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getCurrentPosition() {
        return mPlayedMs + (mPlaying ? SystemClock.uptimeMillis() - mStartedAt : 0);
    }

    /** An empty frame: there is no video. */
    public Bitmap getSnapshot() {
        return Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
    }

    public void setMute(boolean mute) {
    }

    public void setVideoScaleMode(VideoScaleMode mode) {
    }

    public void setupRenderView(View renderView, VideoScaleMode mode) {
    }

    public void onActivityResume(boolean resumePlay) {
    }

    public void onActivityStop(boolean pausePlay) {
    }
}
