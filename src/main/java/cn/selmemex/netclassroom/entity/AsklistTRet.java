/*
 * One page of questions: Result plus the AskinfolistBean entries, a paginationinfo block with page
 * number, page size and total record count, and a fetchflag string ("0" in the sample).
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * getasklistRet
 */
public class AsklistTRet extends Result implements Serializable {
    /**
     * fetchflag : 0
     * askinfolist : [{"aksid":1,"askcontent":"中国的首都是？","askdate":"2018-11-05 11:43","askpicurllist":["uploadfile/issue/2018-11-05-11-43-53/3dcc50f3bce5c13bb111652ffcbee61b.jpg"],"askstatus":"2","asktopdatetime":"","asktopflag":"1","askuname":"test","askuserheadurl":"","askuserid":94830000,"askuserisforbid":"0","askvoiceinfolist":[],"answerinfolist":[{"answercontent":"答案1","answerdate":"2018-11-06 08:35","answerid":1,"answeruname":"","answeruserheadurl":"uploadfile/head/file-40823b8b-2c6e-4e2e-9723-9782c5a68522.jpg","answeruserid":11150001,"askid":1,"answerpicurllist":[""],"answervoiceinfolist":[]}]}]
     * paginationinfo : {"pageno":1,"pagesize":20,"recordcount":1}
     */
    private static final long serialVersionUID = 1L;
    private String fetchflag;
    /**
     * In the sample, pagesize is 20, the same value as Constants.PAGE_SIZE. With recordcount 1 and
     * pageno 1, the single entry fills the only page.
     */
    private PaginationinfoBean paginationinfo;
    /**
     * Returns null if never set; the getter does not substitute an empty list.
     */
    private List<AskinfolistBean> askinfolist;

    public String getFetchflag() {
        return fetchflag;
    }

    public void setFetchflag(String fetchflag) {
        this.fetchflag = fetchflag;
    }

    public PaginationinfoBean getPaginationinfo() {
        return paginationinfo;
    }

    public void setPaginationinfo(PaginationinfoBean paginationinfo) {
        this.paginationinfo = paginationinfo;
    }

    public List<AskinfolistBean> getAskinfolist() {
        return askinfolist;
    }

    public void setAskinfolist(List<AskinfolistBean> askinfolist) {
        this.askinfolist = askinfolist;
    }

}
