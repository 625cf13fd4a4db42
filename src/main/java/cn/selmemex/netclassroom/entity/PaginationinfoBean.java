package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * totalcount: the number of records of all pages.
 */
public class PaginationinfoBean implements Serializable {
    private int totalcount;

    public int getTotalcount() {
        return totalcount;
    }
}
