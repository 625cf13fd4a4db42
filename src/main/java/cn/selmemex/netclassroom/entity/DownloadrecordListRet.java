/*
 * A page of download records: Result plus the DownloadInfoBean entries and a paginationinfo block
 * with page number, page size and total count. AsklistTRet uses the same paging shape.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

public class DownloadrecordListRet extends Result implements Serializable {
    /**
     * paginationinfo : {"pageno":1,"pagesize":20,"recordcount":1}
     * downloadinfolist : [{"downloadrecordid":1,"resourcetype":"1","resourceid":1,"resourceurl":"uploadfile/weeksyllabus/2018-11-15-11-15-13/d66f9e861b193819b299fb60bdfc1801.xlsx","resourcesize":513,"resourcedesc1":"mp3","resourcedesc2":"动物的声音","downloadname":"download_1.mp3","downloaddatetime":"2018-11-23 09:58"}]
     */
    private static final long serialVersionUID = 1L;
    private PaginationinfoBean paginationinfo;
    /**
     * Holds the current page only. recordcount in paginationinfo counts all records, so it can
     * exceed this list's size.
     */
    private List<DownloadInfoBean> downloadinfolist;

    public PaginationinfoBean getPaginationinfo() {
        return paginationinfo;
    }

    public void setPaginationinfo(PaginationinfoBean paginationinfo) {
        this.paginationinfo = paginationinfo;
    }

    public List<DownloadInfoBean> getDownloadinfolist() {
        return downloadinfolist;
    }

    public void setDownloadinfolist(List<DownloadInfoBean> downloadinfolist) {
        this.downloadinfolist = downloadinfolist;
    }

}
