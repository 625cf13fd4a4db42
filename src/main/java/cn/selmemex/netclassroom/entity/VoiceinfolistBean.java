package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * One voice of an ask or answer.
 */
public class VoiceinfolistBean implements Serializable {
    private String voiceurl;

    public String getVoiceurl() {
        return voiceurl;
    }
}
