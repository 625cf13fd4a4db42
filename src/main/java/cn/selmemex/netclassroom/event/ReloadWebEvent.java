package cn.selmemex.netclassroom.event;

/**
 * The open web page whose URL contains url reloads.
 */
public class ReloadWebEvent {
    private String url;

    public ReloadWebEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
