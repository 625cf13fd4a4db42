package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * Payload of a partial row update of the video list: type "background", "audio", "other_video"
 * or "us_video", and its value.
 */
public class RtcType implements Serializable {
    private String type;
    private int data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
