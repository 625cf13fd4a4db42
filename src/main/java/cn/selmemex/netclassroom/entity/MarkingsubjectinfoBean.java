/*
 * Describes the exam question being marked: the ids that locate it, label text, type, scoring
 * rules and a page with its full text.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * The exam question being marked.
 */
public class MarkingsubjectinfoBean implements Serializable {
    private int examid;
    private int captionsubjectid;
    private String subjectlabelinfo;
    private String subjecttype;
    private String subjectscoretype;
    /**
     * The full score is a string, so it must be parsed before any arithmetic.
     */
    private String subjectfullscore;
    /**
     * The question body is loaded from this URL, not held inline.
     */
    private String subjectdetailhtmlurl;

    public int getExamid() {
        return examid;
    }

    public int getCaptionsubjectid() {
        return captionsubjectid;
    }

    public String getSubjectlabelinfo() {
        return subjectlabelinfo;
    }

    public String getSubjecttype() {
        return subjecttype;
    }

    public String getSubjectscoretype() {
        return subjectscoretype;
    }

    public String getSubjectfullscore() {
        return subjectfullscore;
    }

    public String getSubjectdetailhtmlurl() {
        return subjectdetailhtmlurl;
    }
}
