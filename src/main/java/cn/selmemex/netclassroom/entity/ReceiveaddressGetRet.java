package cn.selmemex.netclassroom.entity;

/**
 * The receive address of the user.
 */
public class ReceiveaddressGetRet extends Result {
    private UseraddressinfoBean useraddressinfo;

    public UseraddressinfoBean getUseraddressinfo() {
        return useraddressinfo;
    }
}
