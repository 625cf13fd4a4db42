/*
 * Plain serializable holder of seven string values: a JWT token, a nickname, a user id, and a
 * channel id with its token for each of rtc and rtm.
 */
package cn.selmemex.netclassroom.pano.entity;

import java.io.Serializable;

public class ThirdTokenLivingBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java-serialized copies readable as long as the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String jwtToken;
	private String nickname;
	private String panoUserId;
	/**
	 * rtcChannelId goes with rtcPanoToken, and rtmChannelId with rtmPanoToken; the setters do no
	 * checks, so the two values of a pair can be set independently.
	 */
	private String rtcChannelId;
	private String rtcPanoToken;
	private String rtmChannelId;
	private String rtmPanoToken;
	public String getJwtToken() {
		return jwtToken;
	}
	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPanoUserId() {
		return panoUserId;
	}
	public void setPanoUserId(String panoUserId) {
		this.panoUserId = panoUserId;
	}
	public String getRtcChannelId() {
		return rtcChannelId;
	}
	public void setRtcChannelId(String rtcChannelId) {
		this.rtcChannelId = rtcChannelId;
	}
	public String getRtcPanoToken() {
		return rtcPanoToken;
	}
	public void setRtcPanoToken(String rtcPanoToken) {
		this.rtcPanoToken = rtcPanoToken;
	}
	public String getRtmChannelId() {
		return rtmChannelId;
	}
	public void setRtmChannelId(String rtmChannelId) {
		this.rtmChannelId = rtmChannelId;
	}
	public String getRtmPanoToken() {
		return rtmPanoToken;
	}
	public void setRtmPanoToken(String rtmPanoToken) {
		this.rtmPanoToken = rtmPanoToken;
	}
	
}
