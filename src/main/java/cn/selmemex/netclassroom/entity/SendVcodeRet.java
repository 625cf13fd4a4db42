package cn.selmemex.netclassroom.entity;

/**
 * The verification code sent and the mobile it went to.
 */
public class SendVcodeRet extends Result {
    private String vcode;
    private String mobile;

    public String getVcode() {
        return vcode;
    }

    public String getMobile() {
        return mobile;
    }
}
