/*
 * Describes one answer posted to a question: its text, date, author name, avatar path and id, plus
 * attached pictures and voice items. AskinfolistBean holds a list of these, and askid points back
 * to the question's aksid. All members are unchecked getters and setters.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * answerinfolistBean
 */
public class AnswerinfolistBean implements Serializable {
    /**
     * answercontent : 答案1
     * answerdate : 2018-11-06 08:35
     * answerid : 1
     * answeruname :
     * answeruserheadurl : uploadfile/head/file-40823b8b-2c6e-4e2e-9723-9782c5a68522.jpg
     * answeruserid : 11150001
     * askid : 1
     * answerpicurllist : [""]
     * answervoiceinfolist : []
     */

    private static final long serialVersionUID = 1L;
    private String answercontent;
    /**
     * Dates stay as formatted strings such as "yyyy-MM-dd HH:mm"; nothing here parses them.
     */
    private String answerdate;
    private int answerid;
    private String answeruname;
    /**
     * Avatar paths are server-relative, beginning with uploadfile/ in the sample.
     */
    private String answeruserheadurl;
    private int answeruserid;
    /**
     * Holds the same value as the owning AskinfolistBean's aksid, though the key is spelled
     * differently on the two sides.
     */
    private int askid;
    /**
     * In the sample this list holds a single empty string rather than being empty, so code showing
     * pictures should skip blank entries.
     */
    private List<String> answerpicurllist;
    private List<VoiceinfolistBean> answervoiceinfolist;

    public int getAskid() {
        return askid;
    }

    public void setAskid(int askid) {
        this.askid = askid;
    }

    public String getAnswercontent() {
        return answercontent;
    }

    public void setAnswercontent(String answercontent) {
        this.answercontent = answercontent;
    }

    public String getAnswerdate() {
        return answerdate;
    }

    public void setAnswerdate(String answerdate) {
        this.answerdate = answerdate;
    }

    public int getAnswerid() {
        return answerid;
    }

    public void setAnswerid(int answerid) {
        this.answerid = answerid;
    }

    public String getAnsweruname() {
        return answeruname;
    }

    public void setAnsweruname(String answeruname) {
        this.answeruname = answeruname;
    }

    public String getAnsweruserheadurl() {
        return answeruserheadurl;
    }

    public void setAnsweruserheadurl(String answeruserheadurl) {
        this.answeruserheadurl = answeruserheadurl;
    }

    public int getAnsweruserid() {
        return answeruserid;
    }

    public void setAnsweruserid(int answeruserid) {
        this.answeruserid = answeruserid;
    }

    public List<String> getAnswerpicurllist() {
        return answerpicurllist;
    }

    public void setAnswerpicurllist(List<String> answerpicurllist) {
        this.answerpicurllist = answerpicurllist;
    }

    public List<VoiceinfolistBean> getAnswervoiceinfolist() {
        return answervoiceinfolist;
    }

    public void setAnswervoiceinfolist(List<VoiceinfolistBean> answervoiceinfolist) {
        this.answervoiceinfolist = answervoiceinfolist;
    }
}
