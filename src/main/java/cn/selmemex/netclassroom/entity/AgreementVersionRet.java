package cn.selmemex.netclassroom.entity;

/**
 * Version of the app agreement; isPopout "NO" skips the agreement dialog.
 */
public class AgreementVersionRet extends Result {
    private String isPopout;
    private String version;

    public String getIsPopout() {
        return isPopout;
    }

    public String getVersion() {
        return version;
    }
}
