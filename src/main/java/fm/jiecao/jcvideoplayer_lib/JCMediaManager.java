package fm.jiecao.jcvideoplayer_lib;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;

/**
 * The one MediaPlayer, made anew on each prepare, its callbacks going to the player that asked;
 * also keeps the picture's Surface and the speed.
 */
public class JCMediaManager {
    private static JCMediaManager sInstance;

    /** null before a prepare and after a release */
    public MediaPlayer simpleExoPlayer;
    private Surface surface;
    float speed = 1.0f;

    public static JCMediaManager instance() {
        if (sInstance == null) {
            sInstance = new JCMediaManager();
        }
        return sInstance;
    }

    /** Any failure, a bad url too, goes to player.onError. */
    void prepare(String url, JCVideoPlayer player) {
        releaseMediaPlayer();
        simpleExoPlayer = new MediaPlayer();
        simpleExoPlayer.setOnPreparedListener(player);
        simpleExoPlayer.setOnCompletionListener(player);
        simpleExoPlayer.setOnErrorListener(player);
        simpleExoPlayer.setOnInfoListener(player);
        if (surface != null) {
            simpleExoPlayer.setSurface(surface);
        }
        try {
            simpleExoPlayer.setDataSource(url);
            simpleExoPlayer.prepareAsync();
        } catch (Exception e) {
            player.onError(simpleExoPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void start() {
        simpleExoPlayer.start();
        if (speed != 1.0f) {
            setSpeed(speed);
        }
    }

    /** Only kept while not playing (setting a speed would start a paused player); start sets it. */
    void setSpeed(float speed) {
        this.speed = speed;
        if (simpleExoPlayer != null && simpleExoPlayer.isPlaying() && Build.VERSION.SDK_INT >= 23) {
            simpleExoPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    void setSurface(Surface surface) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setSurface(surface);
        }
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = surface;
    }

    void releaseMediaPlayer() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }
}
