/*
 * Read-only holder for storage credentials: access key id, secret and security token, plus the
 * endpoint, bucket and two prefixes that place uploaded objects. Only getters exist, so the shown
 * code never sets these values.
 */
package cn.selmemex.netclassroom.pano.entity;

import java.io.Serializable;

/**
 * Temporary OSS credentials; objects go under objPrefix + pathPrefix.
 */
public class StsTokenInfoBean implements Serializable {
    private String accessKeyId;
    /**
     * The secret and token are held as plain strings in a Serializable object, so anything that
     * logs or serializes it exposes them.
     */
    private String accessKeySecret;
    private String securityToken;
    private String endpoint;
    private String bucket;
    private String objPrefix;
    private String pathPrefix;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjPrefix() {
        return objPrefix;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }
}
