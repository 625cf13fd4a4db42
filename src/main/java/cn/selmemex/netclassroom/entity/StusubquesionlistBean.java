/*
 * Records a student's result for one question: the score as text, whether the teacher has
 * annotated it, the question id and a status flag.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

public class StusubquesionlistBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String score;           //分数
    private boolean ismarked;       //老师是否批注过该题
    private int questionid;         //题目id
    /**
     * Worked case: flag 3 means the teacher marked the answer half right, and flag 0 marks a
     * choice question.
     */
    private int flag;               // 0：选择题，1：老师还没批改，2：老师批改全对，3：老师批改半对，4：老师批改全错

    /**
     * Every new entry starts with ismarked false whatever the flag says, so a caller must call
     * setIsmarked after annotating the question.
     */
    public StusubquesionlistBean(int questionid,String score,int flag){
        this.score = score;
        this.ismarked = false;
        this.questionid = questionid;
        this.flag = flag;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isIsmarked() {
        return ismarked;
    }

    public void setIsmarked(boolean ismarked) {
        this.ismarked = ismarked;
    }

    public int getQuestionid() {
        return questionid;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
