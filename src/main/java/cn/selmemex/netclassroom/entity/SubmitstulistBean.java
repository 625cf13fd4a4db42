/*
 * One row of a homework's submission list for a single student: name, user id, submission id, a
 * float score, counts for objective questions, and whether marking is finished.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

public class SubmitstulistBean  implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A float here, while StusubquesionlistBean keeps each question's score as a String.
     */
    private float score;

    /**
     * Together with errorCount and allquestionCount these cover objective questions only. Nothing
     * here enforces correctCount + errorCount == allquestionCount; for example 8 right and 1 wrong
     * out of 10 is accepted as is.
     */
    private int correctCount;       //客观题做对的题目数量
    private int errorCount;     //客观题做错的题目数量
    private int allquestionCount;       //客观题的题目数量

    private boolean ismarked;       //是否完成批注
    private String uname;   //学生名字
    /**
     * An int here but a String in SaveMarkingInfoHwReq, so it must be converted when that request
     * is built from this row.
     */
    private int stusubmitid;    //学生作业id
    private int userid;     //学生id

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getAllquestionCount() {
        return allquestionCount;
    }

    public void setAllquestionCount(int allquestionCount) {
        this.allquestionCount = allquestionCount;
    }

    public boolean isIsmarked() {
        return ismarked;
    }

    public void setIsmarked(boolean ismarked) {
        this.ismarked = ismarked;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getStusubmitid() {
        return stusubmitid;
    }

    public void setStusubmitid(int stusubmitid) {
        this.stusubmitid = stusubmitid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
