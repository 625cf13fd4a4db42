/*
 * Holds one page of live video courses. totalcount in paginationinfo spans every page, while the
 * list holds only this page.
 */
package cn.selmemex.netclassroom.entity;

import java.util.List;

/**
 * One page of the live video courses.
 */
public class LiveVideoListRet extends Result {
    private PaginationinfoBean paginationinfo;
    private List<LivevideoinfolistBean> livevideoinfolist;

    public PaginationinfoBean getPaginationinfo() {
        return paginationinfo;
    }

    public List<LivevideoinfolistBean> getLivevideoinfolist() {
        return livevideoinfolist;
    }
}
