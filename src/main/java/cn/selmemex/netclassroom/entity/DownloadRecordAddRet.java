/*
 * Response after adding a download record: Result plus the stored DownloadInfoBean, including its
 * downloadrecordid. The getter returns null until the field is set.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * DownloadRecordAddRet
 */
public class DownloadRecordAddRet extends Result implements Serializable{
    /**
     * downloadinfo : {"downloadrecordid":7,"resourcetype":"1","resourceid":1,"resourceurl":"uploadfile/weeksyllabus/2018-11-15-11-15-13/d66f9e861b193819b299fb60bdfc1801.xlsx","resourcesize":513,"resourcedesc1":"mp3","resourcedesc2":"动物的声音","downloadname":"download_1","downloaddatetime":"2018-11-23 10:25"}
     */

    private DownloadInfoBean downloadinfo;

    public DownloadInfoBean getDownloadinfo() {
        return downloadinfo;
    }

    public void setDownloadinfo(DownloadInfoBean downloadinfo) {
        this.downloadinfo = downloadinfo;
    }
}
