/*
 * Mutable bean for a discussion message with the same outer fields as AskLivEntity (type, sender
 * id and name, time) but a body that carries only text. Fields stay null until set, so a message
 * built without setData has no content to read.
 */
package cn.selmemex.netclassroom.pano.entity;

import java.io.Serializable;

/**
 * A discussion message: {"type":"CHAT","sendUserId":..,"sendUname":..,"data":{"content":..}}
 */
public class DismissEntity implements Serializable {
    private String type;
    private String sendUserId;
    private String sendUname;
    /**
     * time is a string, so its format is whatever the sender writes; nothing here parses it.
     */
    private String time;
    private DataDTO data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUname() {
        return sendUname;
    }

    public void setSendUname(String sendUname) {
        this.sendUname = sendUname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Holds only the message text, with no channel or media fields, unlike the question body.
     */
    public static class DataDTO implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
