/* Stand-in for the RTC/whiteboard SDK (not served by any registry): the whiteboard of an engine.
 * Every call is accepted and nothing is drawn or reported. Only the members the app calls. */
package com.welvavia.rtc.api;

public class RtcWhiteboard {

    public interface Callback {
        void onPageNumberChanged(int curPage, int totalPages);

        void onImageStateChanged(String url, Constants.WBImageState state);

        void onViewScaleChanged(float scale);

        void onRoleTypeChanged(Constants.WBRoleType newRole);

        void onContentUpdated();

        void onSnapshotComplete(Constants.QResult result, String filename);

        void onMessage(long userId, byte[] bytes);

        void onAddBackgroundImages(Constants.QResult result, String fileId);

        void onDocTranscodeStatus(Constants.QResult result, String fileId, int progress, int totalPages);

        void onCreateDoc(Constants.QResult result, String fileId);

        void onDeleteDoc(Constants.QResult result, String fileId);

        void onSwitchDoc(Constants.QResult result, String fileId);

        void onVisionShareStarted(long userId);

        void onVisionShareStopped(long userId);
    }

    public void setCallback(Callback callback) {
    }

    public void open(RtcWbView view) {
    }

    public void leave() {
    }

    public void setRoleType(Constants.WBRoleType type) {
    }

    public void initVision(WBVisionConfig config) {
    }

    public void startFollowVision() {
    }

    public void stopFollowVision() {
    }
}
