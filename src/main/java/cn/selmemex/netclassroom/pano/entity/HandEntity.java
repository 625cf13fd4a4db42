/*
 * Holds the raise-hand message {"type":"on-hand",...}, with sender name, sender id and type mapped
 * from JSON keys by the SerializedName annotations, and a toString that prints all three.
 */
package cn.selmemex.netclassroom.pano.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * {"type":"on-hand","sendUserId":"...","sendUname":"..."}
 */
public class HandEntity implements Serializable {
    @Override
    public String toString() {
        // Produces e.g. HandEntity{sendUname='A', sendUserId='7', type='on-hand'}, and null fields
        // print as null.
        return "HandEntity{" +
                "sendUname='" + sendUname + '\'' +
                ", sendUserId='" + sendUserId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * sendUname
     * sendUserId
     * type : on-hand
     */
    @SerializedName("sendUname")
    private String sendUname;
    @SerializedName("sendUserId")
    private String sendUserId;
    @SerializedName("type")
    private String type;

    public String getSendUname() {
        return sendUname;
    }

    public void setSendUname(String sendUname) {
        this.sendUname = sendUname;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
