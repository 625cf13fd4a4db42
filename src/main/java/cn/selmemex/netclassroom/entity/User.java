/*
 * The signed-in user's profile and access token. The class is Serializable, so the whole user can
 * be stored or passed between screens. Only headimgurl can be changed, so after a head image
 * update the new URL can be written into the held user without rebuilding it.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * The logged-in user; droleid "TEACHER" for teachers.
 */
public class User implements Serializable {
    private String userid;
    private String username;
    private String name;
    /**
     * A role code compared as text.
     */
    private String droleid;
    private String mobile;
    private String headimgurl;
    private String schoolname;
    private String gradename;
    private String classname;
    /**
     * The access token travels with the profile, so anything that keeps this object keeps the
     * token too.
     */
    private String accesstoken;
    private String status;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getDroleid() {
        return droleid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getGradename() {
        return gradename;
    }

    public String getClassname() {
        return classname;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getStatus() {
        return status;
    }
}
