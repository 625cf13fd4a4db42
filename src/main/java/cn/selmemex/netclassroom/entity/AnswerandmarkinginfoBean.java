/*
 * Carries one student's answer to an exam question together with its marking result, as nested in
 * the answer and appeal responses in this package. Field names mirror the JSON keys in the sample
 * below. The answer and marking parts sit in two nested serializable classes. Every member is a
 * plain getter or setter with no checks, so any field stays null or 0 until set.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * answerandmarkinginfoBean
 */
public class AnswerandmarkinginfoBean implements Serializable {
    /**
     * answerinfo : {"useranswerimgurl":"","useranswerlist":["uploadfile/answer/2019-01-05-13-19-15/f56f0ebddb028ce0fab138dd2635d353.jpg"]}
     * isanswer : 1
     * ismarking : 1
     * markinginfo : {"isright":"0","markingimgurl":"","markinguserid":11150001,"score":"0"}
     * userexamdetailid : 427
     * userexamid : 89
     * userid : 94830000
     * uname:str
     */

    private AnswerInfoBean answerInfo;
    /**
     * isanswer and ismarking are flag strings ("1" in the sample), held as text rather than as
     * booleans or ints.
     */
    private String isanswer;
    private String ismarking;
    private MarkinginfoBean markinginfo;
    /**
     * The ids are primitive ints, so an absent value reads as 0 rather than null.
     */
    private int userexamdetailid;
    private int userexamid;
    private int userid;
    private String uname;

    public AnswerInfoBean getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(AnswerInfoBean answerInfo) {
        this.answerInfo = answerInfo;
    }

    public String getIsanswer() {
        return isanswer;
    }

    public void setIsanswer(String isanswer) {
        this.isanswer = isanswer;
    }

    public String getIsmarking() {
        return ismarking;
    }

    public void setIsmarking(String ismarking) {
        this.ismarking = ismarking;
    }

    public MarkinginfoBean getMarkinginfo() {
        return markinginfo;
    }

    public void setMarkinginfo(MarkinginfoBean markinginfo) {
        this.markinginfo = markinginfo;
    }

    public int getUserexamdetailid() {
        return userexamdetailid;
    }

    public void setUserexamdetailid(int userexamdetailid) {
        this.userexamdetailid = userexamdetailid;
    }

    public int getUserexamid() {
        return userexamid;
    }

    public void setUserexamid(int userexamid) {
        this.userexamid = userexamid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUname(){
        return uname;
    }

    public void setUname(String uname){
        this.uname = uname;
    }

    /**
     * The answer side holds an optional image URL, which is empty in the sample, and a list of
     * uploaded answer file paths that begin with uploadfile/ in the sample.
     */
    public static class AnswerInfoBean implements Serializable {
        /**
         * useranswerimgurl :
         * useranswerlist : ["uploadfile/answer/2019-01-05-13-19-15/f56f0ebddb028ce0fab138dd2635d353.jpg"]
         */

        private String useranswerimgurl;
        /**
         * The setter stores the given list reference itself, so later changes to the caller's list
         * show through here.
         */
        private List<String> useranswerlist;

        public String getUseranswerimgurl() {
            return useranswerimgurl;
        }

        public void setUseranswerimgurl(String useranswerimgurl) {
            this.useranswerimgurl = useranswerimgurl;
        }

        public List<String> getUseranswerlist() {
            return useranswerlist;
        }

        public void setUseranswerlist(List<String> useranswerlist) {
            this.useranswerlist = useranswerlist;
        }
    }

    /**
     * The marking side holds whether the answer was judged right, the marker's id, an optional
     * marked-up image URL and the score.
     */
    public static class MarkinginfoBean implements Serializable {
        /**
         * isright : 0
         * markingimgurl :
         * markinguserid : 11150001
         * score : 0
         */

        private String isright;
        private String markingimgurl;
        private int markinguserid;
        /**
         * score and isright are strings ("0" in the sample), so arithmetic on the score needs an
         * explicit parse.
         */
        private String score;

        public String getIsright() {
            return isright;
        }

        public void setIsright(String isright) {
            this.isright = isright;
        }

        public String getMarkingimgurl() {
            return markingimgurl;
        }

        public void setMarkingimgurl(String markingimgurl) {
            this.markingimgurl = markingimgurl;
        }

        public int getMarkinguserid() {
            return markinguserid;
        }

        public void setMarkinguserid(int markinguserid) {
            this.markinguserid = markinguserid;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
