package cn.selmemex.netclassroom.event;

/**
 * The head image was changed; path is the uploaded file.
 */
public class AvarEvent {
    private String path;

    public AvarEvent(String path) {
        this.path = path;
    }
}
