/*
 * One notice, with a title, text body, publish date and picture URLs.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One notice of a lesson.
 */
public class NewestnoticeBean implements Serializable {
    private int noticeid;
    private String title;
    private String content;
    /**
     * A raw string that is never parsed here.
     */
    private String publishdate;
    /**
     * It is null when the response lacks it, so check it before iterating.
     */
    private List<String> picurllist;

    public int getNoticeid() {
        return noticeid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public List<String> getPicurllist() {
        return picurllist;
    }
}
