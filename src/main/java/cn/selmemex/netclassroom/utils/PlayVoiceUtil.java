/*
 * Plays one voice clip from a URL and keeps a single static MediaPlayer reference across
 * instances. playVoice releases the previous player, prepares a new one asynchronously and starts
 * it once ready. On completion the player releases itself and clears the static slot only if it is
 * still the current one.
 */
package cn.selmemex.netclassroom.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放一条网络语音；开始新的播放时先停掉上一条
 */
public class PlayVoiceUtil {
    /**
     * Shared by all instances, so a new clip stops whichever clip is playing.
     */
    private static MediaPlayer sPlayer;

    private Context context;
    private String voiceUrl;

    public PlayVoiceUtil(Context context, String voiceUrl) {
        this.context = context;
        this.voiceUrl = voiceUrl;
    }

    public void playVoice() {
        if (sPlayer != null) {
            sPlayer.release();
        }
        final MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        try {
            player.setDataSource(CustomUtil.getFinalUrl(voiceUrl));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(context, "语音播放失败");
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // A later playVoice may already have replaced sPlayer; the identity check keeps
                // that newer player.
                if (sPlayer == mp) {
                    sPlayer = null;
                }
            }
        });
        // Prepares without blocking the calling thread while the stream buffers; onPrepared starts
        // playback.
        player.prepareAsync();
    }
}
