/*
 * Describes one download record: which resource was fetched, its server path and size, two
 * descriptive strings, the saved name and the time of the download. DownloadRecordAddRet returns
 * one of these and DownloadrecordListRet a page of them. Every member is a plain getter or setter.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * DownloadInfoBean
 */
public class DownloadInfoBean implements Serializable {
    /**
     * downloadrecordid : 1
     * resourcetype : 1
     * resourceid : 1
     * resourceurl : uploadfile/weeksyllabus/2018-11-15-11-15-13/d66f9e861b193819b299fb60bdfc1801.xlsx
     * resourcesize : 513
     * resourcedesc1 : mp3
     * resourcedesc2 : 动物的声音
     * downloadname : download_1.mp3
     * downloaddatetime : 2018-11-23 09:58
     */
    private static final long serialVersionUID = 1L;
    private int downloadrecordid;
    /**
     * resourcetype is a text code ("1" in the sample), kept apart from the numeric resourceid.
     */
    private String resourcetype;
    private int resourceid;
    /**
     * A server-relative path with no host part. In the sample its extension is xlsx while
     * resourcedesc1 says mp3, so the two need not agree.
     */
    private String resourceurl;
    /**
     * An int, 513 in the sample; this code does not state the unit.
     */
    private int resourcesize;
    private String resourcedesc1;
    private String resourcedesc2;
    /**
     * The two samples differ: one name ends in .mp3 and one has no extension, so code reading it
     * must not assume a suffix.
     */
    private String downloadname;
    private String downloaddatetime;

    public int getDownloadrecordid() {
        return downloadrecordid;
    }

    public void setDownloadrecordid(int downloadrecordid) {
        this.downloadrecordid = downloadrecordid;
    }

    public String getResourcetype() {
        return resourcetype;
    }

    public void setResourcetype(String resourcetype) {
        this.resourcetype = resourcetype;
    }

    public int getResourceid() {
        return resourceid;
    }

    public void setResourceid(int resourceid) {
        this.resourceid = resourceid;
    }

    public String getResourceurl() {
        return resourceurl;
    }

    public void setResourceurl(String resourceurl) {
        this.resourceurl = resourceurl;
    }

    public int getResourcesize() {
        return resourcesize;
    }

    public void setResourcesize(int resourcesize) {
        this.resourcesize = resourcesize;
    }

    public String getResourcedesc1() {
        return resourcedesc1;
    }

    public void setResourcedesc1(String resourcedesc1) {
        this.resourcedesc1 = resourcedesc1;
    }

    public String getResourcedesc2() {
        return resourcedesc2;
    }

    public void setResourcedesc2(String resourcedesc2) {
        this.resourcedesc2 = resourcedesc2;
    }

    public String getDownloadname() {
        return downloadname;
    }

    public void setDownloadname(String downloadname) {
        this.downloadname = downloadname;
    }

    public String getDownloaddatetime() {
        return downloaddatetime;
    }

    public void setDownloaddatetime(String downloaddatetime) {
        this.downloaddatetime = downloaddatetime;
    }
}
