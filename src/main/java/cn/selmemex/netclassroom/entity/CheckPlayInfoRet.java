/*
 * Response to a playback check: Result plus one CheckinfoBean under the checkinfo key, holding the
 * check date, plan id and play flag with its description.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * CheckPlayInfoRet
 */
public class CheckPlayInfoRet extends Result implements Serializable{

    /**
     * checkinfo : {"checkdate":"2018-09-05","liveideoplanid":35,"playflag":"1","playflagdesc":"播放成功"}
     */

    private static final long serialVersionUID = 1L;
    private CheckinfoBean checkinfo;


    public CheckinfoBean getCheckinfo() {
        return checkinfo;
    }

    public void setCheckinfo(CheckinfoBean checkinfo) {
        this.checkinfo = checkinfo;
    }

}
