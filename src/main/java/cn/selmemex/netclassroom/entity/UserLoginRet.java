package cn.selmemex.netclassroom.entity;

/**
 * Answer to the login.
 */
public class UserLoginRet extends Result {
    private User userinfo;

    public User getUserinfo() {
        return userinfo;
    }
}
