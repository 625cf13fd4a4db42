package cn.selmemex.netclassroom.event;

/**
 * The open web page whose URL contains url refreshes its data.
 */
public class RefreshWebEvent {
    private String url;

    public RefreshWebEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
