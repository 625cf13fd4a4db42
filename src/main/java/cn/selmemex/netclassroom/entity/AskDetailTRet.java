/*
 * Response for one question's detail: Result plus a single AskinfolistBean under the askinfo key,
 * with the answers embedded in its answerinfolist. AsklistTRet uses the same bean type for its
 * entries, so detail and list items share one shape.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * AskDetailTRet
 */

public class AskDetailTRet extends Result implements Serializable {

    /**
     * askinfo : {"aksid":1,"askcontent":"中国的首都是？","askdate":"2018-11-05 11:43","askpicurllist":["uploadfile/issue/2018-11-05-11-43-53/3dcc50f3bce5c13bb111652ffcbee61b.jpg"],"askstatus":"2","asktopdatetime":"","asktopflag":"1","askuname":"test","askuserheadurl":"","askuserid":94830000,"askuserisforbid":"0","askvoiceinfolist":[],"answerinfolist":[{"answercontent":"答案1","answerdate":"2018-11-06 08:35","answerid":1,"answeruname":"","answeruserheadurl":"uploadfile/head/file-40823b8b-2c6e-4e2e-9723-9782c5a68522.jpg","answeruserid":11150001,"askid":1,"answerpicurllist":[""],"answervoiceinfolist":[]}]}
     */

    private static final long serialVersionUID = 1L;
    private AskinfolistBean askinfo;

    public AskinfolistBean getAskinfo() {
        return askinfo;
    }

    public void setAskinfo(AskinfolistBean askinfo) {
        this.askinfo = askinfo;
    }

}
