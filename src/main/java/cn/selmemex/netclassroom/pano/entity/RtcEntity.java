/*
 * Describes one tile in the video list. Display name and user id are fixed at construction, while
 * screenOpen, type and speakOpen can change later. speakOpen has a setter but no getter in this
 * class.
 */
package cn.selmemex.netclassroom.pano.entity;

import java.io.Serializable;

/**
 * One user of the video list. type 1 is the local user, 2 a remote user with video.
 */
public class RtcEntity implements Serializable {
    private String name;
    /**
     * Boxed, so it may be null, and two ids must be compared with equals, not ==.
     */
    private Long userId;
    private boolean screenOpen;
    private int type;
    /**
     * Not set by the constructor, so it starts at 0.
     */
    private int speakOpen;

    public String getName() {
        return name;
    }

    public Long getUserId() {
        return userId;
    }

    public boolean isScreenOpen() {
        return screenOpen;
    }

    public void setScreenOpen(boolean screenOpen) {
        this.screenOpen = screenOpen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSpeakOpen(int speakOpen) {
        this.speakOpen = speakOpen;
    }

    public RtcEntity(String name, Long userId, boolean screenOpen, int type) {
        this.name = name;
        this.userId = userId;
        this.screenOpen = screenOpen;
        this.type = type;
    }
}
