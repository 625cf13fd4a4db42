/*
 * Receives whiteboard callbacks from the RTC library and relays each to every registered
 * PanoWhiteboardHandler with the arguments untouched. Its structure mirrors PanoEngineCallback.
 * The overrides capture arguments in lambdas, and dispatch posts one runnable that reads the
 * handler list when it runs. The list is an unsynchronized ArrayList that only addHandler and
 * removeHandler change.
 */
package cn.selmemex.netclassroom.pano.listener;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcWhiteboard;

import java.util.ArrayList;
import java.util.function.Consumer;

import video.pano.rtc.base.thread.ThreadUtils;

/**
 * 分发白板的事件回调, like PanoEngineCallbackRtm: each event reaches the handlers, in the order
 * they were added, through a runnable passed to ThreadUtils.runOnUiThread.
 */
public class PanoWhiteboardCallback implements RtcWhiteboard.Callback {

    /**
     * Duplicates are allowed, so a handler registered twice sees each event twice, and one removal
     * drops only one copy.
     */
    private final ArrayList<PanoWhiteboardHandler> mHandler = new ArrayList<>();

    public void addHandler(PanoWhiteboardHandler h) {
        // Change the list only on the UI thread and not from inside a handler, since the dispatch
        // loop iterates it there and a change mid-loop throws ConcurrentModificationException.
        mHandler.add(h);
    }

    public void removeHandler(PanoWhiteboardHandler h) {
        mHandler.remove(h);
    }

    private void dispatch(Consumer<PanoWhiteboardHandler> event) {
        ThreadUtils.runOnUiThread(() -> {
            // An exception from one handler ends the loop, and later handlers miss that event.
            for (PanoWhiteboardHandler h : mHandler)
                event.accept(h);
        });
    }

    @Override
    public void onPageNumberChanged(int curPage, int totalPages) {
        dispatch(h -> h.onPageNumberChanged(curPage, totalPages));
    }

    @Override
    public void onImageStateChanged(String url, Constants.WBImageState state) {
        dispatch(h -> h.onImageStateChanged(url, state));
    }

    @Override
    public void onViewScaleChanged(float scale) {
        dispatch(h -> h.onViewScaleChanged(scale));
    }

    @Override
    public void onRoleTypeChanged(Constants.WBRoleType newRole) {
        dispatch(h -> h.onRoleTypeChanged(newRole));
    }

    @Override
    public void onContentUpdated() {
        // Carries no data; handlers learn only that content changed.
        dispatch(h -> h.onContentUpdated());
    }

    @Override
    public void onSnapshotComplete(Constants.QResult result, String filename) {
        dispatch(h -> h.onSnapshotComplete(result, filename));
    }

    @Override
    public void onMessage(long userId, byte[] bytes) {
        // The same byte array reaches every handler, so none should modify it in place.
        dispatch(h -> h.onMessage(userId, bytes));
    }

    @Override
    public void onAddBackgroundImages(Constants.QResult result, String fileId) {
        dispatch(h -> h.onAddBackgroundImages(result, fileId));
    }

    @Override
    public void onDocTranscodeStatus(Constants.QResult result, String fileId, int progress, int totalPages) {
        // progress and totalPages pass through as received; this class does no range checks.
        dispatch(h -> h.onDocTranscodeStatus(result, fileId, progress, totalPages));
    }

    @Override
    public void onCreateDoc(Constants.QResult result, String fileId) {
        dispatch(h -> h.onCreateDoc(result, fileId));
    }

    @Override
    public void onDeleteDoc(Constants.QResult result, String fileId) {
        dispatch(h -> h.onDeleteDoc(result, fileId));
    }

    @Override
    public void onSwitchDoc(Constants.QResult result, String fileId) {
        dispatch(h -> h.onSwitchDoc(result, fileId));
    }

    @Override
    public void onVisionShareStarted(long userId) {
        dispatch(h -> h.onVisionShareStarted(userId));
    }

    @Override
    public void onVisionShareStopped(long userId) {
        dispatch(h -> h.onVisionShareStopped(userId));
    }
}
