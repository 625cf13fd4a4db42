package cn.selmemex.netclassroom.entity;

/**
 * The URL of the new head image.
 */
public class SetHeadImgRet extends Result {
    private String headimgurl;

    public String getHeadimgurl() {
        return headimgurl;
    }
}
