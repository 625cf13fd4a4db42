/*
 * Reply to saving a play record: the code and message inherited from Result, plus the ids of the
 * play record and the user view.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

public class SavePlayRecordRet extends Result implements Serializable {
    private static final long serialVersionUID = 1L;
    private String playrecordid;
    private String userviewid;

    public String getPlayrecordid() {
        return playrecordid;
    }

    public void setPlayrecordid(String playrecordid) {
        this.playrecordid = playrecordid;
    }

    public String getUserviewid() {
        return userviewid;
    }

    public void setUserviewid(String userviewid) {
        this.userviewid = userviewid;
    }
}
