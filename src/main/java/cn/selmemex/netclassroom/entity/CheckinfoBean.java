/*
 * Holds one playback check record: a date string, a plan id spelled liveideoplanid as in its JSON
 * key, a playflag code and readable text for that code. Nothing here parses the date or checks the
 * flag.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

public class CheckinfoBean implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * checkdate : 2018-09-05
     * liveideoplanid : 35
     * playflag : 1
     * playflagdesc : 播放成功
     */
    private String checkdate;
    private int liveideoplanid;
    /**
     * A text code ("1" in the sample), paired with its readable text in playflagdesc.
     */
    private String playflag;
    private String playflagdesc;
    public String getCheckdate() {
        return checkdate;
    }
    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }
    public int getLiveideoplanid() {
        return liveideoplanid;
    }
    public void setLiveideoplanid(int liveideoplanid) {
        this.liveideoplanid = liveideoplanid;
    }
    public String getPlayflag() {
        return playflag;
    }
    public void setPlayflag(String playflag) {
        this.playflag = playflag;
    }
    public String getPlayflagdesc() {
        return playflagdesc;
    }
    public void setPlayflagdesc(String playflagdesc) {
        this.playflagdesc = playflagdesc;
    }

}
