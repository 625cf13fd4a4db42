/*
 * Holds one picture of a student's homework submission: its id, the student's image address and
 * the teacher-added image address, plus a markLocalDoc string.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

public class StusubdoclistBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String studoc;      //学生作业图片地址
    private int id;             //图片id
    private String tchdoc;      //老师增加的图片地址
    /**
     * This class gives markLocalDoc no meaning; it is only set and read through its two accessors.
     */
    private String markLocalDoc;

    public String getStudoc() {
        return studoc;
    }

    public void setStudoc(String studoc) {
        this.studoc = studoc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTchdoc() {
        return tchdoc;
    }

    public void setTchdoc(String tchdoc) {
        this.tchdoc = tchdoc;
    }

    public String getMarkLocalDoc() {
        return markLocalDoc;
    }

    public void setMarkLocalDoc(String markLocalDoc) {
        this.markLocalDoc = markLocalDoc;
    }
}
