/* Stand-in for the playerbase library (not served by any registry): carries out the covers'
   requests on the BaseVideoView; the activity overrides it to hear the covers' own events. */
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {
    public static final int EVENT_CODE_REQUEST_PAUSE = -66001;
    public static final int EVENT_CODE_REQUEST_RESUME = -66003;
    public static final int EVENT_CODE_REQUEST_SEEK = -66005;
    public static final int EVENT_CODE_REQUEST_RETRY = -66007;

    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case EVENT_CODE_REQUEST_PAUSE:
                assist.pause();
                break;
            case EVENT_CODE_REQUEST_RESUME:
                assist.resume();
                break;
            case EVENT_CODE_REQUEST_SEEK:
                assist.seekTo(bundle.getInt("int_data"));
                break;
            case EVENT_CODE_REQUEST_RETRY:
                requestRetry(assist, bundle);
                break;
        }
    }

    public void requestRetry(BaseVideoView videoView, Bundle bundle) {
        videoView.rePlay(bundle.getInt("int_data"));
    }
}
