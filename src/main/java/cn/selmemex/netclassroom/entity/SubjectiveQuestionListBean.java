/*
 * Describes one subjective question of a homework: its id, the id of its homework, type code,
 * option count, sequence number and creation time. It also links the question to the student's
 * result for it through a StusubquesionlistBean.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

public class SubjectiveQuestionListBean  implements Serializable {
    private static final long serialVersionUID = 1L;
    private long createDatetime;
    private int homeworkId;
    private int id;
    private int optionCount;
    private String questiontypeCode;
    private int seq;
    /**
     * The student's result for this question, kept apart from the question data so each can be set
     * separately; it stays null until setStusubquesionlistBean is called.
     */
    private StusubquesionlistBean stusubquesionlistBean;


    public long getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(long createDatetime) {
        this.createDatetime = createDatetime;
    }

    public int getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public String getQuestiontypeCode() {
        return questiontypeCode;
    }

    public void setQuestiontypeCode(String questiontypeCode) {
        this.questiontypeCode = questiontypeCode;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public StusubquesionlistBean getStusubquesionlistBean() {
        return stusubquesionlistBean;
    }

    public void setStusubquesionlistBean(StusubquesionlistBean stusubquesionlistBean) {
        this.stusubquesionlistBean = stusubquesionlistBean;
    }
}
