/*
 * Configures JCVideoPlayer views for a given URL and wraps a few static player-manager calls. The
 * public setVideoPlayer passes its arguments to the private overload, which stores the player in
 * mJcVideoPlayer and calls setUp; the public one then attaches the title ViewGroup. isPlaying
 * reads that stored player, so it reports false until setVideoPlayer has run. isNowPlaying and
 * clearVideoProgressMap act on static JCVideoPlayer state shared by every player, and
 * setVideoImage loads an image through ImageLoader with the saved context.
 */
package cn.selmemex.netclassroom.utils.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.selmemex.netclassroom.utils.ImageLoader;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerVideo;

public class PlayerWrapper {
    private static final String TAG = "PlayerWrapper";

    /**
     * Kept only for setVideoImage, which passes it to ImageLoader.
     */
    private Context mContext;
    /**
     * Last player passed to setVideoPlayer; null until then, which isPlaying treats as not
     * playing.
     */
    private JCVideoPlayer mJcVideoPlayer;

    /**
     * Builds a JCVideoPlayerStandard from the given context and keeps it in jcVideoPlayerStandard.
     */
    public PlayerWrapper(Context context) {
        mContext = context;
        if (jcVideoPlayerStandard == null) {
            jcVideoPlayerStandard = new JCVideoPlayerStandard(context);
        }
    }

    /**
     * The Boolean landscape reaches here already boxed from the public overload. Note that setUp
     * takes title after onProgressEnableListener, not next to url.
     */
    private void setVideoPlayer(JCVideoPlayer jcVideoPlayer, final String url, String title, String pos, JCVideoPlayer.OnVideoShare onVideoShare, JCVideoPlayer.OnPlayProgressListener onPlayProgressListener, JCVideoPlayer.OnProgressEnableListener onProgressEnableListener, Boolean landscape, JCVideoPlayer.OnBackPressListener onBackPressListener, JCVideoPlayer.OnUiWitStateAndScreen onUiWitStateAndScreen, JCUserAction jcUserAction, String haoDoc, boolean questionCard, CompoundButton.OnCheckedChangeListener onEyeCheckedListener, boolean s) {
        mJcVideoPlayer = jcVideoPlayer;
        mJcVideoPlayer.setOnVideoShareClickListener(onVideoShare);
        // Passes 1 as setUp's second argument and an empty OnAddPlayCount, so play-count callbacks
        // from the player do nothing.
        mJcVideoPlayer.setUp(url, 1, pos, new JCVideoPlayer.OnAddPlayCount() {
            @Override
            public void onAddPlayCount(String id) {
            }
        }, onPlayProgressListener, onProgressEnableListener,title,landscape,onBackPressListener,onUiWitStateAndScreen,jcUserAction,haoDoc,questionCard,onEyeCheckedListener,s);
    }

    public void setVideoPlayer(JCVideoPlayerVideo jcVideoPlayer, String url, String title, String pos, JCVideoPlayer.OnVideoShare onVideoShare, ViewGroup viewGroup, JCVideoPlayer.OnPlayProgressListener onPlayProgressListener, JCVideoPlayer.OnProgressEnableListener onProgressEnableListener, boolean landscape, JCVideoPlayer.OnBackPressListener onBackPressListener, JCVideoPlayer.OnUiWitStateAndScreen onUiWitStateAndScreen, JCUserAction jcUserAction, String haoDoc, boolean questionCard, CompoundButton.OnCheckedChangeListener onEyeCheckedListener, boolean s) {
        setVideoPlayer(jcVideoPlayer, url, title, pos, onVideoShare, onPlayProgressListener, onProgressEnableListener, landscape, onBackPressListener, onUiWitStateAndScreen, jcUserAction, haoDoc, questionCard, onEyeCheckedListener, s);
        // Runs after setUp, so the title container is attached to a player that is already set up.
        jcVideoPlayer.setTitle(viewGroup);
    }

    private JCVideoPlayerStandard jcVideoPlayerStandard;

    public void setVideoImage(String url, ImageView view) {
        ImageLoader.showCateImageView(mContext, url, view);
    }


    /**
     * v must be a ViewGroup, or the cast throws ClassCastException; the cast only runs when a
     * current player exists. indexOfChild checks direct children only. For example, if the player
     * is a direct child of v in state 2, every video is released, but a player nested one level
     * deeper is left alone.
     */
    public void isNowPlaying(View v) {
        if (JCVideoPlayerManager.getCurrentJcvdOnFirtFloor() != null) {
            // Assumes the manager's current first-floor object is a JCVideoPlayer; any other type
            // fails this cast.
            JCVideoPlayer player = (JCVideoPlayer) JCVideoPlayerManager.getCurrentJcvdOnFirtFloor();
            ViewGroup viewGroup = (ViewGroup) v;
            // Release when the current player sits in this group and is in state 1 or 2
            if (viewGroup.indexOfChild(player) != -1 && player.currentState == 1
                    || viewGroup.indexOfChild(player) != -1 && player.currentState == 2) {
                JCVideoPlayer.releaseAllVideos();

            }

        }
    }


    /**
     * Only state 2 counts as playing here; it is the same value isNowPlaying releases on.
     */
    public boolean isPlaying() {
        return mJcVideoPlayer != null && mJcVideoPlayer.currentState == 2;
    }

    /**
     * Static call, so progress saved for every player is cleared, not just mJcVideoPlayer's.
     */
    public void clearVideoProgressMap() {
        JCVideoPlayer.removeAllVideoProgress();
    }

}
