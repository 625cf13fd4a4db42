package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * The newest version and the URL of its apk.
 */
public class VersionInfo implements Serializable {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
