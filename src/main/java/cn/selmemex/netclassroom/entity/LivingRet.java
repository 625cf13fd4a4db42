package cn.selmemex.netclassroom.entity;

/**
 * Access token of the interactive class.
 */
public class LivingRet extends Result {
    private String unilivetoken;

    public String getUnilivetoken() {
        return unilivetoken;
    }
}
