/*
 * Reply describing one student's homework submission for marking: class and student names, ids,
 * submission time, and how many students submitted or were marked for that homework. It also
 * carries two lists, one of submitted pictures and one of per-question results. It extends Result,
 * so its code and msg are checked with Result.checkResult like any other reply.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

public class SubstudentinfoRet extends Result implements Serializable {
    private static final long serialVersionUID = 1L;

    private String classname;           //班级
    /**
     * allSubmitCount and markedCount are counts for the whole homework, so 12 marked out of 30
     * submitted shows the teacher's progress. Nothing here keeps markedCount at or below
     * allSubmitCount.
     */
    private int allSubmitCount;         //该次作业总共提交人数
    private int markedCount;            //老师已批阅的人数
    private long submittime;            //学生提交作业的时间
    private String uname;               //学生姓名
    private int stusubmitid;            //学生作业id
    private int userid;                 //学生id
    private int homeworkid;             //作业id

    /**
     * Each entry is one picture holding the student's and the teacher's image addresses; the list
     * is null until its setter is called.
     */
    private List<StusubdoclistBean> stusubdoclist;
    /**
     * Per-question score, marked state and flag for this submission, also null until set.
     */
    private List<StusubquesionlistBean> stusubquesionlist;


    public int getAllSubmitCount() {
        return allSubmitCount;
    }

    public void setAllSubmitCount(int allSubmitCount) {
        this.allSubmitCount = allSubmitCount;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getHomeworkid() {
        return homeworkid;
    }

    public void setHomeworkid(int homeworkid) {
        this.homeworkid = homeworkid;
    }

    public int getMarkedCount() {
        return markedCount;
    }

    public void setMarkedCount(int markedCount) {
        this.markedCount = markedCount;
    }

    public int getStusubmitid() {
        return stusubmitid;
    }

    public void setStusubmitid(int stusubmitid) {
        this.stusubmitid = stusubmitid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public long getSubmittime() {
        return submittime;
    }

    public void setSubmittime(long submittime) {
        this.submittime = submittime;
    }

    public List<StusubdoclistBean> getStusubdoclist() {
        return stusubdoclist;
    }

    public void setStusubdoclist(List<StusubdoclistBean> stusubdoclist) {
        this.stusubdoclist = stusubdoclist;
    }

    public List<StusubquesionlistBean> getStusubquesionlist() {
        return stusubquesionlist;
    }

    public void setStusubquesionlist(List<StusubquesionlistBean> stusubquesionlist) {
        this.stusubquesionlist = stusubquesionlist;
    }
}
