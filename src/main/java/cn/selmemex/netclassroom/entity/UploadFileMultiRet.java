/*
 * Reply for uploading several files at once, carrying one UploadFileInfo per file alongside the
 * code and message from Result.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;
import java.util.List;

public class UploadFileMultiRet extends Result implements Serializable {
 private static final long serialVersionUID = 1L;
 private List<UploadFileInfo> uploadfileinfolist;

 public List<UploadFileInfo> getUploadfileinfolist() {
  return uploadfileinfolist;
 }

 public void setUploadfileinfolist(List<UploadFileInfo> uploadfileinfolist) {
  this.uploadfileinfolist = uploadfileinfolist;
 }
}
