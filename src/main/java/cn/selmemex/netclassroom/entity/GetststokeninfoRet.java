/*
 * Carries temporary storage-upload credentials and the remote folder for a file. The credentials
 * sit in the nested Serializable bean, so they can travel apart from the response.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * Temporary OSS credentials and the folder to upload to.
 */
public class GetststokeninfoRet extends Result {
    private ststokeninfoBean ststokeninfo;
    /**
     * The folder path is separate from the bean, so callers combine it with the bucket and
     * endpoint themselves.
     */
    private String filepath;

    public ststokeninfoBean getStstokeninfo() {
        return ststokeninfo;
    }

    public String getFilepath() {
        return filepath;
    }

    public static class ststokeninfoBean implements Serializable {
        private String sts_keyid;
        private String sts_keysecret;
        private String sts_token;
        private String endpoint;
        private String bucket;

        public String getSts_keyid() {
            return sts_keyid;
        }

        public String getSts_keysecret() {
            return sts_keysecret;
        }

        public String getSts_token() {
            return sts_token;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getBucket() {
            return bucket;
        }
    }
}
