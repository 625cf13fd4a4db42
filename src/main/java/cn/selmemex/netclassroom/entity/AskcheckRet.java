package cn.selmemex.netclassroom.entity;

/**
 * Whether the user may ask now: flag "AVAILABLE" allows it, desc tells why not.
 */
public class AskcheckRet extends Result {
    private String flag;
    private String desc;

    public String getFlag() {
        return flag;
    }

    public String getDesc() {
        return desc;
    }
}
