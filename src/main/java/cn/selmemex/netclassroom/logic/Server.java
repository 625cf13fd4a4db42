package cn.selmemex.netclassroom.logic;

/**
 * 服务域帮助类
 */

public class Server {
    /**
     * These two are not final and can be reassigned at runtime, unlike URL_CENTER.
     */
    public static String URL_BASE_SERVER = setting("https://app.school-site.example");
    public static String URL_BASE_SERVER_WEB = setting("https://app.school-site.example");
    public static final String URL_CENTER = setting("https://app.school-site.example") + "/index/appsidomain";
    /**
     * The fixed address that Logic calls for the live class.
     */
    public static final String URL_FIXED = setting("http://203.0.113.10:8080");
    public static final String WECHAT_REFERER = "https://app.school-site.example";

    /**
     * The system property netclassroom.server, where set, points the built-in server addresses,
     * the centre and the fixed address at another server (the stand-in server of stubs/); else the
     * default.
     */
    private static String setting(String defaultUrl) {
        return System.getProperty("netclassroom.server", defaultUrl);
    }

}
