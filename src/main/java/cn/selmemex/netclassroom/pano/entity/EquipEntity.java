/*
 * Models a device-report message parsed from JSON with Gson. It holds a sender name and id, a type
 * string and a nested data object. The data object records whether a camera and a sound card are
 * present, plus a client type, each 1 in the sample. objectFromData turns a whole message into an
 * EquipEntity, while DataDTO.objectFromData parses only the inner object.
 */
package cn.selmemex.netclassroom.pano.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EquipEntity implements Serializable {
    /**
     * sendUname
     * sendUserId
     * type : device
     * data : {"haveCamera":1,"haveSoundCard":1,"clientType":1}
     */

    @SerializedName("sendUname")
    private String sendUname;
    @SerializedName("sendUserId")
    private String sendUserId;
    @SerializedName("type")
    private String type;
    @SerializedName("data")
    private DataDTO data;

    /**
     * Builds a new Gson on each call; for a null or empty string Gson returns null, and malformed
     * JSON throws JsonSyntaxException.
     */
    public static EquipEntity objectFromData(String str) {
        return new Gson().fromJson(str, EquipEntity.class);
    }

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

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * The fields are Integer rather than int, so a key missing from the JSON leaves null, and
     * callers that unbox them must check first.
     */
    public static class DataDTO {
        /**
         * haveCamera : 1
         * haveSoundCard : 1
         * clientType : 1
         */

        @SerializedName("haveCamera")
        private Integer haveCamera;
        @SerializedName("haveSoundCard")
        private Integer haveSoundCard;
        @SerializedName("clientType")
        private Integer clientType;

        /**
         * Parses only the inner object, e.g. {"haveCamera":1,"haveSoundCard":1,"clientType":1},
         * without the sendUname, sendUserId and type around it.
         */
        public static DataDTO objectFromData(String str) {
            return new Gson().fromJson(str, DataDTO.class);
        }

        public Integer getHaveCamera() {
            return haveCamera;
        }

        public void setHaveCamera(Integer haveCamera) {
            this.haveCamera = haveCamera;
        }

        public Integer getHaveSoundCard() {
            return haveSoundCard;
        }

        public void setHaveSoundCard(Integer haveSoundCard) {
            this.haveSoundCard = haveSoundCard;
        }

        public Integer getClientType() {
            return clientType;
        }

        public void setClientType(Integer clientType) {
            this.clientType = clientType;
        }
    }

}
