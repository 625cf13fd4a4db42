/*
 * Reply for a single-file upload: the code and message from Result plus the stored file's URL.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

public class UploadFileRet extends Result implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ossfileurl;

    public String getOssfileurl() {
        return ossfileurl;
    }

    public void setOssfileurl(String ossfileurl) {
        this.ossfileurl = ossfileurl;
    }
}
