/*
 * One course entry. Its fields have only getters, so app code cannot change it after it is built.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * One live video course of the class centre.
 */
public class LivevideoinfolistBean implements Serializable {
    private int livevideoid;
    private String name;
    private String imgurl;
    /**
     * A plain count of the course's plans; the plans themselves are not part of this bean.
     */
    private int livevideoplancount;
    /**
     * Both dates are kept as raw strings and are never parsed here.
     */
    private String startdate;
    private String closedate;
    private String livevideotype;

    public int getLivevideoid() {
        return livevideoid;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getLivevideoplancount() {
        return livevideoplancount;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getClosedate() {
        return closedate;
    }

    public String getLivevideotype() {
        return livevideotype;
    }
}
