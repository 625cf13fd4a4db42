package cn.selmemex.netclassroom.entity;

import java.util.List;

/**
 * One homework of the teacher; needscore 1 means the questions get scores.
 */
public class GethomeworkinfoRet extends Result {
    private int homeworkid;
    private int needscore;
    private List<SubjectiveQuestionListBean> subjectiveQuestionList;

    public int getHomeworkid() {
        return homeworkid;
    }

    public int getNeedscore() {
        return needscore;
    }

    public List<SubjectiveQuestionListBean> getSubjectiveQuestionList() {
        return subjectiveQuestionList;
    }
}
