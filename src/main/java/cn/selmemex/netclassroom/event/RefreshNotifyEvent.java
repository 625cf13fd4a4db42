package cn.selmemex.netclassroom.event;

/**
 * A web page asks the native lists to refresh: refreshtype names the list, param carries the
 * changed item as JSON.
 */
public class RefreshNotifyEvent {
    private String refreshtype;
    private String param;

    public RefreshNotifyEvent(String refreshtype, String param) {
        this.refreshtype = refreshtype;
        this.param = param;
    }

    public String getRefreshtype() {
        return refreshtype;
    }

    public String getParam() {
        return param;
    }
}
