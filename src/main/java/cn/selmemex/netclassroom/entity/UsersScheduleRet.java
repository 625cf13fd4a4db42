/*
 * Holds a flat page of lessons with paging data. Grouping by day is done after loading.
 */
package cn.selmemex.netclassroom.entity;

import java.util.List;

/**
 * One page of the lesson schedule.
 */
public class UsersScheduleRet extends Result {
    private PaginationinfoBean paginationinfo;
    private List<LpinfolistBean> lpinfolist;

    public PaginationinfoBean getPaginationinfo() {
        return paginationinfo;
    }

    public List<LpinfolistBean> getLpinfolist() {
        return lpinfolist;
    }
}
