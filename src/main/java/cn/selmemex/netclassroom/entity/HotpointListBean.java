package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * One hotpoint of a video: an html description and its time in seconds.
 */
public class HotpointListBean implements Serializable {
    private String description;
    private int hotPointTime;

    public String getDescription() {
        return description;
    }

    public int getHotPointTime() {
        return hotPointTime;
    }
}
