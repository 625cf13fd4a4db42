/*
 * Holds one saved question: asker name, text, creation time, and all media URLs packed into one
 * string. There are only getters, so nothing shown here sets these fields, and each stays null
 * unless filled in from outside.
 */
package cn.selmemex.netclassroom.pano.entity;

import java.io.Serializable;

/**
 * One question of the user; mediaUrls joined by "@##@".
 */
public class AskEntity implements Serializable {
    private String askUname;
    private String content;
    private String createAt;
    private String mediaUrls;

    public String getAskUname() {
        return askUname;
    }

    public String getContent() {
        return content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getMediaUrls() {
        return mediaUrls;
    }
}
