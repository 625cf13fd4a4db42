package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * One cover image of the splash screen.
 */
public class CovingInfo implements Serializable {
    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
