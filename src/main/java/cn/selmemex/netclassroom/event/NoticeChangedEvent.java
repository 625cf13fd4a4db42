package cn.selmemex.netclassroom.event;

/**
 * A notice was added, edited or deleted, so the notice list reloads.
 */
public class NoticeChangedEvent {
    private String noticeid;

    public NoticeChangedEvent(String noticeid) {
        this.noticeid = noticeid;
    }
}
