/* Stand-in for the playerbase library (not served by any registry): the player events that
   BaseVideoView reports, with the codes the app's activities switch on. */
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    /** bundle "serializable_data": the DataSource */
    int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    int PLAYER_EVENT_ON_PREPARED = -99018;
    int PLAYER_EVENT_ON_START = -99022;
    int PLAYER_EVENT_ON_PAUSE = -99005;
    int PLAYER_EVENT_ON_RESUME = -99006;
    int PLAYER_EVENT_ON_STOP = -99013;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    /** bundle "int_arg1": position in ms, "int_arg2": duration in ms */
    int PLAYER_EVENT_ON_TIMER_UPDATE = -99019;
    int PLAYER_EVENT_ON_SEEK_COMPLETE = -99023;

    void onPlayerEvent(int eventCode, Bundle bundle);
}
