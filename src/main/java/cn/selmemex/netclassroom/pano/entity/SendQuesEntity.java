/*
 * Mutable bean holding one question to save: asker name, text, media type, media URLs packed in
 * one string, and the RTM channel id it belongs to. Unset fields stay null.
 */
package cn.selmemex.netclassroom.pano.entity;

import java.io.Serializable;

/**
 * A question to save on the server.
 */
public class SendQuesEntity implements Serializable {
    private String askUname;
    private String content;
    private String mediaType;
    /**
     * One string for all URLs, so the caller has to join them before setting it.
     */
    private String mediaUrls;
    /**
     * Named rtmChannelId here but channelId in AskLivEntity.DataDTO, so copying between the two
     * needs an explicit mapping.
     */
    private String rtmChannelId;

    public String getAskUname() {
        return askUname;
    }

    public void setAskUname(String askUname) {
        this.askUname = askUname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaUrls(String mediaUrls) {
        this.mediaUrls = mediaUrls;
    }

    public String getRtmChannelId() {
        return rtmChannelId;
    }

    public void setRtmChannelId(String rtmChannelId) {
        this.rtmChannelId = rtmChannelId;
    }
}
