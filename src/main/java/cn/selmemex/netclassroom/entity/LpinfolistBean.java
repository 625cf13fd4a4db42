/*
 * A single schedule row that serves both a real lesson and a day header. The server fields have
 * only getters. The id, groupDate and index have setters, so list code can stamp grouping data
 * onto loaded lessons and build header rows.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One lesson of the schedule. groupDate and index are not part of the JSON: the list sets them
 * when it groups the lessons by day (a header row has livevideoplanid -1).
 */
public class LpinfolistBean implements Serializable {
    private int livevideoplanid;
    private String lpname;
    private String lvname;
    private String dcoursename;
    private String startdate;
    private String enddate;
    /**
     * The type and way of the lesson are free-form strings, not enums.
     */
    private String livetype;
    private String liveway;
    /**
     * The two flags are ints, not booleans.
     */
    private int docflag;
    private int listeningflag;
    private String teachernameshowtype;
    private String mainteachername;
    private String aliasname;
    /**
     * Names of the clients allowed to play the lesson. It is null when the response lacks it.
     */
    private List<String> allowplayclientlist;
    /**
     * Starts as an empty string, so lessons that are never grouped return "" rather than null.
     */
    private String groupDate = "";
    /**
     * Defaults to 0 until the grouping code sets it.
     */
    private int index;

    public int getLivevideoplanid() {
        return livevideoplanid;
    }

    /**
     * The only server field with a setter, which lets a header row be marked with -1.
     */
    public void setLivevideoplanid(int livevideoplanid) {
        this.livevideoplanid = livevideoplanid;
    }

    public String getLpname() {
        return lpname;
    }

    public String getLvname() {
        return lvname;
    }

    public String getDcoursename() {
        return dcoursename;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getLivetype() {
        return livetype;
    }

    public String getLiveway() {
        return liveway;
    }

    public int getDocflag() {
        return docflag;
    }

    public int getListeningflag() {
        return listeningflag;
    }

    public String getTeachernameshowtype() {
        return teachernameshowtype;
    }

    public String getMainteachername() {
        return mainteachername;
    }

    public String getAliasname() {
        return aliasname;
    }

    public List<String> getAllowplayclientlist() {
        return allowplayclientlist;
    }

    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
