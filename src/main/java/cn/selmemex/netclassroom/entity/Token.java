/*
 * Builds authentication data for requests. The constructor captures the access token, the current
 * user's id (or an empty string), the fixed device type "ANDROID" and the app version. getToken
 * derives a checksum string through CustomUtil.getCheckSum from the access token plus values that
 * are fresh on every call.
 */
package cn.selmemex.netclassroom.entity;

import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.PackageUtil;

import java.io.Serializable;
import java.security.SecureRandom;

/**
 * 认证
 */
public class Token implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * One shared secure random source for the per-call nonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private String access_token;
    private String userId;
    private String deviceType;
    private String versionName;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * userId and versionName fall back to empty strings when no user or app context exists yet, so
     * neither is null after construction.
     */
    public Token(String access_token) {
        this.access_token = access_token;
        if(App.user != null){
            this.userId = App.user.getUserid();
        }else{
            this.userId = "";
        }
        this.deviceType = "ANDROID";

        if (App.getContext() != null) {
            versionName = PackageUtil.getVersion(App.getContext());
        } else {
            versionName = "";
        }
    }

    /**
     * Reads the user id and version afresh rather than from the fields, and adds the current
     * millisecond timestamp and a six-digit nonce, so two calls give different checksums. A null
     * access token is replaced by an empty string first.
     */
    public String getToken() {
        if (access_token == null) {
            access_token = "";
        }
        String userId = App.user != null ? App.user.getUserid(): "";
        String timestamp = System.currentTimeMillis() + "";
        // nextInt(900000) yields 0 to 899999, and adding 100000 gives 100000 to 999999, so the
        // nonce always has six digits.
        int nonce = RANDOM.nextInt(900000) + 100000;
        String versionName = PackageUtil.getVersion(App.getContext());
        return CustomUtil.getCheckSum(access_token,timestamp, nonce+"", userId, "ANDROID", versionName);
    }
}
