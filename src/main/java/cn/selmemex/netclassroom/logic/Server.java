package cn.selmemex.netclassroom.logic;

/**
 * 服务域帮助类
 */

public class Server {
    /**
     * These two are not final and can be reassigned at runtime, unlike URL_CENTER.
     */
    public static String URL_BASE_SERVER = "https://app.school-site.example";
    public static String URL_BASE_SERVER_WEB = "https://app.school-site.example";
    public static final String URL_CENTER = "https://app.school-site.example/index/appsidomain";
    public static final String WECHAT_REFERER = "https://app.school-site.example";

}
