/*
 * Models one question with its author details, status flags, attached pictures and voice items,
 * and the answers posted to it. It is the element type of AsklistTRet's list and the payload of
 * AskDetailTRet. Field names mirror the JSON keys in the sample. Every member is a plain getter or
 * setter, and expandstatus has no counterpart among those keys.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * askinfolistBean
 */
public class AskinfolistBean implements Serializable{
    /**
     * aksid : 1
     * askcontent : 中国的首都是？
     * askdate : 2018-11-05 11:43
     * askstatus : 2
     * asktopflag : 1
     * asktopdatetime :
     * askuname : test
     * askuserheadurl :
     * askuserid : 94830000
     * askuserisforbid : 0
     * askvoiceinfolist : []
     * askpicurllist : ["uploadfile/issue/2018-11-05-11-43-53/3dcc50f3bce5c13bb111652ffcbee61b.jpg"]
     * answerinfolist : [{"answercontent":"答案1","answerdate":"2018-11-06 08:35","answerid":1,"answeruname":"","answeruserheadurl":"uploadfile/head/file-40823b8b-2c6e-4e2e-9723-9782c5a68522.jpg","answeruserid":11150001,"askid":1,"answerpicurllist":[""],"answervoiceinfolist":[]}]
     */
    private static final long serialVersionUID = 1L;
    /**
     * The id key is spelled aksid, as in the sample JSON; answers refer back to it through their
     * askid field.
     */
    private int aksid;
    private String askcontent;
    private String askdate;
    /**
     * askstatus, asktopflag and askuserisforbid are flag strings ("2", "1" and "0" in the sample),
     * held as text, not ints.
     */
    private String askstatus;
    private String asktopflag;
    /**
     * Can be an empty string, as in the sample, even when asktopflag is "1".
     */
    private String asktopdatetime;
    private String askuname;
    /**
     * Avatar path, which the sample leaves empty; an empty string here is distinct from null.
     */
    private String askuserheadurl;
    private int askuserid;
    private String askuserisforbid;
    private List<VoiceinfolistBean> askvoiceinfolist;
    /**
     * Picture paths are server-relative, beginning with uploadfile/ in the sample.
     */
    private List<String> askpicurllist;
    private List<AnswerinfolistBean> answerinfolist;
    /**
     * Client-side state that starts false on construction and changes only through
     * setExpandstatus. It is not among the sample keys.
     */
    private boolean expandstatus = false;

    public int getAksid() {
        return aksid;
    }

    public void setAksid(int aksid) {
        this.aksid = aksid;
    }

    public String getAskcontent() {
        return askcontent;
    }

    public void setAskcontent(String askcontent) {
        this.askcontent = askcontent;
    }

    public String getAskdate() {
        return askdate;
    }

    public void setAskdate(String askdate) {
        this.askdate = askdate;
    }

    public String getAskstatus() {
        return askstatus;
    }

    public void setAskstatus(String askstatus) {
        this.askstatus = askstatus;
    }

    public String getAsktopflag() {
        return asktopflag;
    }

    public void setAsktopflag(String asktopflag) {
        this.asktopflag = asktopflag;
    }

    public String getAsktopdatetime() {
        return asktopdatetime;
    }

    public void setAsktopdatetime(String asktopdatetime) {
        this.asktopdatetime = asktopdatetime;
    }

    public String getAskuname() {
        return askuname;
    }

    public void setAskuname(String askuname) {
        this.askuname = askuname;
    }

    public String getAskuserheadurl() {
        return askuserheadurl;
    }

    public void setAskuserheadurl(String askuserheadurl) {
        this.askuserheadurl = askuserheadurl;
    }

    public int getAskuserid() {
        return askuserid;
    }

    public void setAskuserid(int askuserid) {
        this.askuserid = askuserid;
    }

    public String getAskuserisforbid() {
        return askuserisforbid;
    }

    public void setAskuserisforbid(String askuserisforbid) {
        this.askuserisforbid = askuserisforbid;
    }

    public List<VoiceinfolistBean> getAskvoiceinfolist() {
        return askvoiceinfolist;
    }

    public void setAskvoiceinfolist(List<VoiceinfolistBean> askvoiceinfolist) {
        this.askvoiceinfolist = askvoiceinfolist;
    }

    public List<String> getAskpicurllist() {
        return askpicurllist;
    }

    public void setAskpicurllist(List<String> askpicurllist) {
        this.askpicurllist = askpicurllist;
    }

    public List<AnswerinfolistBean> getAnswerinfolist() {
        return answerinfolist;
    }

    public void setAnswerinfolist(List<AnswerinfolistBean> answerinfolist) {
        this.answerinfolist = answerinfolist;
    }

    public boolean isExpandstatus() {
        return expandstatus;
    }

    public void setExpandstatus(boolean expandstatus) {
        this.expandstatus = expandstatus;
    }

}
