package cn.selmemex.netclassroom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.AlbumActivity;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.DocDownloadActivity;
import cn.selmemex.netclassroom.activity.IjkVideoPlayActivity;
import cn.selmemex.netclassroom.activity.ListeningActivity;
import cn.selmemex.netclassroom.activity.TeacherExamMarkmissionActivity;
import cn.selmemex.netclassroom.activity.TeacherHomeworkMarkActivity;
import cn.selmemex.netclassroom.activity.VideoActivity;
import cn.selmemex.netclassroom.activity.WebActivity;
import cn.selmemex.netclassroom.activity.WebPrivacyActivity;
import cn.selmemex.netclassroom.activity.YunxinLivePlayActivity;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.DownloadInfoBean;
import cn.selmemex.netclassroom.entity.ExamSubjectmissioninfoRet;
import cn.selmemex.netclassroom.entity.ImageItem;
import cn.selmemex.netclassroom.entity.LivevideoplaninfoBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.TeacherListeningRet;
import cn.selmemex.netclassroom.entity.Token;
import cn.selmemex.netclassroom.entity.User;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.logic.Server;
import cn.selmemex.netclassroom.utils.file.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 公共方法：登录信息的存取、token、url 处理，以及各页面的跳转（skip2…，带上目标页面读取的参数）
 */
public class CustomUtil {

    /**
     * 启动时从文件恢复上次登录的用户、账号和 token
     */
    public static void getUserInfoFromFile(Context context) {
        App.user = (User) FileUtil.getObjFromFile(context, Constants.APP_FILE_USER);
        App.account = (Account) FileUtil.getObjFromFile(context, Constants.APP_FILE_ACCOUNT);
        if (App.user != null) {
            App.token = new Token(App.user.getAccesstoken());
        }
    }

    /**
     * 保存登录信息（内存和文件）；App.user 先赋值，Token 才能取到用户 id
     */
    public static void save(Context context, Account account, User user) {
        App.account = account;
        App.user = user;
        App.token = new Token(user.getAccesstoken());
        FileUtil.saveObjectToFile(context, Constants.APP_FILE_ACCOUNT, account);
        FileUtil.saveObjectToFile(context, Constants.APP_FILE_USER, user);
    }

    /**
     * 清除内存中的登录信息，上次登录的账号文件保留
     */
    public static void clearUserInfo() {
        App.user = null;
        App.account = null;
        App.token = new Token("");
    }

    /**
     * 请求用的 token：各字段用","连接，最后一段是前面各字段连在一起的 MD5，
     * 如 "abc,1600000000000,123456,42,ANDROID,1.0,<md5>"
     */
    public static String getCheckSum(String accessToken, String timestamp, String nonce, String userId,
                                     String deviceType, String versionName) {
        String sign = DecodingAndEncoding.Md5(accessToken + timestamp + nonce + userId + deviceType + versionName);
        return accessToken + "," + timestamp + "," + nonce + "," + userId + "," + deviceType + ","
                + versionName + "," + sign;
    }

    /**
     * Whether a page may be handed the token: it is on the host of the page first loaded, and the
     * function it names is a plain script name.
     */
    public static boolean mayGetToken(String pageUrl, String loadedUrl, String method) {
        return method != null && method.matches("[A-Za-z_$][A-Za-z0-9_$.]*") && isLoadedHost(pageUrl, loadedUrl);
    }

    /**
     * Whether a page is on the host of the page first loaded, as a page must be to start the app's screens.
     */
    public static boolean isLoadedHost(String pageUrl, String loadedUrl) {
        String pageHost = Uri.parse(String.valueOf(pageUrl)).getHost();
        return pageHost != null && pageHost.equals(Uri.parse(loadedUrl).getHost());
    }

    /**
     * 拼在 url 后面的 token 参数："?token=…"，url 已带参数时为 "&token=…"
     */
    public static String getTokenForUrl(String url) {
        return (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(App.token.getToken());
    }

    /**
     * 相对地址补全为 web 服务器的完整地址，完整地址原样返回
     */
    public static String getFinalUrl(String url) {
        if (url.startsWith("http")) {
            return url;
        }
        return Server.URL_BASE_SERVER_WEB + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * 服务器版本是否比当前版本新，如 "1.2.10" 比 "1.2.9" 新
     */
    public static boolean compareVersion(String newVersion, String curVersion) {
        String[] a = newVersion.split("\\.");
        String[] b = curVersion.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * 新密码须为 8-20 位，且同时含字母和数字；不符合时提示并返回 false
     */
    public static boolean isPwdValid(Context context, String pwd) {
        if (pwd.matches("^(?=.*[0-9])(?=.*[a-zA-Z])(.{8,20})$")) {
            return true;
        }
        ToastUtil.show(context, "密码须为8-20位，且同时包含字母和数字");
        return false;
    }

    /**
     * 毫秒时间戳（字符串）转为 "HH:mm"
     */
    public static String getDataTime(String createAt) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(createAt)));
    }

    public static String getPath(Context context, Uri uri) {
        return GetPathFromUri4kitkat.getPath(context, uri);
    }

    /**
     * url 中的文件名（含扩展名），去掉 "?" 之后的参数
     */
    public static String getFileNameHasExtension(String url) {
        String path = url.split("\\?")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * url 中文件的扩展名（不带"."），没有时为 ""
     */
    public static String getFileExtension(String url) {
        String name = getFileNameHasExtension(url);
        int index = name.lastIndexOf('.');
        return index == -1 ? "" : name.substring(index + 1);
    }

    /**
     * 让 TabLayout 的各标签等分宽度，左右留出边距（dp），指示条随之变短
     */
    public static void setIndicator(Context context, TabLayout tabLayout, int leftDip, int rightDip) {
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = ScreenUtil.getPx(context, leftDip);
            params.rightMargin = ScreenUtil.getPx(context, rightDip);
            tabView.setLayoutParams(params);
        }
    }

    /**
     * 通知媒体库扫描新保存的文件，使其出现在相册中
     */
    public static void checkFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /********************************页面跳转****************************************/

    /**
     * 打开网页：带上 token，url 中的 title 参数作为标题
     */
    public static void skip2WebActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webview_url", getFinalUrl(url + getTokenForUrl(url)));
        intent.putExtra("webview_title", Uri.parse(url).getQueryParameter("title"));
        context.startActivity(intent);
    }

    /**
     * 打开协议、隐私政策等无需登录的网页
     */
    public static void skipWebActivity(Context context, String url) {
        Intent intent = new Intent(context, WebPrivacyActivity.class);
        intent.putExtra("webview_url", getFinalUrl(url));
        intent.putExtra("webview_title", Uri.parse(url).getQueryParameter("title"));
        context.startActivity(intent);
    }

    /**
     * 直播课播放或回放
     */
    public static void skip2VideoActivity(Context context, String livevideoplanid, boolean isReplay) {
        skip2VideoActivity(context, livevideoplanid, isReplay, false);
    }

    public static void skip2VideoActivity(Context context, String livevideoplanid, boolean isReplay, boolean needFullScreen) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("course_id", livevideoplanid);
        intent.putExtra("is_replay", isReplay);
        intent.putExtra("need_full_screen", needFullScreen);
        context.startActivity(intent);
    }

    /**
     * 任务视频：videoType 0 为周末课任务（trainsubjectmissionid），1 为校内学习，2 为老师看校内学习（videoplanid）
     */
    public static void skip2WeekendVideoActivity(Context context, String trainsubjectmissionid, boolean isWeekend,
                                                 boolean needFullScreen, int videoType) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("trainsubjectmission_id", trainsubjectmissionid);
        intent.putExtra("is_weekend", isWeekend);
        intent.putExtra("need_full_screen", needFullScreen);
        intent.putExtra("video_type", videoType);
        context.startActivity(intent);
    }

    /**
     * 直播（播放页自己获取直播信息）
     */
    public static void skip2IjkVideoActivity(Context context, String livevideoplanid) {
        Intent intent = new Intent(context, IjkVideoPlayActivity.class);
        intent.putExtra("course_id", livevideoplanid);
        context.startActivity(intent);
    }

    /**
     * 网易直播，带上已取得的直播信息
     */
    public static void skip2IjkVideoActivity(Context context, String livevideoplanid, LivevideoplaninfoBean videoInfo) {
        Intent intent = new Intent(context, YunxinLivePlayActivity.class);
        intent.putExtra("course_id", livevideoplanid);
        intent.putExtra("video_info", videoInfo);
        context.startActivity(intent);
    }

    /**
     * 先取听课列表，成功后进入听课页面
     */
    public static void skip2ListeningActivity(final BaseActivity activity, final String livevideoplanid) {
        activity.showProgressDialog("正在获取听课信息...");
        Logic.get().teacherListening(livevideoplanid, new Logic.OnTeacherListeningResult() {
            @Override
            public void onResDataResult(TeacherListeningRet teacherListeningRet) {
                activity.hideProgressDialog();
                if (Result.checkResult(activity, teacherListeningRet, true)) {
                    Intent intent = new Intent(activity, ListeningActivity.class);
                    intent.putExtra("course_id", livevideoplanid);
                    intent.putExtra("livevideo_plan_listener_list", teacherListeningRet);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFailed() {
                activity.hideProgressDialog();
                ToastUtil.show(activity, R.string.net_connect_error);
            }
        });
    }

    /**
     * 考试判卷；userexamcomplainid 不为空时为处理申诉
     */
    public static void skip2TeacherExamMarkmissionActivity(Context context, String markingmissionteacherid, String userexamid,
                                                           String webUrl, ExamSubjectmissioninfoRet.MissioninfoBean subjectmissioninfo,
                                                           int markedSize, String userexamcomplainid) {
        Intent intent = new Intent(context, TeacherExamMarkmissionActivity.class);
        intent.putExtra("markingmissionteacher_id", markingmissionteacherid);
        intent.putExtra("userexam_id", userexamid);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("subject_missioninfo", subjectmissioninfo);
        intent.putExtra("marked_size", markedSize);
        intent.putExtra("user_exam_complain_id", userexamcomplainid);
        context.startActivity(intent);
    }

    public static void skip2TeacherHomeworkMarkActivity(Context context, String homeworkid, String usergroupid,
                                                        String classname, String webUrl, String stuuserid) {
        Intent intent = new Intent(context, TeacherHomeworkMarkActivity.class);
        intent.putExtra("homeworkid", homeworkid);
        intent.putExtra("usergroupid", usergroupid);
        intent.putExtra("classname", classname);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("stu_user_id", stuuserid);
        context.startActivity(intent);
    }

    /**
     * 文档下载：按业务类型和值查询，或直接给出下载记录
     */
    public static void skip2DocDownloadActivity(Context context, String businesstype, String businessvalue,
                                                DownloadInfoBean downloadInfoBean, boolean isPersonalCenter) {
        skip2DocDownloadActivity(context, businesstype, businessvalue, downloadInfoBean, isPersonalCenter, 0);
    }

    public static void skip2DocDownloadActivity(Context context, String businesstype, String businessvalue,
                                                DownloadInfoBean downloadInfoBean, boolean isPersonalCenter, int recordType) {
        Intent intent = new Intent(context, DocDownloadActivity.class);
        intent.putExtra("business_type", businesstype);
        intent.putExtra("business_value", businessvalue);
        intent.putExtra("download_info_bean", downloadInfoBean);
        intent.putExtra("is_personal_center", isPersonalCenter);
        intent.putExtra("record_type", recordType);
        context.startActivity(intent);
    }

    /**
     * 去相册选图，最多 Constants.album_sel_num 张；选好的图片（含已选的）以 "selected_pic"
     * 经 onNewIntent 回到 backClassName 页面
     */
    public static void skip2AlbumActivity(Activity activity, ArrayList<ImageItem> selected, String backClassName, int requestCode) {
        skip2AlbumActivity(activity, selected, backClassName, Constants.album_sel_num, false, requestCode);
    }

    /**
     * forResult 为 true 时结果经 onActivityResult(requestCode) 返回
     */
    public static void skip2AlbumActivity(Activity activity, ArrayList<ImageItem> selected, String backClassName,
                                          int maxNum, boolean forResult, int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(Constants.MSG_SELECTED_PIC, selected);
        intent.putExtra(Constants.MSG_BACK_CLASS_NAME, backClassName);
        intent.putExtra(Constants.MSG_FOR_RESULT, forResult);
        intent.putExtra(AlbumActivity.MAX_NUM, maxNum);
        if (forResult) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
