/*
 * Pairs a date string with that day's lessons, so grouping arrives ready-made.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The lessons of one day.
 */
public class UsersScheduleGroup implements Serializable {
    private String date;
    private List<LpinfolistBean> lpinfolist;

    public String getDate() {
        return date;
    }

    public List<LpinfolistBean> getLpinfolist() {
        return lpinfolist;
    }
}
