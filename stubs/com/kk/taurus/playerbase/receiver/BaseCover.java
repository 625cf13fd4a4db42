/* Stand-in for the playerbase library (not served by any registry): a view laid over the
   BaseVideoView that hears the player's events and the group's values and sends requests to the
   view's OnVideoViewEventHandler. */
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public abstract class BaseCover implements GroupValue.OnGroupValueUpdateListener {
    private final Context mContext;
    private final View mCoverView;
    private ReceiverGroup mGroup;
    private BaseVideoView mHost;

    public BaseCover(Context context) {
        mContext = context;
        mCoverView = onCreateCoverView(context);
    }

    protected abstract View onCreateCoverView(Context context);

    void bindGroup(ReceiverGroup group) {
        mGroup = group;
    }

    public void bindHost(BaseVideoView host) {
        mHost = host;
    }

    public View getView() {
        return mCoverView;
    }

    public Context getContext() {
        return mContext;
    }

    public GroupValue getGroupValue() {
        return mGroup.getGroupValue();
    }

    /** The player's state, see BaseVideoView.STATE_*. */
    public int getState() {
        return mHost.getState();
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onValueUpdate(String key, Object value) {
    }

    /** Goes to the activity's OnVideoViewEventHandler.onAssistHandle. */
    protected void notifyReceiverEvent(int eventCode, Bundle bundle) {
        mHost.onCoverEvent(eventCode, bundle);
    }

    protected void requestPause(Bundle bundle) {
        notifyReceiverEvent(OnVideoViewEventHandler.EVENT_CODE_REQUEST_PAUSE, bundle);
    }

    protected void requestResume(Bundle bundle) {
        notifyReceiverEvent(OnVideoViewEventHandler.EVENT_CODE_REQUEST_RESUME, bundle);
    }

    /** bundle "int_data": the position in ms */
    protected void requestSeek(Bundle bundle) {
        notifyReceiverEvent(OnVideoViewEventHandler.EVENT_CODE_REQUEST_SEEK, bundle);
    }

    /** bundle "int_data": the position in ms to play again from */
    protected void requestRetry(Bundle bundle) {
        notifyReceiverEvent(OnVideoViewEventHandler.EVENT_CODE_REQUEST_RETRY, bundle);
    }
}
