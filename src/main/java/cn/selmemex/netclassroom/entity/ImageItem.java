package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * A picture picked from the album or taken by the camera.
 */
public class ImageItem implements Serializable {
    public String imagePath;
    public String remoteUrl;
    public boolean isFromCamera = false;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
