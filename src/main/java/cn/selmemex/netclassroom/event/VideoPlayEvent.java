package cn.selmemex.netclassroom.event;

/**
 * Asks the playing video to change state; type is e.g. "pause".
 */
public class VideoPlayEvent {
    private String type;

    public VideoPlayEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
