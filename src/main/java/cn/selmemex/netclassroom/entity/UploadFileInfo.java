/*
 * Describes one uploaded file: its size, original name, storage URL and status, plus two local
 * flags for whether the picture came from the camera or the network. toImageItem turns it into an
 * ImageItem.
 */
package cn.selmemex.netclassroom.entity;

import cn.selmemex.netclassroom.utils.ImageCacheUtils;

import java.io.Serializable;

public class UploadFileInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int filesize; //文件大小
    private String originalfilename; //文件名
    private String ossfileurl; //文件url
    /**
     * Status "s" means the file is normal.
     */
    private String status; //状态 s:正常

    /**
     * Public and also reachable through accessors; toImageItem reads the field directly.
     */
    public boolean isFromCamera = false;       //是否是拍照的图片
    private boolean isFromNet = false;

    /**
     * Takes the item's local path from ImageCacheUtils.getLocalPath of the remote URL, keeps the
     * URL as remoteUrl and copies the camera flag. isFromNet, size, name and status are not
     * carried over.
     */
    public static ImageItem toImageItem(UploadFileInfo picInfo){
        ImageItem item = new ImageItem();
        item.imagePath = ImageCacheUtils.getLocalPath(picInfo.getOssfileurl());
        item.remoteUrl = picInfo.getOssfileurl();
        item.isFromCamera = picInfo.isFromCamera;
        return item;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public String getOriginalfilename() {
        return originalfilename;
    }

    public void setOriginalfilename(String originalfilename) {
        this.originalfilename = originalfilename;
    }

    public String getOssfileurl() {
        return ossfileurl;
    }

    public void setOssfileurl(String ossfileurl) {
        this.ossfileurl = ossfileurl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isFromCamera() {
        return isFromCamera;
    }

    public void setFromCamera(boolean fromCamera) {
        isFromCamera = fromCamera;
    }

    public boolean isFromNet() {
        return isFromNet;
    }

    public void setFromNet(boolean fromNet) {
        isFromNet = fromNet;
    }
}
