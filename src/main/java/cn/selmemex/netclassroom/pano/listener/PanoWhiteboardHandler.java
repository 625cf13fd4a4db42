/*
 * Contract for whiteboard event receivers. It covers paging, image loading, zoom, role, content
 * and snapshot updates, raw messages, background images, and document transcode, create, delete
 * and switch results. It also covers vision sharing start and stop. All fourteen methods are
 * abstract, so each implementation must define every one.
 */
package cn.selmemex.netclassroom.pano.listener;

import com.welvavia.rtc.api.Constants;

/**
 * PanoWhiteboardCallback calls every registered implementation of this interface with the
 * arguments of the whiteboard callback of the same name, unchanged.
 */
public interface PanoWhiteboardHandler {

    void onPageNumberChanged(int curPage, int totalPages);

    void onImageStateChanged(String url, Constants.WBImageState state);

    void onViewScaleChanged(float scale);

    void onRoleTypeChanged(Constants.WBRoleType newRole);

    void onContentUpdated();

    void onSnapshotComplete(Constants.QResult result, String filename);

    /**
     * bytes is shared with the other handlers of the same event; copy it before changing it.
     */
    void onMessage(long userId, byte[] bytes);

    void onAddBackgroundImages(Constants.QResult result, String fileId);

    void onDocTranscodeStatus(Constants.QResult result, String fileId, int progress, int totalPages);

    void onCreateDoc(Constants.QResult result, String fileId);

    void onDeleteDoc(Constants.QResult result, String fileId);

    void onSwitchDoc(Constants.QResult result, String fileId);

    void onVisionShareStarted(long userId);

    void onVisionShareStopped(long userId);
}
