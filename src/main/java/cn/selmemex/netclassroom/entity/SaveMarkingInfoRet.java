package cn.selmemex.netclassroom.entity;

/**
 * Answer to saving a mark; on failure flag "2" means tasks remain, "3" means all are done.
 */
public class SaveMarkingInfoRet extends Result {
    private String flag;

    public String getFlag() {
        return flag;
    }
}
