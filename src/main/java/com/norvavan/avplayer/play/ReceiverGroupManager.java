/*
 * Builds playerbase receiver groups for the players. The video group gets no group value and holds
 * the gesture cover and the play controls. The audio group holds only the audio controls and uses
 * the group value the caller passes in, through which the page can feed keys such as "audio_list".
 * Each call creates new covers.
 */
package com.norvavan.avplayer.play;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.norvavan.avplayer.cover.ControllerCover;
import com.norvavan.avplayer.cover.ControllerCoverAudio;
import com.norvavan.avplayer.cover.GestureCover;

/**
 * Builds the players' covers: gestures and play controls for video, the audio controls for audio.
 */
public class ReceiverGroupManager {
    /**
     * Created on the first call to get and kept afterwards.
     */
    private static ReceiverGroupManager sInstance;

    public static ReceiverGroupManager get() {
        if (sInstance == null) {
            sInstance = new ReceiverGroupManager();
        }
        return sInstance;
    }

    public ReceiverGroup getReceiverGroup(Context context) {
        ReceiverGroup receiverGroup = new ReceiverGroup(null);
        receiverGroup.addReceiver(new GestureCover(context));
        receiverGroup.addReceiver(new ControllerCover(context));
        return receiverGroup;
    }

    public ReceiverGroup getAudioReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup receiverGroup = new ReceiverGroup(groupValue);
        receiverGroup.addReceiver(new ControllerCoverAudio(context));
        return receiverGroup;
    }
}
