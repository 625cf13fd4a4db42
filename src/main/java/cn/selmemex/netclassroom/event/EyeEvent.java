package cn.selmemex.netclassroom.event;

/**
 * Result of switching the eye guard on.
 */
public class EyeEvent {
    private boolean openSuccess;

    public EyeEvent(boolean openSuccess) {
        this.openSuccess = openSuccess;
    }

    public boolean isOpenSuccess() {
        return openSuccess;
    }
}
