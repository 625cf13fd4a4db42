/*
 * Wraps the app's backend requests in one lazily created singleton. Each public method builds a
 * string-keyed parameter map, usually starting with the session token from App.token. It then
 * picks an endpoint path, often by the user's role in App.user or by a video-type flag, and passes
 * both to one of the private portal helpers. Those helpers send the request through HttpUtil and
 * re-post the outcome onto the Handler made with the singleton, so listener callbacks run on that
 * Handler's thread; a result of 0 is parsed with Gson into a typed reply object, and any other
 * result calls onFailed. Some successful replies are also cached as raw JSON through SPUtils under
 * fixed or per-user keys. File uploads go through UploadUtil synchronously and return the parsed
 * object to the caller, and getCities reads a bundled asset on its own thread.
 */
package cn.selmemex.netclassroom.logic;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.qqtheme.framework.entity.Province;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.AgreementVersionRet;
import cn.selmemex.netclassroom.entity.AppealMarkingdetailRet;
import cn.selmemex.netclassroom.entity.AskAnswerTRet;
import cn.selmemex.netclassroom.entity.AskDetailTRet;
import cn.selmemex.netclassroom.entity.AskcheckRet;
import cn.selmemex.netclassroom.entity.AsklistTRet;
import cn.selmemex.netclassroom.entity.CheckNewVersionRet;
import cn.selmemex.netclassroom.entity.CheckPlayInfoRet;
import cn.selmemex.netclassroom.entity.DownloadRecordAddRet;
import cn.selmemex.netclassroom.entity.DownloadrecordListRet;
import cn.selmemex.netclassroom.entity.ExamFaultsetCountRet;
import cn.selmemex.netclassroom.entity.ExamSubjectmissioninfoRet;
import cn.selmemex.netclassroom.entity.ExamSubjectstuanswerinfoRet;
import cn.selmemex.netclassroom.entity.GetCovingRet;
import cn.selmemex.netclassroom.entity.GetNoticeListRet;
import cn.selmemex.netclassroom.entity.GethomeworkinfoRet;
import cn.selmemex.netclassroom.entity.GetststokeninfoRet;
import cn.selmemex.netclassroom.entity.GetsubstulistRet;
import cn.selmemex.netclassroom.entity.GetunfinishedmissioncountRet;
import cn.selmemex.netclassroom.entity.HotpointlistRet;
import cn.selmemex.netclassroom.entity.LiveVideoListRet;
import cn.selmemex.netclassroom.entity.LiveVideoPlanInfoRet;
import cn.selmemex.netclassroom.entity.LivingRet;
import cn.selmemex.netclassroom.entity.MissionVideoinfoRet;
import cn.selmemex.netclassroom.entity.ModuleListRet;
import cn.selmemex.netclassroom.entity.NoticesaveorupdateTRet;
import cn.selmemex.netclassroom.entity.ReceiveaddressGetRet;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.SaveMarkingInfoRet;
import cn.selmemex.netclassroom.entity.SavePlayRecordRet;
import cn.selmemex.netclassroom.entity.SendVcodeRet;
import cn.selmemex.netclassroom.entity.SetHeadImgRet;
import cn.selmemex.netclassroom.entity.SubstudentinfoRet;
import cn.selmemex.netclassroom.entity.TeacherListeningRet;
import cn.selmemex.netclassroom.entity.TrainsubjectListRet;
import cn.selmemex.netclassroom.entity.UploadFileMultiRet;
import cn.selmemex.netclassroom.entity.UploadFileRet;
import cn.selmemex.netclassroom.entity.UserLoginRet;
import cn.selmemex.netclassroom.entity.UsersScheduleRet;
import cn.selmemex.netclassroom.pano.entity.OnQuestionRet;
import cn.selmemex.netclassroom.pano.entity.SendQuesEntity;
import cn.selmemex.netclassroom.pano.entity.StstokeninfoRet;
import cn.selmemex.netclassroom.pano.entity.ThirdTokenLivingRet;
import cn.selmemex.netclassroom.utils.AssetsUtil;
import cn.selmemex.netclassroom.utils.DecodingAndEncoding;
import cn.selmemex.netclassroom.utils.DeviceIdUtil;
import cn.selmemex.netclassroom.utils.SPUtils;
import cn.selmemex.netclassroom.utils.StringUtils;
import cn.selmemex.netclassroom.utils.http.HttpUtil;
import cn.selmemex.netclassroom.utils.http.UploadUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each asynchronous request method pairs with a public listener interface holding onResDataResult
 * and onFailed. For the portal-based methods, onFailed fires only when HttpUtil reports a nonzero
 * result. A reply that parses but carries an error code still arrives through onResDataResult, so
 * callers must read the code on the result object themselves.
 */
public class Logic {
    private static final String TAG = "Logic";

    public static final String DEFAULT_VALUE = "defaultValue";

    /**
     * Shared instance, created by the first get() call and never reset in this class.
     */
    private static Logic sLogic;

    /**
     * HTTP client from HttpUtil.newOkHttpUtil(), shared by all four portal helpers for POST and
     * GET requests.
     */
    private HttpUtil mUtil;
    /**
     * One Gson instance reused to turn every reply body into its matching result type.
     */
    private Gson mGson;
    /**
     * Created in the constructor with no arguments. Android binds such a Handler to the Looper of
     * the constructing thread, so every portal callback and the getCities result run on that
     * thread.
     */
    private Handler mHandler;

    /**
     * Store for cached raw JSON replies, built on the application context; methods write to it
     * with put and a key built from the SP_KEY constants below.
     */
    private SPUtils mSpUtils;

    /**
     * Private, so get() is the only way to obtain an instance. new Handler() needs a Looper on the
     * current thread, so the first get() must run on a thread that has one, normally the main
     * thread; otherwise Android throws while the Handler is built.
     */
    private Logic() {
        mUtil = HttpUtil.newOkHttpUtil();
        mGson = new Gson();
        mHandler = new Handler();
        mSpUtils = new SPUtils(App.getContext());
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     * Whichever thread makes the first call determines the Looper that all listener callbacks are
     * delivered on.
     */
    public static Logic get() {
        if (sLogic == null) {
            sLogic = new Logic();
        }
        return sLogic;
    }

    /**
     * 基础服务
     */
    private void portal(String url, Map<String, String> params, final OnPortal onPortal) {
        // POST with string parameters. HttpUtil's callback may arrive on a worker thread, so the
        // outcome is re-posted to mHandler before any listener sees it. Result 0 passes the raw
        // body to onPortal, and any other value calls onFailed with no body. The helper returns at
        // once and parses nothing itself.
        Logger.d(TAG, "portal", "url="+url);
        mUtil.post(url, params, new HttpUtil.OnJsonResponse() {
            @Override
            public int onJsonReceived(final String tag, final int result, final String json) {
                // This hop puts listener code on the Handler's thread rather than the thread
                // HttpUtil used; without it, callers would receive results on an unpredictable
                // thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "portal", ", result="+result+", json="+json);
                        if(result == 0) {
                            onPortal.onPortal(json);
                        } else {
                            onPortal.onFailed();
                        }
                    }
                });
                // This callback always returns 0 to HttpUtil; the real outcome reaches callers
                // only through the Runnable posted above.
                return 0;
            }
        });
    }

    /**
     * Same flow as the string-map portal, but the request goes through HttpUtil.post2 with an
     * Object-valued map. saveQues relies on it so that values from SendQuesEntity getters can go
     * in without converting them to String first.
     */
    private void portal2(String url, Map<String, Object> params, final OnPortal onPortal) {
        Logger.d(TAG, "portal", "url="+url);
        mUtil.post2(url, params, new HttpUtil.OnJsonResponse() {
            @Override
            public int onJsonReceived(final String tag, final int result, final String json) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "portal", ", result="+result+", json="+json);
                        if(result == 0) {
                            onPortal.onPortal(json);
                        } else {
                            onPortal.onFailed();
                        }
                    }
                });
                return 0;
            }
        });
    }

    /**
     * Overload that hands HttpUtil.post a prebuilt String as the parameters instead of a map.
     * Reply handling, thread hop and the result-0 rule match the map version.
     */
    private void portal(String url, String params, final OnPortal onPortal) {
        Logger.d(TAG, "portal", "url="+url);
        mUtil.post(url, params, new HttpUtil.OnJsonResponse() {
            @Override
            public int onJsonReceived(final String tag, final int result, final String json) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "portal", ", result="+result+", json="+json);
                        if(result == 0) {
                            onPortal.onPortal(json);
                        } else {
                            onPortal.onFailed();
                        }
                    }
                });
                return 0;
            }
        });
    }

    /**
     * GET counterpart, used by getOssInfo, getThirdAuthtoken, getPanoLivingToKen and
     * getMyQuestion. The map goes to HttpUtil.get, and the reply is dispatched on mHandler exactly
     * as in portal.
     */
    private void portalGet(String url, Map<String, String> params, final OnPortal onPortal) {
        Logger.d(TAG, "portalGet", "url="+url);
        mUtil.get(url, params, new HttpUtil.OnJsonResponse() {
            @Override
            public int onJsonReceived(final String tag, final int result, final String json) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "portalGet", ", result="+result+", json="+json);
                        if(result == 0) {
                            onPortal.onPortal(json);
                        } else {
                            onPortal.onFailed();
                        }
                    }
                });
                return 0;
            }
        });
    }

    /**
     * 检查新版本
     */
    public void checkNewVersion(final OnCheckNewVersionResult onCheckNewVersionResult) {
        // Only the client type ANDROID is sent, so the reply depends on the platform alone. The
        // listener is called without a null check on either path, so it must not be null.
        Map<String, String> params = new HashMap<>();
        params.put("clienttype", "ANDROID");
        portal(Server.URL_BASE_SERVER + "/basesi/checknewversion", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "checkNewVersion", "json="+json);
                // The body is trimmed before parsing, as every handler in this class does, so
                // leading or trailing whitespace around the JSON never reaches Gson.
                CheckNewVersionRet checkNewVersionRet = mGson.fromJson(json.trim(),
                        CheckNewVersionRet.class);
                onCheckNewVersionResult.onResDataResult(checkNewVersionRet);
            }

            @Override
            public void onFailed() {
                onCheckNewVersionResult.onFailed();
            }
        });
    }
    /**
     * Listener for checkNewVersion. onFailed means the request failed at the HTTP layer; what the
     * server says about versions always comes through onResDataResult.
     */
    public interface OnCheckNewVersionResult {
        void onResDataResult(CheckNewVersionRet checkNewVersionRet);
        void onFailed();
    }

    /**
     * 检测是否已经是最新版
     */
    public void isReleaseVersion(String version, final OnIsReleaseVersionResult onIsReleaseVersionResult) {
        // Sends the caller's version string with the client type and parses the reply into
        // CheckNewVersionRet, the same type checkNewVersion uses, so both checks give callers one
        // shape. Like checkNewVersion, it calls the listener without a null check.
        Map<String, String> params = new HashMap<>();
        params.put("clienttype", "ANDROID");
        params.put("version", version);
        portal(Server.URL_BASE_SERVER + "/basesi/isreleaseversion", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "isReleaseVersion", "json="+json);
                CheckNewVersionRet checkNewVersionRet = mGson.fromJson(json.trim(),
                        CheckNewVersionRet.class);
                onIsReleaseVersionResult.onResDataResult(checkNewVersionRet);
            }

            @Override
            public void onFailed() {
                onIsReleaseVersionResult.onFailed();
            }
        });
    }
    public interface OnIsReleaseVersionResult {
        void onResDataResult(CheckNewVersionRet checkNewVersionRet);
        void onFailed();
    }

    /**
     * 用户登录
     */
    public static final String LOGIN_SP_KEY = "LOGIN_SP_KEY";
    /**
     * Logs in with username and password, but only after a device identifier can be read. The
     * password and the device id are both MD5-hashed with DecodingAndEncoding.Md5 before sending.
     * A reply with code "1" is stored under LOGIN_SP_KEY, a single key with no user suffix, so
     * each successful login replaces the previous copy.
     */
    public void userLogin(String username, String userpwd, final OnUserLoginResult onUserLoginResult) {
        final String deviceId = DeviceIdUtil.getDeviceId(App.getContext());
        // If there is no device id, no request is sent. A synthetic reply with code l001 is
        // delivered at once on the caller's thread through onResDataResult, not onFailed, so
        // callers handle it like a server refusal.
        if(TextUtils.isEmpty(deviceId)) {
            UserLoginRet userLoginRet = new UserLoginRet();
            userLoginRet.setCode("l001");
            userLoginRet.setMsg("无法获取该设备标识");
            onUserLoginResult.onResDataResult(userLoginRet);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("pwdmd5", DecodingAndEncoding.Md5(userpwd));
        params.put("clienttype", "ANDROID");
        // The device id goes out only as its MD5 digest, the same way forceloginbytoken sends it,
        // so both calls present the same device number for one device.
        params.put("devicenumber", DecodingAndEncoding.Md5(deviceId));
        // Example: on a device whose release string is 10 this sends "android10"; brandmodel joins
        // Build.BRAND and Build.MODEL with one space between them.
        params.put("systemversion", "android"+Build.VERSION.RELEASE);
        params.put("brandmodel", Build.BRAND+" "+Build.MODEL);
        Logger.d(TAG, "userLogin", "systemversion="+Build.VERSION.RELEASE+", brandmodel="+
                Build.BRAND+" "+Build.MODEL);
        portal(Server.URL_BASE_SERVER + "/basesi/userlogin", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "userLogin", "json="+json);
                UserLoginRet userLoginRet = mGson.fromJson(json.trim(), UserLoginRet.class);
                // Only the success code "1" causes caching; the listener is told in every case,
                // with the parsed reply as it came.
                if(userLoginRet.getCode().equals("1")) {
                    mSpUtils.put(LOGIN_SP_KEY, json);
                }
                onUserLoginResult.onResDataResult(userLoginRet);
            }

            @Override
            public void onFailed() {
                onUserLoginResult.onFailed();
            }
        });
    }

    public interface OnUserLoginResult {
        void onResDataResult(UserLoginRet userLoginRet);

        void onFailed();
    }

    /**
     * 强制登录（踢人）
     *
     * @param userpwd  用户密码
     */
    public void forceloginbytoken(String userpwd, final OnForceloginbytokenResult onForceloginbytokenResult) {
        // Same device-id guard as userLogin: with no id, a synthetic Result with code l001 goes to
        // onResDataResult and nothing is sent.
        final String deviceId = DeviceIdUtil.getDeviceId(App.getContext());
        if(TextUtils.isEmpty(deviceId)) {
            Result userResult = new Result();
            userResult.setCode("l001");
            userResult.setMsg("无法获取该设备标识");
            onForceloginbytokenResult.onResDataResult(userResult);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Uses the token already held in App.token, so a token from an earlier login must be
        // present before this call. The password is MD5-hashed here and sent under the name
        // pwdencrypted rather than pwdmd5.
        params.put("token", App.token.getToken());
        params.put("pwdencrypted", DecodingAndEncoding.Md5(userpwd));
        params.put("devicenumber", DecodingAndEncoding.Md5(deviceId));
        params.put("systemversion", "android"+Build.VERSION.RELEASE);
        params.put("brandmodel", Build.BRAND+" "+Build.MODEL);
        Logger.d(TAG, "forceloginbytoken", "systemversion="+Build.VERSION.RELEASE+", brandmodel="+
                Build.BRAND+" "+Build.MODEL);
        portal(Server.URL_BASE_SERVER + "/basesi/forceloginbytoken", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "forceloginbytoken", "json="+json);
                // Unlike userLogin, nothing is cached on success; the caller receives only the
                // plain Result.
                Result result = mGson.fromJson(json.trim(), Result.class);
                onForceloginbytokenResult.onResDataResult(result);
            }

            @Override
            public void onFailed() {
                onForceloginbytokenResult.onFailed();
            }
        });
    }

    public interface OnForceloginbytokenResult {
        void onResDataResult(Result userResult);
        void onFailed();
    }

    /**
     * 检测token是否有效
     */
    public void checkToken(final OnCheckTokenResult onCheckTokenResult) {
        // Sends only the current session token. The listener may be null: the request still goes
        // out, and its outcome is then dropped on both paths.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());

        portal(Server.URL_BASE_SERVER + "/basesi/checktoken", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "checktoken", "json="+json);
                Result token = mGson.fromJson(json.trim(), Result.class);
                if(onCheckTokenResult != null) {
                    onCheckTokenResult.onResDataResult(token);
                }
            }

            @Override
            public void onFailed() {
                if(onCheckTokenResult != null) {
                    onCheckTokenResult.onFailed();;
                }
            }
        });
    }
    public interface OnCheckTokenResult {
        void onResDataResult(Result token);
        void onFailed();
    }

    /**
     * 发送验证码
     * @param mobile 手机号
     */
    public void sendVcode(String mobile, final OnSendVcodeResult onSendVcodeResult) {
        // Requests a verification code for the given mobile number. No token is sent, and a null
        // listener is accepted and ignored.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        portal(Server.URL_BASE_SERVER + "/basesi/sendvcode", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "sendVcode", "json="+json);
                SendVcodeRet sendVcodeRet = mGson.fromJson(json.trim(), SendVcodeRet.class);
                if(onSendVcodeResult != null) {
                    onSendVcodeResult.onResDataResult(sendVcodeRet);
                }
            }

            @Override
            public void onFailed() {
                if(onSendVcodeResult != null) {
                    onSendVcodeResult.onFailed();
                }
            }
        });
    }
    public interface OnSendVcodeResult {
        void onResDataResult(SendVcodeRet sendVcodeRet);
        void onFailed();
    }

    /**
     * 通过用户名发送验证码
     * @param username 用户名
     */
    public void sendVcodebyusername(String username, final OnSendVcodebyusernameResult onSendVcodeResult) {
        // Identifies the account by username instead of mobile number and posts to the byusername
        // variant of the endpoint. The reply type is still SendVcodeRet.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        portal(Server.URL_BASE_SERVER + "/basesi/sendvcode/byusername", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "sendVcodebyusername", "json="+json);
                SendVcodeRet result = mGson.fromJson(json.trim(), SendVcodeRet.class);
                if(onSendVcodeResult != null) {
                    onSendVcodeResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onSendVcodeResult != null) {
                    onSendVcodeResult.onFailed();
                }
            }
        });
    }
    public interface OnSendVcodebyusernameResult {
        void onResDataResult(SendVcodeRet sendVcodeRet);
        void onFailed();
    }

    /**
     * 通过手机号和验证码重置密码
     * @param mobile 手机号
     * @param vcode 验证码
     * @param newpwdmd5 新密码
     */
    public void resetNewPwd(String mobile, String vcode, String newpwdmd5, final OnResetNewPwdResult onResetNewPwdResult) {
        // Despite the name newpwdmd5, this method hashes the argument itself with Md5. Callers
        // must pass the plain new password, or the server receives a hash of a hash.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("vcode", vcode);
        params.put("newpwdmd5", DecodingAndEncoding.Md5(newpwdmd5));
        portal(Server.URL_BASE_SERVER + "/basesi/resetnewpwd", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "resetNewPwd", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onResetNewPwdResult != null) {
                    onResetNewPwdResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onResetNewPwdResult != null) {
                    onResetNewPwdResult.onFailed();
                }
            }
        });
    }
    public interface OnResetNewPwdResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 通过用户名和验证码重置密码
     * @param mobile 手机号
     * @param username 用户名
     * @param vcode 验证码
     * @param newpwdmd5 新密码
     */
    public void resetNewPwdbyusername(String mobile, String username, String vcode, String newpwdmd5,
                            final OnResetNewPwdbyusernameResult onResetNewPwdResult) {
        // Sends mobile, username and code together. Like resetNewPwd, it hashes the password
        // argument itself, so the caller passes it unhashed.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("username", username);
        params.put("vcode", vcode);
        params.put("newpwdmd5", DecodingAndEncoding.Md5(newpwdmd5));
        portal(Server.URL_BASE_SERVER + "/basesi/resetnewpwd/byusername", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "resetNewPwdbyusername", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onResetNewPwdResult != null) {
                    onResetNewPwdResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onResetNewPwdResult != null) {
                    onResetNewPwdResult.onFailed();
                }
            }
        });
    }
    public interface OnResetNewPwdbyusernameResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 加载用户模块
     */
    public void moduleList(final OnModuleListResult onModuleListResult) {
        // Sends only the session token and parses the reply into ModuleListRet; a null listener is
        // accepted.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        portal(Server.URL_BASE_SERVER + "/ncrsi/module/list", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "moduleList", "json="+json);
                ModuleListRet result = mGson.fromJson(json.trim(), ModuleListRet.class);
                if(onModuleListResult != null) {
                    onModuleListResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onModuleListResult != null) {
                    onModuleListResult.onFailed();
                }
            }
        });
    }
    public interface OnModuleListResult {
        void onResDataResult(ModuleListRet moduleListRet);
        void onFailed();
    }

    /**
     * 加载视频培训列表
     *
     * @param pageno   页号
     * @param pagesize 一页记录数
     */
    public static final String LIVE_VIDEO_LIST_SP_KEY = "LIVE_VIDEO_LIST_SP_KEY";
    /**
     * Loads one page of the live-video list. ispagination is passed through as given, pageno and
     * pagesize go out as decimal strings, and isFilterSignup is always the string "true".
     */
    public void liveVideoList(String ispagination, final int pageno, int pagesize, final OnLiveVideoListResult onLiveVideoListResult) {
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("ispagination", ispagination);
        params.put("pageno", ""+pageno);
        params.put("pagesize", ""+pagesize);
        params.put("isFilterSignup", String.valueOf(true));
        String method;
        // Role routing used throughout this class: only a droleid exactly equal to "TEACHER" takes
        // the teacher endpoint. Null, empty or any other value, including lowercase "teacher",
        // takes the users endpoint.
        if(!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
            method = "/ncrsi/lessoninfo/teacher/livevideolist";
        } else {
            method = "/ncrsi/lessoninfo/users/livevideolist";
        }

        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "liveVideoList", "json="+json);
                LiveVideoListRet result = mGson.fromJson(json.trim(), LiveVideoListRet.class);
                // Only page 1 of a successful reply is cached, so the stored copy always holds the
                // head of the list. The key is per user: userid 42 gives LIVE_VIDEO_LIST_SP_KEY42,
                // and each new first page replaces the old one.
                if(pageno == 1 && "1".equals(result.getCode())) {
                    mSpUtils.put(LIVE_VIDEO_LIST_SP_KEY+App.user.getUserid(), json);
                }
                if(onLiveVideoListResult != null) {
                    onLiveVideoListResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onLiveVideoListResult != null) {
                    onLiveVideoListResult.onFailed();
                }
            }
        });
    }
    public interface OnLiveVideoListResult {
        void onResDataResult(LiveVideoListRet liveVideoListRet);
        void onFailed();
    }

    /**
     * 选课计划表(包括：即将开课/已开课)
     */
    public static final String USERS_SCHEDULE_COMPLETE_SP_KEY = "USERS_SCHEDULE_COMPLETE_SP_KEY";
    public static final String USERS_SCHEDULE_UNDO_SP_KEY = "USERS_SCHEDULE_UNDO_SP_KEY";
    /**
     * scheduleflag is sent to the server and also picks the cache key. pageno and scheduleflag are
     * final because the reply handler reads them after the request has finished.
     */
    public void usersSchedule(final String scheduleflag, String ispagination, final int pageno, int pagesize, final OnUsersScheduleResult onUsersScheduleResult) {
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("scheduleflag", scheduleflag);
        params.put("ispagination", ispagination);
        params.put("pageno", ""+pageno);
        params.put("pagesize", ""+pagesize);
        String method;
        if(!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
            method = "/ncrsi/lessoninfo/teacher/schedule";
        } else {
            method = "/ncrsi/lessoninfo/users/schedule";
        }

        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "usersSchedule", "json="+json);
                UsersScheduleRet usersScheduleRet = mGson.fromJson(json.trim(),
                        UsersScheduleRet.class);
                if(pageno == 1 && "1".equals(usersScheduleRet.getCode())) {
                    // Only the exact flag "ended" writes to the COMPLETE key; any other flag, null
                    // included, writes to the UNDO key. Example: flag "ended", page 1, code "1",
                    // userid 42 stores under USERS_SCHEDULE_COMPLETE_SP_KEY42.
                    if("ended".equals(scheduleflag)) {
                        mSpUtils.put(USERS_SCHEDULE_COMPLETE_SP_KEY+App.user.getUserid(), json);
                    } else {
                        mSpUtils.put(USERS_SCHEDULE_UNDO_SP_KEY+App.user.getUserid(), json);
                    }
                }
                if(onUsersScheduleResult != null) {
                    onUsersScheduleResult.onResDataResult(usersScheduleRet);
                }
            }

            @Override
            public void onFailed() {
                if(onUsersScheduleResult != null) {
                    onUsersScheduleResult.onFailed();
                }
            }
        });
    }
    public interface OnUsersScheduleResult {
        void onResDataResult(UsersScheduleRet usersScheduleRet);
        void onFailed();
    }

    /**
     * 校验视频直播计划看是否能够浏览
     */
    public void checkPlayInfo(String livevideoplanid, final OnCheckPlayInfoResult onCheckPlayInfoResult) {
        // Always calls the users endpoint whatever the role, sending the token and the plan id.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("livevideoplanid", livevideoplanid);

        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/users/lp/checkplayinfo", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "usersSchedule", "json="+json);
                CheckPlayInfoRet checkPlayInfoRet = mGson.fromJson(json.trim(),
                        CheckPlayInfoRet.class);
                if(onCheckPlayInfoResult != null) {
                    onCheckPlayInfoResult.onResDataResult(checkPlayInfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onCheckPlayInfoResult != null) {
                    onCheckPlayInfoResult.onFailed();
                }
            }
        });
    }
    public interface OnCheckPlayInfoResult {
        void onResDataResult(CheckPlayInfoRet checkPlayInfoRet);
        void onFailed();
    }

    /**
     * 获取视频信息
     */
    public void liveVideoPlanInfo(String livevideoplanid, final OnLiveVideoPlanInfoResult onLiveVideoPlanInfoResult) {
        // The request body is the same for both roles; only the path changes, chosen by the
        // TEACHER check.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("livevideoplanid", livevideoplanid);
        String method;
        if(!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
            method = "/ncrsi/lesson/teacher/lp/livevideoplaninfo";
        } else {
            method = "/ncrsi/lesson/users/lp/livevideoplaninfo";
        }
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "liveVideoPlanInfo", "json="+json);
                LiveVideoPlanInfoRet liveVideoPlanInfoRet = mGson.fromJson(json.trim(),
                        LiveVideoPlanInfoRet.class);
                if(onLiveVideoPlanInfoResult != null) {
                    onLiveVideoPlanInfoResult.onResDataResult(liveVideoPlanInfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onLiveVideoPlanInfoResult != null) {
                    onLiveVideoPlanInfoResult.onFailed();
                }
            }
        });
    }
    /**
     * Video-type codes read by submitAsk, submitAudioAsk, askcheck and missionVideoinfo. Those
     * methods test only for XIAOBEN, plus XIAOBEN_TEACHER in missionVideoinfo, so every other
     * value, WEEKEND included, takes their remaining branch.
     */
    public static final int VIDEOPLANINFO_TYPE_WEEKEND = 0;
    public static final int VIDEOPLANINFO_TYPE_XIAOBEN = 1;
    public static final int VIDEOPLANINFO_TYPE_XIAOBEN_TEACHER = 2;
    public interface OnLiveVideoPlanInfoResult {
        void onResDataResult(LiveVideoPlanInfoRet liveVideoPlanInfoRet);
        void onFailed();
    }

    /**
     * 获取讲座视频信息
     */
    public void xiaobenvideoplaninfo(String videoplanid, final OnXiaobenvideoplaninfoResult onXiaobenvideoplaninfoResult) {
        // Sends videoplanid rather than livevideoplanid and always uses the teacher xiaoben path,
        // whatever the role. missionVideoinfo with VIDEOPLANINFO_TYPE_XIAOBEN_TEACHER hits the
        // same path with the same parameters and also parses MissionVideoinfoRet.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("videoplanid", videoplanid);
        String method;
        method = "/ncrsi/xiaoben/teacher/video/xiaobenvideoplaninfo";
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "xiaobenvideoplaninfo", "json="+json);
                MissionVideoinfoRet xiaobenvideoplaninfoRet = mGson.fromJson(json.trim(),
                        MissionVideoinfoRet.class);
                if(onXiaobenvideoplaninfoResult != null) {
                    onXiaobenvideoplaninfoResult.onResDataResult(xiaobenvideoplaninfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onXiaobenvideoplaninfoResult != null) {
                    onXiaobenvideoplaninfoResult.onFailed();
                }
            }
        });
    }
    public interface OnXiaobenvideoplaninfoResult {
        void onResDataResult(MissionVideoinfoRet xiaobenvideoplaninfoRet);
        void onFailed();
    }

    /**
     * 获取网易视频直播信息
     */
    public void neteaselivelpinfo(String livevideoplanid, final OnNeteaselivelpinfoResult onNeteaselivelpinfoResult) {
        // Users path only. It reuses LiveVideoPlanInfoRet, so callers can treat the reply exactly
        // like one from liveVideoPlanInfo.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("livevideoplanid", livevideoplanid);

        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/users/neteaselive/lpinfo", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "neteaselivelpinfo", "json="+json);
                LiveVideoPlanInfoRet liveVideoPlanInfoRet = mGson.fromJson(json.trim(),
                        LiveVideoPlanInfoRet.class);
                if(onNeteaselivelpinfoResult != null) {
                    onNeteaselivelpinfoResult.onResDataResult(liveVideoPlanInfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onNeteaselivelpinfoResult != null) {
                    onNeteaselivelpinfoResult.onFailed();
                }
            }
        });
    }
    public interface OnNeteaselivelpinfoResult {
        void onResDataResult(LiveVideoPlanInfoRet liveVideoPlanInfoRet);
        void onFailed();
    }

    /**
     * 视频字，语音提问接口
     * @param mediatype 媒体类型：VIDEO-视频，VOICE-语音，TEXT-纯文字
     * @param textcontent 提问文字内容
     * @param picurls 图片地址,逗号分隔
     */
    public void submitAsk(int videoType, boolean isWeekend, String livevideoplanid,
                          String mediatype, String textcontent, String picurls,
                          final OnSubmitAskResult onSubmitAskResult) {
        // The id parameter name and the endpoint both come from the same two flags. Example:
        // videoType 1 sends videoplanid to the xiaoben submitask path whatever isWeekend is.
        // videoType 0 with isWeekend true sends trainsubjectmissionid to the missionask path.
        // videoType 0 or 2 with isWeekend false sends livevideoplanid to the lesson path.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        // This parameter-name branch and the endpoint branch below test the same conditions in the
        // same order. A change to one must be mirrored in the other, or an id would go out under a
        // name chosen for a different endpoint.
        if(videoType == VIDEOPLANINFO_TYPE_XIAOBEN) {
            params.put("videoplanid", livevideoplanid);
        } else {
            if(isWeekend) {
                params.put("trainsubjectmissionid", livevideoplanid);
            } else {
                params.put("livevideoplanid", livevideoplanid);
            }
        }
        // mediatype, textcontent and picurls are passed through unchanged, so picurls must already
        // be the comma-separated string the caller wants sent.
        params.put("mediatype", mediatype);
        params.put("textcontent", textcontent);
        params.put("picurls", picurls);
        String method;
        if(videoType == VIDEOPLANINFO_TYPE_XIAOBEN) {
            method = "/ncrsi/xiaoben/users/video/submitask";
        } else {
            if(isWeekend) {
                method = "/ncrsi/tsusers/trainsubject/missionask/submitask";
            } else {
                method = "/ncrsi/lesson/users/lp/submitask";
            }
        }
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "submitAsk", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onSubmitAskResult != null) {
                    onSubmitAskResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onSubmitAskResult != null) {
                    onSubmitAskResult.onFailed();
                }
            }
        });
    }
    public interface OnSubmitAskResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 语音提问
     * @param livevideoplanid 直播视频计划ID
     */
    public Result submitAudioAsk(String livevideoplanid, File audioFile, int reaTimeOutSet) {
        // Blocking upload: the method returns only after UploadUtil.uploadFile does, so the
        // calling thread waits for the whole transfer. The audio goes as the multipart part
        // voicedata, with mediatype fixed to VOICE, always to the lesson submitask path.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());

        params.put("livevideoplanid", livevideoplanid);
        params.put("mediatype", "VOICE");
        String filePart = "voicedata";
        String ret = UploadUtil.getInstance().uploadFile(
                audioFile, filePart, Server.URL_BASE_SERVER+"/ncrsi/lesson/users/lp/submitask",
                params, reaTimeOutSet);
        // An empty or null reply gives null instead of a Result. There is no separate failure
        // callback, so callers must treat null as the failure case.
        if(TextUtils.isEmpty(ret)) {
            return null;
        }
        return mGson.fromJson(ret.trim(), Result.class);
    }
    /**
     * Overload that also routes by video type. XIAOBEN sends videoplanid to the xiaoben path;
     * every other type sends livevideoplanid to the lesson path. It has no weekend branch, unlike
     * submitAsk.
     */
    public Result submitAudioAsk(int videoType, String livevideoplanid, File audioFile, int reaTimeOutSet) {
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        String method;
        if(videoType == VIDEOPLANINFO_TYPE_XIAOBEN) {
            params.put("videoplanid", livevideoplanid);
            method = "/ncrsi/xiaoben/users/video/submitask";
        } else {
            params.put("livevideoplanid", livevideoplanid);
            method = "/ncrsi/lesson/users/lp/submitask";
        }
        params.put("mediatype", "VOICE");
        String filePart = "voicedata";
        String ret = UploadUtil.getInstance().uploadFile(
                audioFile, filePart, Server.URL_BASE_SERVER+method,
                params, reaTimeOutSet);
        if(TextUtils.isEmpty(ret)) {
            return null;
        }
        return mGson.fromJson(ret.trim(), Result.class);
    }

    /**
     * 加载热点
     * @param type 0--重点分析热点,无该内容 1--重要知识,代表视频id集合 2--重点难点,无该内容 3--整堂课的总结
     * @param videoplanid 如果type值属于1,则videoplanid代表视频的id,type=3,则代表视频directorylessonsid
     */
    public void hotpointlist(String type, String videoplanid, final OnhotpointlistResult onhotpointlistResult) {
        // type and videoplanid are sent as given, and the TEACHER check picks between the teacher
        // and users hotpoint paths.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("type", type);
        params.put("videoplanid", videoplanid);
        String method;
        if(!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
            method = "/ncrsi/lesson/teacher/lp/hotpointlist";
        } else {
            method = "/ncrsi/lesson/users/lp/hotpointlist";
        }
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "hotpointlist", "json="+json);
                HotpointlistRet result = mGson.fromJson(json.trim(), HotpointlistRet.class);
                if(onhotpointlistResult != null) {
                    onhotpointlistResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onhotpointlistResult != null) {
                    onhotpointlistResult.onFailed();
                }
            }
        });
    }
    public interface OnhotpointlistResult {
        void onResDataResult(HotpointlistRet hotpointlistRet);
        void onFailed();
    }

    /**
     * 上传文件接口
     * @param ctx 上下文
     * @param file 上传文件
     */
    public UploadFileRet uploadFile(Context ctx, File file, int reaTimeOutSet, String compresseflag) {
        // Synchronous upload of one file as the multipart part filedata, with only the token as an
        // extra field. The parsed UploadFileRet is returned straight to the caller.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        String filePart = "filedata";
        String ret = UploadUtil.getInstance().uploadFile(
                file, filePart, Server.URL_BASE_SERVER+"/ncrsi/utils/uploadfile",
                params, reaTimeOutSet);
        Log.v(TAG, ret+"...");
        // Unlike the other upload helpers, there is no empty check or trim here. The reply goes to
        // Gson as it is, and Gson returns null for a null or empty string.
        return mGson.fromJson(ret, new TypeToken<UploadFileRet>(){}.getType());
    }

    /**
     * 上传多文件接口
     * @param ctx 上下文
     * @param fileList 上传文件
     */
    public UploadFileMultiRet uploadBatchPicture(Context ctx, List<File> fileList, int reaTimeOutSet, String compresseflag) {
        // Sends every file in fileList under the same part name filedata to the multi-upload path
        // through UploadUtil.uploadBatchFile, and blocks until that call returns.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        String filePart = "filedata";
        String ret = UploadUtil.getInstance().uploadBatchFile(
                fileList, filePart,  Server.URL_BASE_SERVER + "/ncrsi/utils/uploadfile_multi",
                params, reaTimeOutSet);
        Log.v(TAG, ret+"...");
        // Parsed with no trim or empty check, so a null or empty reply becomes a null
        // UploadFileMultiRet.
        return mGson.fromJson(ret, new TypeToken<UploadFileMultiRet>(){}.getType());
    }

    /**
     * 保存视听记录
     *
     * @param recordmode PC-桌面端 APP-移动端
     * @param validplaytime 有效播放时长（毫秒数）
     * @param isreplay 是否是重播 1-播放开始 2-播放中 3-播放结束
     */
    public void savePlayRecord(boolean isXiaoben, String isplayended, String livevideoplanid, String recordmode, String playrecordid,
                               String validplaytime, String isreplay, int currtimepoint_second,
                               final OnSavePlayRecordResult onSavePlayRecordResult) {
        // Builds the play-record payload for two kinds of video. With isXiaoben, the plan id goes
        // out as videoplanid, the record id as userviewid, and isplayended is added. Otherwise
        // they go out as livevideoplanid and playrecordid, and isplayended is left out.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        String method;
        if(isXiaoben) {
            params.put("videoplanid", livevideoplanid);
        } else {
            params.put("livevideoplanid", livevideoplanid);
        }
        params.put("recordmode", recordmode);
        if(isXiaoben) {
            params.put("userviewid", playrecordid);
        } else {
            params.put("playrecordid", playrecordid);
        }
        params.put("validplaytime", validplaytime);
        // isreplay is sent only for roles other than TEACHER, so a teacher's record never carries
        // that field.
        if(TextUtils.isEmpty(App.user.getDroleid()) || !"TEACHER".equals(App.user.getDroleid())) {
            params.put("isreplay", isreplay);
        }
        // The current position goes out in whole seconds as a decimal string; 95 becomes "95".
        params.put("currtimepoint_second", ""+currtimepoint_second);
        if(isXiaoben) {
            params.put("isplayended", isplayended);
        }
        // Four endpoints in all: xiaoben or lesson first, then each split by the TEACHER role
        // check.
        if(isXiaoben) {
            if(!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
                method = "/ncrsi/xiaoben/teacher/video/saveuserview";
            } else {
                method = "/ncrsi/xiaoben/users/video/saveuserview";
            }
        } else {
            if(!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
                method = "/ncrsi/lesson/teacher/lp/saveplayrecord";
            } else {
                method = "/ncrsi/lesson/users/lp/saveplayrecord";
            }
        }
        Logger.d(TAG, "savePlayRecord", "method="+method+", isXiaoben="+isXiaoben+", isplayended="+isplayended+", livevideoplanid="+livevideoplanid+", recordmode="+recordmode+", playrecordid="+
                playrecordid+", validplaytime="+validplaytime+", isreplay="+isreplay+", currtimepoint_second="+currtimepoint_second);
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "savePlayRecord", "json="+json);
                SavePlayRecordRet savePlayRecordRet = mGson.fromJson(json.trim(), SavePlayRecordRet.class);
                if(null != onSavePlayRecordResult) {
                    onSavePlayRecordResult.onResDataResult(savePlayRecordRet);
                }
            }

            @Override
            public void onFailed() {
                if(null != onSavePlayRecordResult) {
                    onSavePlayRecordResult.onFailed();
                }
            }
        });
    }
    public interface OnSavePlayRecordResult {
        void onResDataResult(SavePlayRecordRet savePlayRecordRet);
        void onFailed();
    }

    /**
     * 设置用户头像
     */
    public SetHeadImgRet setHeadImg(File headimgfile, int reaTimeOutSet) {
        // Synchronous upload of the image as the part content, with the token as the only field.
        // Returns null on an empty reply; otherwise returns the trimmed body parsed into
        // SetHeadImgRet.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());

        String filePart = "content";
        String ret = UploadUtil.getInstance().uploadFile(headimgfile, filePart,
                Server.URL_BASE_SERVER + "/ncrsi/user/setheadimg", params, reaTimeOutSet);
        if(TextUtils.isEmpty(ret)) {
            return null;
        }

        return mGson.fromJson(ret.trim(), SetHeadImgRet.class);
    }
    /**
     * Listener shape that matches the other request methods, with SetHeadImgRet as the result
     * type; setHeadImg itself returns its result directly.
     */
    public interface OnSetHeadImgResult {
        void onResDataResult(SetHeadImgRet setHeadImgRet);
        void onFailed();
    }

    /**
     * 编辑密码
     */
    public void editPassword(String oldpwd, String newpwd, final OnEditPasswordResult onEditPasswordResult) {
        // Both old and new passwords are MD5-hashed here, so callers pass them in plain form. The
        // listener is called without a null check and must not be null.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("oldpwdmd5", DecodingAndEncoding.Md5(oldpwd));
        params.put("newpwdmd5", DecodingAndEncoding.Md5(newpwd));
        portal(Server.URL_BASE_SERVER + "/ncrsi/user/editpassword", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "editPassword", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                onEditPasswordResult.onResDataResult(result);
            }

            @Override
            public void onFailed() {
                onEditPasswordResult.onFailed();
            }
        });
    }
    public interface OnEditPasswordResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 方法说明： 获取提示列表
     * @param livevideoplanid 视频计划ID
     * @param fetchflag 获取标记：1-向上获取 2-向下获取
     */
    public void getNoticeList(String livevideoplanid, String fetchflag, final OnGetNoticeListResult onGetNoticeListResult) {
        // Always uses the users path; fetchflag is passed through as the caller's string.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("livevideoplanid", livevideoplanid);
        params.put("fetchflag", fetchflag);
        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/users/lp/getnoticelist", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "getNoticeList", "json="+json);
                GetNoticeListRet getNoticeListRet = mGson.fromJson(json.trim(), GetNoticeListRet.class);
                if(onGetNoticeListResult != null) {
                    onGetNoticeListResult.onResDataResult(getNoticeListRet);
                }
            }

            @Override
            public void onFailed() {
                if(onGetNoticeListResult != null) {
                    onGetNoticeListResult.onFailed();
                }
            }
        });
    }
    public interface OnGetNoticeListResult {
        void onResDataResult(GetNoticeListRet getNoticeListRet);
        void onFailed();
    }

    /**
     * 检测学员当前直播是否有提问权限
     */
    public void askcheck(int videoType, boolean isWeekend, String livevideoplanid, final OnAskcheckResult onAskcheckResult) {
        // Uses the same id-name and endpoint matrix as submitAsk. For the same flags, the
        // permission check and the question it guards go to matching path families.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        if(videoType == VIDEOPLANINFO_TYPE_XIAOBEN) {
            params.put("videoplanid", livevideoplanid);
        } else {
            if(isWeekend) {
                params.put("trainsubjectmissionid", livevideoplanid);
            } else {
                params.put("livevideoplanid", livevideoplanid);
            }
        }

        String method;
        if(videoType == VIDEOPLANINFO_TYPE_XIAOBEN) {
            method = "/ncrsi/xiaoben/users/video/askcheck";
        } else {
            if(isWeekend) {
                method = "/ncrsi/tsusers/trainsubject/missionask/askcheck";
            } else {
                method = "/ncrsi/lesson/users/lp/askcheck";
            }
        }
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "askcheck", "json="+json);
                AskcheckRet askcheckRet = mGson.fromJson(json.trim(), AskcheckRet.class);
                if(onAskcheckResult != null) {
                    onAskcheckResult.onResDataResult(askcheckRet);
                }
            }

            @Override
            public void onFailed() {
                if(onAskcheckResult != null) {
                    onAskcheckResult.onFailed();
                }
            }
        });
    }
    public interface OnAskcheckResult {
        void onResDataResult(AskcheckRet askcheckRet);
        void onFailed();
    }

    /**
     * 获取封面
     */
    public static final String GET_COVERIMG_SP_KEY = "GET_COVERIMG_SP_KEY";
    public void getcoverimg(final OnGetCoverimgResult onGetCoverimgResult) {
        // No token is sent, and the parameter map is empty.
        portal(Server.URL_BASE_SERVER + "/basesi/mobile/welcomescreenimg", new HashMap<String, String>(), new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "getcoverimg", "json="+json);
                GetCovingRet covingRet = mGson.fromJson(json.trim(), GetCovingRet.class);
                // A reply with code "1" is cached under the fixed key GET_COVERIMG_SP_KEY with no
                // user suffix, so one cached cover is shared by all users. The listener is called
                // without a null check.
                if(covingRet.getCode().equals("1")) {
                    mSpUtils.put(GET_COVERIMG_SP_KEY, json);
                }
                onGetCoverimgResult.onResDataResult(covingRet);
            }

            @Override
            public void onFailed() {
                onGetCoverimgResult.onFailed();
            }
        });
    }
    public interface OnGetCoverimgResult {
        void onResDataResult(GetCovingRet getCovingRet);
        void onFailed();
    }

    /**
     * 获取问题列表
     *
     * @param fetchflag 获取标记：1-向上获取 2-向下获取
     * @param isloadoneanswer 是否加载一个回答问题（1-加载 否则不加载)
     * @param pageno   页号
     * @param pagesize 一页记录数
     */
    public static final String ASKLISTT_SP_KEY = "ASKLISTT_SP_KEY";
    /**
     * The id name and the endpoint follow isXiaoben first, then isWeekend. All three endpoints are
     * teacher paths, so no role check is made.
     */
    public void asklistT(boolean isXiaoben, boolean isWeekend, String livevideoplanid, String fetchflag, String isloadoneanswer, final int pageno, int pagesize, final OnAsklistTResult onAsklistTResult) {
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        if(isXiaoben) {
            params.put("videoplanid", livevideoplanid);
        } else {
            if(isWeekend) {
                params.put("trainsubjectmissionid", livevideoplanid);
            } else {
                params.put("livevideoplanid", livevideoplanid);
            }
        }
        params.put("fetchflag", fetchflag);
        params.put("isloadoneanswer", isloadoneanswer);
        params.put("pageno", ""+pageno);
        params.put("pagesize", ""+pagesize);
        String method;
        if(isXiaoben) {
            method = "/ncrsi/xiaoben/teacher/video/ask/list";
        } else {
            if(isWeekend) {
                method = "/ncrsi/lesson/teacher/lp/trainsubject/asklist";
            } else {
                method = "/ncrsi/lesson/teacher/lp/ask/list";
            }
        }
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "asklistT", "json="+json);
                AsklistTRet asklistTRet = mGson.fromJson(json.trim(), AsklistTRet.class);
                // Only page 1 of a successful reply is cached, keyed by user, plan and direction.
                // Example: userid 42, plan 7 and fetchflag 1 give ASKLISTT_SP_KEY42_7_1, so upward
                // and downward fetches keep separate copies.
                if(pageno == 1 && "1".equals(asklistTRet.getCode())) {
                    mSpUtils.put(ASKLISTT_SP_KEY+App.user.getUserid()+"_"+livevideoplanid+"_"+fetchflag, json);
                }
                if(onAsklistTResult != null) {
                    onAsklistTResult.onResDataResult(asklistTRet);
                }
            }

            @Override
            public void onFailed() {
                if(onAsklistTResult != null) {
                    onAsklistTResult.onFailed();
                }
            }
        });
    }
    public interface OnAsklistTResult {
        void onResDataResult(AsklistTRet asklistTRet);
        void onFailed();
    }

    /**
     * 获取问题详细
     *
     * @param askid 问题id
     */
    public void askdetailT(String askid, final OnAskdetailTResult onAskanswerTResult) {
        // This method always uses the teacher lesson path and sends only the token and askid;
        // isXiaoben and isWeekend are not considered.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("askid", askid);
        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/teacher/lp/ask/detail", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "askdetailT", "json="+json);
                AskDetailTRet askDetailTRet = mGson.fromJson(json.trim(), AskDetailTRet.class);
                if(onAskanswerTResult != null) {
                    onAskanswerTResult.onResDataResult(askDetailTRet);
                }
            }

            @Override
            public void onFailed() {
                if(onAskanswerTResult != null) {
                    onAskanswerTResult.onFailed();
                }
            }
        });
    }
    public interface OnAskdetailTResult {
        void onResDataResult(AskDetailTRet askDetailTRet);
        void onFailed();
    }

    /**
     * 语音实时回答/修改回答
     *
     * @param askid 提问Id
     * @param answerid 回答ID
     */
    public AskAnswerTRet askanswervoiceT(String askid, String answerid, File audioFile, int reaTimeOutSet) {
        // Blocking voice answer: the audio goes as the part voicedata, with mediatype VOICE, to
        // the same saveorupdate path that askanswerT uses. Returns null when the reply is empty.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("askid", askid);
        params.put("answerid", answerid);
        params.put("mediatype", "VOICE");
        String filePart = "voicedata";
        String ret = UploadUtil.getInstance().uploadFile(
                audioFile, filePart, Server.URL_BASE_SERVER+"/ncrsi/lesson/teacher/lp/ask/answer/saveorupdate",
                params, reaTimeOutSet);
        if(TextUtils.isEmpty(ret)) {
            return null;
        }
        return mGson.fromJson(ret.trim(), AskAnswerTRet.class);
    }

    /**
     * 回答/修改回答
     *
     * @param askid 提问Id
     * @param answerid 回答ID。如果不传值,则新增回答
     * @param mediatype 媒体类型：VIDEO-视频，VOICE-语音，TEXT-纯文字
     * @param textcontent 文本内容
     * @param picurls 图片路径组
     */
    public void askanswerT(String askid, String answerid, String mediatype, String textcontent, String picurls, final OnAskanswerTResult onAskanswerTResult) {
        // answerid is put in the map whatever its value, so whether an answer is created or
        // updated depends on what the caller passes.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("askid", askid);
        params.put("answerid", answerid);
        params.put("mediatype", mediatype);
        params.put("textcontent", textcontent);
        params.put("picurls", picurls);
        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/teacher/lp/ask/answer/saveorupdate", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "askanswerT", "json="+json);
                AskAnswerTRet askAnswerTRet = mGson.fromJson(json.trim(), AskAnswerTRet.class);
                if(onAskanswerTResult != null) {
                    onAskanswerTResult.onResDataResult(askAnswerTRet);
                }
            }

            @Override
            public void onFailed() {
                if(onAskanswerTResult != null) {
                    onAskanswerTResult.onFailed();
                }
            }
        });
    }
    public interface OnAskanswerTResult {
        void onResDataResult(AskAnswerTRet askAnswerTRet);
        void onFailed();
    }

    /**
     * 问题置顶
     *
     * @param askid 问题Id
     * @param topflag 置顶标记（置顶为1 取消置顶为2）
     */
    public void answerTopflagset(String askid, String topflag, final OnAnswerTopflagsetResult onAnswerTopflagsetResult) {
        // topflag is forwarded as a string, so the caller must pass exactly the value the server
        // expects.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("askid", askid);
        params.put("topflag", topflag);
        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/teacher/lp/ask/answer/topflagset", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "answerTopflagset", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onAnswerTopflagsetResult != null) {
                    onAnswerTopflagsetResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onAnswerTopflagsetResult != null) {
                    onAnswerTopflagsetResult.onFailed();
                }
            }
        });
    }
    public interface OnAnswerTopflagsetResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 删除答案
     *
     * @param answerid 回答ID
     */
    public void askanswerdeleteT(String answerid, final OnAskanswerdeleteTResult onAskanswerdeleteTResult) {
        // Deletes by answer id alone; the question it belongs to is not sent.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("answerid", answerid);
        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/teacher/lp/ask/answer/delete", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "askanswerdeleteT", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onAskanswerdeleteTResult != null) {
                    onAskanswerdeleteTResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onAskanswerdeleteTResult != null) {
                    onAskanswerdeleteTResult.onFailed();
                }
            }
        });
    }
    public interface OnAskanswerdeleteTResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 点赞或取消点赞 / 隐藏或解除隐藏
     *
     * @param askid 问题Id
     * @param operateflag 操作标记(1:点赞 2:取消点赞 3:隐藏 4:解除隐藏)
     */
    public void askoperateT(String askid, String operateflag, final OnAskoperateTResult onAskoperateTResult) {
        // operateflag is forwarded unchanged, and one endpoint serves all four operations.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("askid", askid);
        params.put("operateflag", operateflag);
        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/teacher/lp/ask/operate", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "askoperateT", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onAskoperateTResult != null) {
                    onAskoperateTResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onAskoperateTResult != null) {
                    onAskoperateTResult.onFailed();
                }
            }
        });
    }
    public interface OnAskoperateTResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 直播视频计划的提示列表
     *
     * @param livevideoplanid 视频计划ID
     */
    public static final String NOTICELIST_SP_KEY = "NOTICELIST_SP_KEY";
    public void noticelistT(String livevideoplanid, final OnNoticelistTResult onNoticelistTResult) {
        // Teacher-side notice list with no paging. Every successful reply is cached, keyed by user
        // and plan: userid 42 and plan 7 give NOTICELIST_SP_KEY42_7.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("livevideoplanid", livevideoplanid);
        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/teacher/lp/notice/list", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "noticelistT", "json="+json);
                GetNoticeListRet getNoticeListRet = mGson.fromJson(json.trim(), GetNoticeListRet.class);
                if("1".equals(getNoticeListRet.getCode())) {
                    mSpUtils.put(NOTICELIST_SP_KEY+App.user.getUserid()+"_"+livevideoplanid, json);
                }
                if(onNoticelistTResult != null) {
                    onNoticelistTResult.onResDataResult(getNoticeListRet);
                }
            }

            @Override
            public void onFailed() {
                if(onNoticelistTResult != null) {
                    onNoticelistTResult.onFailed();
                }
            }
        });
    }
    public interface OnNoticelistTResult {
        void onResDataResult(GetNoticeListRet getNoticeListRet);
        void onFailed();
    }

    /**
     * 直播视频计划的提示编辑/添加
     *
     * @param livevideoplanid 视频计划ID
     * @param noticeid 编辑时必填
     * @param noticecontent 提示内容，Html格式
     * @param noticepicurls 提示图片路径组，逗号分隔
     */
    public void noticesaveorupdateT(String livevideoplanid, String noticeid, String noticecontent, String noticepicurls, final OnNoticesaveorupdateTResult onNoticesaveorupdateTResult) {
        // noticeid is always put in the map, so the caller chooses between add and edit by the
        // value it passes.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("livevideoplanid", livevideoplanid);
        params.put("noticeid", noticeid);
        params.put("noticecontent", noticecontent);
        params.put("noticepicurls", noticepicurls);
        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/teacher/lp/notice/saveorupdate", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "noticesaveorupdateT", "json="+json);
                NoticesaveorupdateTRet noticesaveorupdateTRet = mGson.fromJson(json.trim(), NoticesaveorupdateTRet.class);
                if(onNoticesaveorupdateTResult != null) {
                    onNoticesaveorupdateTResult.onResDataResult(noticesaveorupdateTRet);
                }
            }

            @Override
            public void onFailed() {
                if(onNoticesaveorupdateTResult != null) {
                    onNoticesaveorupdateTResult.onFailed();
                }
            }
        });
    }
    public interface OnNoticesaveorupdateTResult {
        void onResDataResult(NoticesaveorupdateTRet noticesaveorupdateTRet);
        void onFailed();
    }

    /**
     * 删除直播视频计划的提示
     *
     * @param noticeid 提示Id
     */
    public void noticedeleteT(String noticeid, final OnNoticedeleteTResult onNoticedeleteTResult) {
        // Deletes by notice id only. The cached NOTICELIST entry is left as it is and is replaced
        // only by the next successful noticelistT for that plan.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("noticeid", noticeid);
        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/teacher/lp/notice/delete", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "noticedeleteT", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onNoticedeleteTResult != null) {
                    onNoticedeleteTResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onNoticedeleteTResult != null) {
                    onNoticedeleteTResult.onFailed();
                }
            }
        });
    }
    public interface OnNoticedeleteTResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 地址薄查询
     */
    public void receiveaddressGet(final OnReceiveaddressGetResult onReceiveaddressGetResult) {
        // Reads the address book with only the token and parses the reply into
        // ReceiveaddressGetRet.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());

        portal(Server.URL_BASE_SERVER + "/ncrsi/user/receiveaddress/get", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "receiveaddressGet", "json="+json);
                ReceiveaddressGetRet receiveaddressGetRet = mGson.fromJson(json.trim(),
                        ReceiveaddressGetRet.class);
                if(onReceiveaddressGetResult != null) {
                    onReceiveaddressGetResult.onResDataResult(receiveaddressGetRet);
                }
            }

            @Override
            public void onFailed() {
                if(onReceiveaddressGetResult != null) {
                    onReceiveaddressGetResult.onFailed();
                }
            }
        });
    }
    public interface OnReceiveaddressGetResult {
        void onResDataResult(ReceiveaddressGetRet receiveaddressGetRet);
        void onFailed();
    }

    /**
     * 地址薄更新
     *
     * @param receiveuname 收件人名称
     * @param receivemobile 收件人手机
     * @param receiveaddress 收件人地址
     * @param receiveprovince 收件人省份
     * @param receivecity 收件人城市
     * @param receivearea 收件人地区
     * @param receivestreet 收件人街道
     * @param postalcode 邮政编码
     */
    public void receiveaddressSet(String receiveuname, String receivemobile, String receiveaddress,
                                  String receiveprovince, String receivecity, String receivearea,
                                  String receivestreet, String postalcode,
                                  final OnReceiveaddressSetResult onReceiveaddressSetResult) {
        // A null postal code is turned into an empty string so that field always has a value. The
        // other fields are sent as given, null included.
        if(postalcode == null) {
            postalcode = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("receiveuname", receiveuname);
        params.put("receivemobile", receivemobile);
        params.put("receiveaddress", receiveaddress);
        params.put("receiveprovince", receiveprovince);
        params.put("receivecity", receivecity);
        params.put("receivearea", receivearea);
        params.put("receivestreet", receivestreet);
        params.put("postalcode", postalcode);
        portal(Server.URL_BASE_SERVER + "/ncrsi/user/receiveaddress/set", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "receiveaddressSet", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onReceiveaddressSetResult != null) {
                    onReceiveaddressSetResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onReceiveaddressSetResult != null) {
                    onReceiveaddressSetResult.onFailed();
                }
            }
        });
    }
    public interface OnReceiveaddressSetResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 添加错误日志
     */
    @Deprecated
    public void addErrorLog(String userid, String devicetype, String os, String model, String channelid, String cause,
                            final OnAddErrorLogResult onAddErrorLogResult) {
        // Posts the caller's device and cause fields plus the token to /adderrorlog directly under
        // the base URL, outside the basesi and ncrsi path groups.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("devicetype", devicetype);
        params.put("os", os);
        params.put("model", model);
        params.put("channelid", channelid);
        params.put("cause", cause);
        params.put("token", App.token.getToken());

        portal(Server.URL_BASE_SERVER + "/adderrorlog", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "adderrorlog", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onAddErrorLogResult != null) {
                    onAddErrorLogResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onAddErrorLogResult != null) {
                    onAddErrorLogResult.onFailed();
                }
            }
        });
    }
    public interface OnAddErrorLogResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 用户编辑密码后将日志表状态改变
     */
    public void setUserEditPasswordLogStatus(String userid, final OnSetUserEditPasswordLogStatusResult onSetUserEditPasswordLogStatusResult) {
        // Sends an explicit userid along with the token to a path directly under the base URL.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("token", App.token.getToken());

        portal(Server.URL_BASE_SERVER + "/setusereditpasswordlogstatus", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "setusereditpasswordlogstatus", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onSetUserEditPasswordLogStatusResult != null) {
                    onSetUserEditPasswordLogStatusResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onSetUserEditPasswordLogStatusResult != null) {
                    onSetUserEditPasswordLogStatusResult.onFailed();
                }
            }
        });
    }
    public interface OnSetUserEditPasswordLogStatusResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 获取所有城市列表
     */
    public void getCities(final Context context, final OnGetCitiesResult onGetCitiesResult) {
        // Reads the bundled pcas-code.json on a new plain thread, so the file read happens off the
        // Handler thread. Parsing and the callback are then posted back to mHandler.
        new Thread() {
            public void run() {
                final String citiesStr = AssetsUtil.getFromAssets(context, "pcas-code.json");
                Logger.d(TAG, "getChildren", ", citiesStr="+citiesStr);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing or empty asset, or JSON that yields no provinces, ends in
                        // onFailed; only a non-empty list reaches onResDataResult. The listener is
                        // called without a null check.
                        if(!TextUtils.isEmpty(citiesStr)) {
                            // Parsing runs here on the Handler thread after the post, not on the
                            // worker that read the file. The TypeToken keeps the Province element
                            // type for Gson.
                            Type type = new TypeToken<List<Province>>(){}.getType();
                            List<Province> list;
                            list = mGson.fromJson(citiesStr, type);
                            if(list != null && list.size() > 0) {
                                // Gson builds a List target as an ArrayList by default, and this
                                // cast depends on that.
                                onGetCitiesResult.onResDataResult((ArrayList<Province>) list);
                            } else {
                                onGetCitiesResult.onFailed();
                            }
                        } else {
                            onGetCitiesResult.onFailed();
                        }
                    }
                });
            };
        }.start();
    }
    public interface OnGetCitiesResult {
        void onResDataResult(ArrayList<Province> citiesList);
        void onFailed();
    }

    /**
     * 加载班级渠道（TRAINSUBJECT）列表
     *
     * @param pageno   页号
     * @param pagesize 一页记录数
     */
    public static final String TRAINSUBJECT_LIST_SP_KEY = "TRAINSUBJECT_LIST_SP_KEY";
    /**
     * Paged class-channel list routed by role. As in liveVideoList, only a successful page 1 is
     * cached, under TRAINSUBJECT_LIST_SP_KEY plus the user id.
     */
    public void trainsubjectList(String ispagination, final int pageno, int pagesize, final OnTrainsubjectListResult onTrainsubjectListResult) {
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("ispagination", ispagination);
        params.put("pageno", ""+pageno);
        params.put("pagesize", ""+pagesize);
        String method;
        if(!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
            method = "/ncrsi/tsteacher/trainsubject/list";
        } else {
            method = "/ncrsi/tsusers/trainsubject/list";
        }
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "trainsubjectList", "json="+json);
                TrainsubjectListRet trainsubjectListRet = mGson.fromJson(json.trim(), TrainsubjectListRet.class);
                if(pageno == 1 && "1".equals(trainsubjectListRet.getCode())) {
                    mSpUtils.put(TRAINSUBJECT_LIST_SP_KEY+App.user.getUserid(), json);
                }
                if(onTrainsubjectListResult != null) {
                    onTrainsubjectListResult.onResDataResult(trainsubjectListRet);
                }
            }

            @Override
            public void onFailed() {
                if(onTrainsubjectListResult != null) {
                    onTrainsubjectListResult.onFailed();
                }
            }
        });
    }
    public interface OnTrainsubjectListResult {
        void onResDataResult(TrainsubjectListRet trainsubjectListRet);
        void onFailed();
    }

    /**
     * 班级渠道（TRAINSUBJECT）的点击量加1
     */
    public void trainsubjectAddclicktimes(String trainsubjectid, final OnTrainsubjectAddclicktimesResult onTrainsubjectAddclicktimesResult) {
        // Users path only, whatever the role; sends the token and the subject id.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("trainsubjectid", trainsubjectid);

        portal(Server.URL_BASE_SERVER + "/ncrsi/tsusers/trainsubject/addclicktimes", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "trainsubjectAddclicktimes", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onTrainsubjectAddclicktimesResult != null) {
                    onTrainsubjectAddclicktimesResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onTrainsubjectAddclicktimesResult != null) {
                    onTrainsubjectAddclicktimesResult.onFailed();
                }
            }
        });
    }
    public interface OnTrainsubjectAddclicktimesResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 班级任务视频播放
     *
     * @param trainsubjectmissionid 班级任务Id
     */
    public void missionVideoinfo(int type, String trainsubjectmissionid, final OnMissionVideoinfoResult onMissionVideoinfoResult) {
        // type picks both the id name and the endpoint. Example: type 1 sends videoplanid to the
        // xiaoben users path. Type 2 sends videoplanid to the xiaoben teacher path. Any other
        // value sends trainsubjectmissionid to a mission-video path chosen by the TEACHER check.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        if((type == VIDEOPLANINFO_TYPE_XIAOBEN) || (type == VIDEOPLANINFO_TYPE_XIAOBEN_TEACHER)) {
            params.put("videoplanid", trainsubjectmissionid);
        } else {
            params.put("trainsubjectmissionid", trainsubjectmissionid);
        }

        String method;
        if(type == VIDEOPLANINFO_TYPE_XIAOBEN) {
            method = "/ncrsi/xiaoben/users/video/videoplaninfo";
        } else if(type == VIDEOPLANINFO_TYPE_XIAOBEN_TEACHER) {
            method = "/ncrsi/xiaoben/teacher/video/xiaobenvideoplaninfo";
        } else {
            if(!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
                method = "/ncrsi/tsteacher/trainsubject/missionvideo/videoinfo";
            } else {
                method = "/ncrsi/tsusers/trainsubject/missionvideo/videoinfo";
            }
        }
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "missionVideoinfo", "json="+json);
                MissionVideoinfoRet missionVideoinfoRet = mGson.fromJson(json.trim(), MissionVideoinfoRet.class);
                if(onMissionVideoinfoResult != null) {
                    onMissionVideoinfoResult.onResDataResult(missionVideoinfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onMissionVideoinfoResult != null) {
                    onMissionVideoinfoResult.onFailed();
                }
            }
        });
    }
    public interface OnMissionVideoinfoResult {
        void onResDataResult(MissionVideoinfoRet missionVideoinfoRet);
        void onFailed();
    }

    /**
     * 班级渠道任务的视频播放记录
     *
     * @param trainsubjectmissionid 班级任务Id
     * @param videobaseid 视频配置Id
     * @param playrecordid 情况1:客户端刷新播放记录情况2:继续播放，使用已加载的播放记录
     * @param realplayms 实际播放毫秒数（客户端累计播放毫秒数）
     * @param ischangestartpoint 是否变更过播放起始点（1-是，否则为否）
     * @param laststartpointms 上一次播放起始点毫秒数
     * @param lastendpointms 上一次播放结束点毫秒数
     */
    public void submitvideoplayrecord(String trainsubjectmissionid, String videobaseid, String playrecordid,
                                      String realplayms, String ischangestartpoint, long laststartpointms,
                                      long lastendpointms, final OnSubmitvideoplayrecordResult onSubmitvideoplayrecordResult) {
        // Every value goes out as a string. The two long points are sent as raw millisecond
        // counts, so 90000 becomes "90000"; only the log line passes them through
        // StringUtils.strToTime.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("trainsubjectmissionid", trainsubjectmissionid);
        params.put("videobaseid", videobaseid);
        params.put("playrecordid", playrecordid);
        params.put("realplayms", realplayms);
        params.put("ischangestartpoint", ischangestartpoint);
        params.put("laststartpointms", ""+laststartpointms);
        params.put("lastendpointms", ""+lastendpointms);
        Logger.d(TAG, "submitvideoplayrecord", "trainsubjectmissionid="+trainsubjectmissionid+", videobaseid="+videobaseid+
                ", playrecordid="+playrecordid+", realplayms="+realplayms+", ischangestartpoint="+ischangestartpoint+
                ", laststartpointms="+StringUtils.strToTime(""+laststartpointms)+", lastendpointms="+
                StringUtils.strToTime(""+lastendpointms));
        String method;
        if(!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
            method = "/ncrsi/tsteacher/trainsubject/missionvideo/submitvideoplayrecord";
        } else {
            method = "/ncrsi/tsusers/trainsubject/missionvideo/submitvideoplayrecord";
        }
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "submitvideoplayrecord", "json="+json);
                SavePlayRecordRet savePlayRecordRet = mGson.fromJson(json.trim(), SavePlayRecordRet.class);
                if(onSubmitvideoplayrecordResult != null) {
                    onSubmitvideoplayrecordResult.onResDataResult(savePlayRecordRet);
                }
            }

            @Override
            public void onFailed() {
                if(onSubmitvideoplayrecordResult != null) {
                    onSubmitvideoplayrecordResult.onFailed();
                }
            }
        });
    }
    public interface OnSubmitvideoplayrecordResult {
        void onResDataResult(SavePlayRecordRet savePlayRecordRet);
        void onFailed();
    }

    /**
     * 查询班级渠道任务的视频播放状态是否为：全部通过
     *
     * @param trainsubjectmissionid 班级任务Id
     * @param videobaseid 视频配置Id
     */
    public void videocomplete(String trainsubjectmissionid, String videobaseid, final OnVideocompleteResult onVideocompleteResult) {
        // Users path only; the verdict comes back as a plain Result for the caller to read.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("trainsubjectmissionid", trainsubjectmissionid);
        params.put("videobaseid", videobaseid);

        portal(Server.URL_BASE_SERVER + "/ncrsi/tsusers/trainsubject/missionvideo/videocomplete", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "videocomplete", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onVideocompleteResult != null) {
                    onVideocompleteResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onVideocompleteResult != null) {
                    onVideocompleteResult.onFailed();
                }
            }
        });
    }
    public interface OnVideocompleteResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 方法说明： 当前批次班级渠道考试阅卷进度信息
     * @param markingmissionteacherid 阅卷批次Id
     */
    public void examSubjectmissioninfo(String markingmissionteacherid, final OnExamSubjectmissioninfoResult onExamSubjectmissioninfoResult) {
        // Teacher marking path; sends the token and the batch id and parses
        // ExamSubjectmissioninfoRet.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("markingmissionteacherid", markingmissionteacherid);

        portal(Server.URL_BASE_SERVER + "/ncrsi/tsteacher/exammarking/subjectmissioninfo", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "examSubjectmissioninfo", "json="+json);
                ExamSubjectmissioninfoRet examSubjectmissioninfoRet = mGson.fromJson(json.trim(), ExamSubjectmissioninfoRet.class);
                if(onExamSubjectmissioninfoResult != null) {
                    onExamSubjectmissioninfoResult.onResDataResult(examSubjectmissioninfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onExamSubjectmissioninfoResult != null) {
                    onExamSubjectmissioninfoResult.onFailed();
                }
            }
        });
    }
    public interface OnExamSubjectmissioninfoResult {
        void onResDataResult(ExamSubjectmissioninfoRet examSubjectmissioninfoRet);
        void onFailed();
    }

    /**
     * 方法说明： 加载班级渠道考试具体的学生答案信息
     * @param examid 考试Id
     * @param captionsubjectid 题目Id
     * @param userexamid 学生考试Id
     */
    public void examSubjectstuanswerinfo(int examid, int captionsubjectid, String userexamid, final OnExamSubjectstuanswerinfoResult onExamSubjectstuanswerinfoResult) {
        // examid and captionsubjectid are ints turned into strings by concatenation, so 12 becomes
        // "12"; userexamid is passed as given.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("examid", ""+examid);
        params.put("captionsubjectid", ""+captionsubjectid);
        params.put("userexamid", userexamid);

        portal(Server.URL_BASE_SERVER + "/ncrsi/tsteacher/exammarking/subjectstuanswerinfo", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "examSubjectstuanswerinfo", "json="+json);
                ExamSubjectstuanswerinfoRet examSubjectstuanswerinfoRet = mGson.fromJson(json.trim(), ExamSubjectstuanswerinfoRet.class);
                if(onExamSubjectstuanswerinfoResult != null) {
                    onExamSubjectstuanswerinfoResult.onResDataResult(examSubjectstuanswerinfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onExamSubjectstuanswerinfoResult != null) {
                    onExamSubjectstuanswerinfoResult.onFailed();
                }
            }
        });
    }
    public interface OnExamSubjectstuanswerinfoResult {
        void onResDataResult(ExamSubjectstuanswerinfoRet examSubjectstuanswerinfoRet);
        void onFailed();
    }

    /**
     * 方法说明： 维护班级渠道考试打分阅卷的批阅信息
     * @param markingmissionteacherid 阅卷批次Id
     * @param userexamid 学生考试Id
     * @param userexamdetailid 答案Id
     * @param markingimgurl 阅卷图片
     * @param rightorwrong 是否正确(yes或no)
     * @param score 得分
     */
    public void savemarkinginfo(String markingmissionteacherid, String userexamid, String userexamdetailid,
                                String markingimgurl, String rightorwrong, String score,
                                final OnSavemarkinginfoResult onSavemarkinginfoResult) {
        // Every marking field, rightorwrong and score included, is forwarded as the caller's
        // string; the reply parses into SaveMarkingInfoRet.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("markingmissionteacherid", markingmissionteacherid);
        params.put("userexamid", userexamid);
        params.put("userexamdetailid", userexamdetailid);
        params.put("markingimgurl", markingimgurl);
        params.put("rightorwrong", rightorwrong);
        params.put("score", score);

        portal(Server.URL_BASE_SERVER + "/ncrsi/tsteacher/exammarking/savemarkinginfo", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "savemarkinginfo", "json="+json);
                SaveMarkingInfoRet saveMarkingInfoRet = mGson.fromJson(json.trim(), SaveMarkingInfoRet.class);
                if(onSavemarkinginfoResult != null) {
                    onSavemarkinginfoResult.onResDataResult(saveMarkingInfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onSavemarkinginfoResult != null) {
                    onSavemarkinginfoResult.onFailed();
                }
            }
        });
    }
    public interface OnSavemarkinginfoResult {
        void onResDataResult(SaveMarkingInfoRet saveMarkingInfoRet);
        void onFailed();
    }

    /**
     * 方法说明： 阅卷申诉的批阅信息
     * @param userexamcomplainid 学生申诉Id
     */
    public void appealMarkingdetail(String userexamcomplainid, final OnAppealMarkingdetailResult onAppealMarkingdetailResult) {
        // Teacher appeal path; sends the token and the appeal id and parses
        // AppealMarkingdetailRet.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("userexamcomplainid", userexamcomplainid);

        portal(Server.URL_BASE_SERVER + "/ncrsi/tsteacher/exammarking/appeal/markingdetail", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "appealMarkingdetail", "json="+json);
                AppealMarkingdetailRet appealMarkingdetailRet = mGson.fromJson(json.trim(), AppealMarkingdetailRet.class);
                if(onAppealMarkingdetailResult != null) {
                    onAppealMarkingdetailResult.onResDataResult(appealMarkingdetailRet);
                }
            }

            @Override
            public void onFailed() {
                if(onAppealMarkingdetailResult != null) {
                    onAppealMarkingdetailResult.onFailed();
                }
            }
        });
    }
    public interface OnAppealMarkingdetailResult {
        void onResDataResult(AppealMarkingdetailRet appealMarkingdetailRet);
        void onFailed();
    }

    /**
     * 方法说明： 申诉批阅信息维护
     * @param userexamcomplainid 学生申诉Id
     * @param markingimgurl 阅卷图片
     * @param rightorwrong 是否正确(yes或no)
     * @param score 得分
     */
    public void appealSaveinfo(String userexamcomplainid, String markingimgurl, String rightorwrong, String score, final OnAppealSaveinfoResult onAppealSaveinfoResult) {
        // Reuses SaveMarkingInfoRet as the reply type, the same one savemarkinginfo uses, so both
        // save paths can share result handling.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("userexamcomplainid", userexamcomplainid);
        params.put("markingimgurl", markingimgurl);
        params.put("rightorwrong", rightorwrong);
        params.put("score", score);

        portal(Server.URL_BASE_SERVER + "/ncrsi/tsteacher/exammarking/appeal/saveinfo", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "appealSaveinfo", "json="+json);
                SaveMarkingInfoRet saveMarkingInfoRet = mGson.fromJson(json.trim(), SaveMarkingInfoRet.class);
                if(onAppealSaveinfoResult != null) {
                    onAppealSaveinfoResult.onResDataResult(saveMarkingInfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onAppealSaveinfoResult != null) {
                    onAppealSaveinfoResult.onFailed();
                }
            }
        });
    }
    public interface OnAppealSaveinfoResult {
        void onResDataResult(SaveMarkingInfoRet saveMarkingInfoRet);
        void onFailed();
    }

    /**
     * 查询面授问题列表的创建
     */
    public void teacherListening(String livevideoplanid, final OnTeacherListeningResult onTeacherListeningResult) {
        // Teacher lesson path; sends the token and plan id and parses TeacherListeningRet.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("livevideoplanid", livevideoplanid);

        portal(Server.URL_BASE_SERVER + "/ncrsi/lesson/teacher/lp/listening", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "teacherListening", "json="+json);
                TeacherListeningRet teacherListeningRet = mGson.fromJson(json.trim(), TeacherListeningRet.class);
                if(onTeacherListeningResult != null) {
                    onTeacherListeningResult.onResDataResult(teacherListeningRet);
                }
            }

            @Override
            public void onFailed() {
                if(onTeacherListeningResult != null) {
                    onTeacherListeningResult.onFailed();
                }
            }
        });
    }
    public interface OnTeacherListeningResult {
        void onResDataResult(TeacherListeningRet teacherListeningRet);
        void onFailed();
    }

    /**
     * 获取错题库中的错题数量
     */
    public void examFaultsetcount(final OnExamFaultsetcountResult onExamFaultsetcountResult) {
        // Token-only request on the users exam path.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());

        portal(Server.URL_BASE_SERVER + "/ncrsi/users/exam/faultsetcount", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "examFaultsetcount", "json="+json);
                ExamFaultsetCountRet examFaultsetCountRet = mGson.fromJson(json.trim(), ExamFaultsetCountRet.class);
                if(onExamFaultsetcountResult != null) {
                    onExamFaultsetcountResult.onResDataResult(examFaultsetCountRet);
                }
            }

            @Override
            public void onFailed() {
                if(onExamFaultsetcountResult != null) {
                    onExamFaultsetcountResult.onFailed();
                }
            }
        });
    }
    public interface OnExamFaultsetcountResult {
        void onResDataResult(ExamFaultsetCountRet examFaultsetCountRet);
        void onFailed();
    }

    /**
     * 获取老师待批阅的班级渠道考试批次
     */
    public void getunfinishedmissioncount(final OnGetunfinishedmissioncountResult onGetunfinishedmissioncountResult) {
        // Token-only request on the teacher marking path.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());

        portal(Server.URL_BASE_SERVER + "/ncrsi/tsteacher/exammarking/getunfinishedmissioncount", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "getunfinishedmissioncount", "json="+json);
                GetunfinishedmissioncountRet getunfinishedmissioncountRet = mGson.fromJson(json.trim(), GetunfinishedmissioncountRet.class);
                if(onGetunfinishedmissioncountResult != null) {
                    onGetunfinishedmissioncountResult.onResDataResult(getunfinishedmissioncountRet);
                }
            }

            @Override
            public void onFailed() {
                if(onGetunfinishedmissioncountResult != null) {
                    onGetunfinishedmissioncountResult.onFailed();
                }
            }
        });
    }
    public interface OnGetunfinishedmissioncountResult {
        void onResDataResult(GetunfinishedmissioncountRet getunfinishedmissioncountRet);
        void onFailed();
    }

    /**
     * 新增文件下载记录
     * @param businesstype 下载业务类型：LIVEVIDEOPLAN-直播视频、VIDEOPLAN-录播视频、DOCUMENT-视频课件
     * @param businessvalue 当下载业务类型为直播视频时，为直播视频计划ID；为录播视频时，为录播视频ID；为视频课件时，为视频课件ID
     */
    public void downloadrecordAdd(int recordType, String businesstype, String businessvalue, final OnDownloadrecordAddResult onDownloadrecordAddResult) {
        // recordType 1 selects the xiaoben add path, and any other value, 0 included, selects the
        // general path. businesstype and businessvalue go out unchanged either way.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("businesstype", businesstype);
        params.put("businessvalue", businessvalue);
        String method;
        if(recordType == 1) {
            method = "/ncrsi/downloadrecord/xiaoben/add";
        } else {
            method = "/ncrsi/downloadrecord/add";
        }
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "downloadrecordAdd", "json="+json);
                DownloadRecordAddRet downloadRecordAddRet = mGson.fromJson(json.trim(), DownloadRecordAddRet.class);
                if(onDownloadrecordAddResult != null) {
                    onDownloadrecordAddResult.onResDataResult(downloadRecordAddRet);
                }
            }

            @Override
            public void onFailed() {
                if(onDownloadrecordAddResult != null) {
                    onDownloadrecordAddResult.onFailed();
                }
            }
        });
    }
    public interface OnDownloadrecordAddResult {
        void onResDataResult(DownloadRecordAddRet downloadRecordAddRet);
        void onFailed();
    }

    /**
     * 删除文件下载记录
     * @param downloadrecordid 文件下载记录ID
     */
    public void downloadrecorDelete(int downloadrecordid, final OnDownloadrecordDeleteResult onDownloadrecordDeleteResult) {
        // The int id becomes a string by concatenation, so 15 is sent as "15".
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("downloadrecordid", downloadrecordid+"");

        portal(Server.URL_BASE_SERVER + "/ncrsi/downloadrecord/delete", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "downloadrecorDelete", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onDownloadrecordDeleteResult != null) {
                    onDownloadrecordDeleteResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onDownloadrecordDeleteResult != null) {
                    onDownloadrecordDeleteResult.onFailed();
                }
            }
        });
    }
    public interface OnDownloadrecordDeleteResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 获取文件下载记录
     * @param pageno   页号
     * @param pagesize 一页记录数
     */
    public static final String DOWNLOADRECORD_LIST_SP_KEY = "DOWNLOADRECORD_LIST_SP_KEY";
    /**
     * One path for every role. A successful page 1 is cached under DOWNLOADRECORD_LIST_SP_KEY plus
     * the user id; later pages are not cached.
     */
    public void downloadrecordList(String ispagination, final int pageno, int pagesize, final OnDownloadrecordListResult onDownloadrecordListResult) {
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("ispagination", ispagination);
        params.put("pageno", ""+pageno);
        params.put("pagesize", ""+pagesize);
        String method;
        method = "/ncrsi/downloadrecord/list";
        portal(Server.URL_BASE_SERVER + method, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "downloadrecordList", "json="+json);
                DownloadrecordListRet downloadrecordListRet = mGson.fromJson(json.trim(), DownloadrecordListRet.class);
                if(pageno == 1 && "1".equals(downloadrecordListRet.getCode())) {
                    mSpUtils.put(DOWNLOADRECORD_LIST_SP_KEY+App.user.getUserid(), json);
                }
                if(onDownloadrecordListResult != null) {
                    onDownloadrecordListResult.onResDataResult(downloadrecordListRet);
                }
            }

            @Override
            public void onFailed() {
                if(onDownloadrecordListResult != null) {
                    onDownloadrecordListResult.onFailed();
                }
            }
        });
    }
    public interface OnDownloadrecordListResult {
        void onResDataResult(DownloadrecordListRet downloadrecordListRet);
        void onFailed();
    }

    /**
     * 查询APP功能使用说明版本
     */
    public static final String AGREEMENTVERSION_SP_KEY = "AGREEMENTVERSION_SP_KEY";
    public void agreementVersion(final OnAgreementVersionResult onAgreementVersionResult) {
        // Token-only request. The reply is parsed into AgreementVersionRet and passed on; this
        // method writes nothing to the cache.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        portal(Server.URL_BASE_SERVER + "/ncrsi/agreementversion", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "agreementVersion", "json="+json);
                AgreementVersionRet agreementVersionRet = mGson.fromJson(json.trim(), AgreementVersionRet.class);
                if(onAgreementVersionResult != null) {
                    onAgreementVersionResult.onResDataResult(agreementVersionRet);
                }
            }

            @Override
            public void onFailed() {
                if(onAgreementVersionResult != null) {
                    onAgreementVersionResult.onFailed();
                }
            }
        });
    }
    public interface OnAgreementVersionResult {
        void onResDataResult(AgreementVersionRet agreementVersionRet);
        void onFailed();
    }

    /**
     * 查看app功能说明信息
     */
    public void lookagreementinfo(final OnLookagreementinfoResult onLookagreementinfoResult) {
        // Token-only request whose reply is a plain Result.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        portal(Server.URL_BASE_SERVER + "/ncrsi/lookagreementinfo", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "lookagreementinfo", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onLookagreementinfoResult != null) {
                    onLookagreementinfoResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onLookagreementinfoResult != null) {
                    onLookagreementinfoResult.onFailed();
                }
            }
        });
    }
    public interface OnLookagreementinfoResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 获取教师作业的详细信息
     */
    public void gethomeworkinfo(String homeworkid, final OnGethomeworkinfoResult onGethomeworkinfoResult) {
        // Teacher homework path; sends the token and homework id.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("homeworkid", homeworkid);
        portal(Server.URL_BASE_SERVER + "/ncrsi/homework/teacher/gethomeworkinfo", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "gethomeworkinfo", "json="+json);
                GethomeworkinfoRet gethomeworkinfoRet = mGson.fromJson(json.trim(), GethomeworkinfoRet.class);
                if(onGethomeworkinfoResult != null) {
                    onGethomeworkinfoResult.onResDataResult(gethomeworkinfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onGethomeworkinfoResult != null) {
                    onGethomeworkinfoResult.onFailed();
                }
            }
        });
    }
    public interface OnGethomeworkinfoResult {
        void onResDataResult(GethomeworkinfoRet gethomeworkinfoRet);
        void onFailed();
    }

    /**
     * 获取老师作业提交学生学生列表
     */
    public void getsubstulist(String classname, String homeworkid, final OnGetsubstulistResult onGetsubstulistResult) {
        // Besides the token, sends the logged-in user's id from App.user, so App.user must be set
        // before this call.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("classname", classname);
        params.put("userid", App.user.getUserid());
        params.put("homeworkid", homeworkid);
        portal(Server.URL_BASE_SERVER + "/ncrsi/homework/teacher/getsubstulist", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "getsubstulist", "json="+json);
                GetsubstulistRet getsubstulistRet = mGson.fromJson(json.trim(), GetsubstulistRet.class);
                if(onGetsubstulistResult != null) {
                    onGetsubstulistResult.onResDataResult(getsubstulistRet);
                }
            }

            @Override
            public void onFailed() {
                if(onGetsubstulistResult != null) {
                    onGetsubstulistResult.onFailed();
                }
            }
        });
    }
    public interface OnGetsubstulistResult {
        void onResDataResult(GetsubstulistRet getsubstulistRet);
        void onFailed();
    }

    /**
     * 作业学生提交保存
     */
    public void savemarkinginfoHomework(String stusubmitid, List<String> piclist, String homeworkid, long submittime,
                                        List<String> stupicidlist, List<String> markinfolist,
                                        final OnSavemarkinginfoHomeworkResult onSavemarkinginfoHomeworkResult) {
        // Flattens three lists into comma-joined strings before sending, with submittime sent as a
        // decimal string.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("stusubmitid", stusubmitid);
        String pics = "";
        // Joins by appending a comma after each item and then cutting the final character.
        // Example: [a, b] builds "a,b," and then becomes "a,b". A null or empty list leaves the
        // empty string, which is still sent.
        if(piclist != null && piclist.size() > 0) {
            for(String s : piclist) {
                pics += s+",";
            }
            pics = pics.substring(0, pics.length() - 1);
        }
        params.put("piclist", pics);
        params.put("homeworkid", homeworkid);
        params.put("submittime", ""+submittime);
        String stupics = "";
        // Same comma join for the student picture ids.
        if(stupicidlist != null && stupicidlist.size() > 0) {
            for(String s : stupicidlist) {
                stupics += s+",";
            }
            stupics = stupics.substring(0, stupics.length() - 1);
        }
        params.put("stupicidlist", stupics);
        String marking = "";
        // Same comma join for the marking entries.
        if(markinfolist != null && markinfolist.size() > 0) {
            for(String s : markinfolist) {
                marking += s+",";
            }
            marking = marking.substring(0, marking.length() - 1);
        }
        params.put("markinfolist", marking);

        portal(Server.URL_BASE_SERVER + "/ncrsi/homework/teacher/savemarkinginfo", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "savemarkinginfoHomework", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(onSavemarkinginfoHomeworkResult != null) {
                    onSavemarkinginfoHomeworkResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(onSavemarkinginfoHomeworkResult != null) {
                    onSavemarkinginfoHomeworkResult.onFailed();
                }
            }
        });
    }
    public interface OnSavemarkinginfoHomeworkResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * 作业批阅,学生作业信息
     */
    public void substudentinfo(String homeworkid, String classname, String stusubmitid, final OnSubstudentinfoResult onSubstudentinfoResult) {
        // Teacher homework path; sends homework id, class name and submission id with the token.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("homeworkid", homeworkid);
        params.put("classname", classname);
        params.put("stusubmitid", stusubmitid);
        portal(Server.URL_BASE_SERVER + "/ncrsi/homework/teacher/substudentinfo", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "substudentinfo", "json="+json);
                SubstudentinfoRet substudentinfoRet = mGson.fromJson(json.trim(), SubstudentinfoRet.class);
                if(onSubstudentinfoResult != null) {
                    onSubstudentinfoResult.onResDataResult(substudentinfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onSubstudentinfoResult != null) {
                    onSubstudentinfoResult.onFailed();
                }
            }
        });
    }
    public interface OnSubstudentinfoResult {
        void onResDataResult(SubstudentinfoRet substudentinfoRet);
        void onFailed();
    }

    /**
     * 获取sts临时账号
     */
    public void getststokeninfo(String durationseconds, String uploadpath, final OnGetststokeninfoResult onGetststokeninfoResult) {
        // durationseconds and uploadpath come from the caller as strings. getOssInfo, by contrast,
        // fixes the duration at 3600 and targets Server.URL_FIXED.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("durationseconds", durationseconds);
        params.put("uploadpath", uploadpath);
        portal(Server.URL_BASE_SERVER + "/ncrsi/utils/oss/getststokeninfo", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "getststokeninfo", "json="+json);
                GetststokeninfoRet getststokeninfoRet = mGson.fromJson(json.trim(), GetststokeninfoRet.class);
                if(onGetststokeninfoResult != null) {
                    onGetststokeninfoResult.onResDataResult(getststokeninfoRet);
                }
            }

            @Override
            public void onFailed() {
                if(onGetststokeninfoResult != null) {
                    onGetststokeninfoResult.onFailed();
                }
            }
        });
    }
    public interface OnGetststokeninfoResult {
        void onResDataResult(GetststokeninfoRet getststokeninfoRet);
        void onFailed();
    }

    /**
     * 意见箱评价提交接口
     * @param content 评论内容
     * @param contactInformation 联系方式
     */
    public void adviceInfo(String content, String contactInformation,
                           final AdviceResult adviceResult) {
        // Posts the feedback text and the contact field with the token; the reply is a plain
        // Result.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("content", content);
        params.put("contactInformation", contactInformation);
        portal(Server.URL_BASE_SERVER + "/ncrsi/usercomplaint", params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "lookagreementinfo", "json="+json);
                Result result = mGson.fromJson(json.trim(), Result.class);
                if(adviceResult != null) {
                    adviceResult.onResDataResult(result);
                }
            }

            @Override
            public void onFailed() {
                if(adviceResult != null) {
                    adviceResult.onFailed();
                }
            }
        });
    }
    public interface AdviceResult {
        void onResDataResult(Result result);
        void onFailed();
    }

    /**
     * GET against Server.URL_FIXED, not the base server. The living token goes in as the Auth-JWT
     * entry of the parameter map instead of the session token. The duration is fixed at 3600 and
     * the business type at QUESTION_IMAGE, so this method cannot request other kinds.
     */
    public void getOssInfo(String living_token, final StsTokenInfoResult stsTokenInfoResult) {
        Map<String, String> params = new HashMap<>();
        params.put("Auth-JWT",living_token);
        params.put("durationseconds", "3600");
        params.put("businessType", "QUESTION_IMAGE"); //QUESTION_IMAGE 问题图片 VOICE_IMAGE 语音问题 QUESTION_VIDEO
        String url = Server.URL_FIXED + "/common/aliyun/oss/ststoken";
        portalGet( url, params, new Logic.OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "getststokeninfo", "json=" + json);
                StstokeninfoRet stsTokenInfo = mGson.fromJson(json.trim(), StstokeninfoRet.class);
                if (stsTokenInfoResult != null) {
                    stsTokenInfoResult.onResDataResult(stsTokenInfo);
                }
            }

            @Override
            public void onFailed() {
                if (stsTokenInfoResult != null) {
                    stsTokenInfoResult.onFailed();
                }
            }
        });
    }

    public interface StsTokenInfoResult {
        void onResDataResult(StstokeninfoRet stsTokenInfo);

        void onFailed();
    }

    /**
     * Exchanges a third-party access token through a GET on Server.URL_FIXED. No session token is
     * sent, only thirdAccessToken.
     */
    public void getThirdAuthtoken(String thirdAccessToken, final ThirdTokenRet thirdTokenRet){

        Map<String, String> params = new HashMap<>();
        params.put("thirdAccessToken",thirdAccessToken);
        String url_aliyun = Server.URL_FIXED + "/index/thirdauthtoken";
        portalGet( url_aliyun, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                Logger.d(TAG, "ThirdTokenLivingBean", "json=" + json);
                ThirdTokenLivingRet token_living = mGson.fromJson(json.trim(), ThirdTokenLivingRet.class);
                if (thirdTokenRet != null) {
                    thirdTokenRet.onResDataResult(token_living);
                }
            }

            @Override
            public void onFailed() {
                if (thirdTokenRet != null) {
                    thirdTokenRet.onFailed();;
                }
            }
        });
    }

    public interface ThirdTokenRet{
        void onResDataResult(ThirdTokenLivingRet token_liv);

        void onFailed();
    }

    /**
     * 获取直播第三方访问令牌
     * @param livevideoplanid 视频计划id
     */
    public void getPanoLivingToKen(int livevideoplanid, final OnLivingInfoResult onLivingInfoResult) {
        // Takes the plan id as an int and sends it as a decimal string with the session token,
        // through a GET on the base server. Unlike most methods here, it logs nothing on success.
        Map<String, String> params = new HashMap<>();
        params.put("token", App.token.getToken());
        params.put("livevideoplanid", livevideoplanid + "");
        String url = Server.URL_BASE_SERVER + "/ncrsi/live/thirdaccesstoken" ;
        portalGet(url, params, new Logic.OnPortal() {
            @Override
            public void onPortal(String json) {
                LivingRet ret = mGson.fromJson(json.trim(), LivingRet.class);
                if (onLivingInfoResult != null) {
                    onLivingInfoResult.onResDataResult(ret);
                }
            }

            @Override
            public void onFailed() {
                if (onLivingInfoResult != null) {
                    onLivingInfoResult.onFailed();
                }
            }
        });
    }

    public interface OnLivingInfoResult {
        void onResDataResult(LivingRet livingRet);
        void onFailed();
    }
    /**
     * 保存问题
     * @param living_token token
     * @param sendQuesEntity 发送问题实体类
     */
    public void saveQues(String living_token, SendQuesEntity sendQuesEntity, final OnSaveResult onSaveResult) {
        // Object-valued map sent through portal2. Auth-JWT, askUname, content and rtmChannelId are
        // always put. mediaType and mediaUrls are added only when non-null, so a text-only
        // question sends neither.
        Map<String, Object> params = new HashMap<>();
        params.put("Auth-JWT", living_token);
        params.put("askUname", sendQuesEntity.getAskUname());
        params.put("content", sendQuesEntity.getContent());//问题内容
        if(sendQuesEntity.getMediaType()!=null){
            params.put("mediaType", sendQuesEntity.getMediaType()); //媒体类型 VOICE 语音 VIDEO 视频 IMAGE 图片  不传 纯文本
        }
        if(sendQuesEntity.getMediaUrls()!=null){
            params.put("mediaUrls", sendQuesEntity.getMediaUrls()); //媒体地址  就是阿里云的地址
        }
        params.put("rtmChannelId", sendQuesEntity.getRtmChannelId()); //课程id
        String url = Server.URL_FIXED + "/user/ask/question";
        portal2(url, params, new Logic.OnPortal() {
            @Override
            public void onPortal(String json) {
                Result liveVideoListRet = mGson.fromJson(json.trim(), Result.class);
                if (onSaveResult != null) {
                    onSaveResult.onResDataResult(liveVideoListRet);
                }
            }

            @Override
            public void onFailed() {
                if (onSaveResult != null) {
                    onSaveResult.onFailed();
                }
            }
        });
    }
    public interface OnSaveResult {
        void onResDataResult(Result result);

        void onFailed();
    }

    /**
     * 获取已提交的问题
     * @param living_token token
     * @param rtmChannelId 课程id
     */
    public void getMyQuestion(String living_token, String rtmChannelId, final OnQues onQuesResult) {

        // Asks for page 1 with a page size of 1000 in one GET, so at most the first 1000 questions
        // come back. There is no paging argument for reaching more.
        Map<String, String> params = new HashMap<>();
        params.put("Auth-JWT", living_token);
        params.put("pageNum", "1");
        params.put("pageSize", "1000");
        params.put("rtmChannelId", rtmChannelId);
        String url = Server.URL_FIXED + "/user/ask/myquestion";
        portalGet(url, params, new OnPortal() {
            @Override
            public void onPortal(String json) {
                OnQuestionRet onQuestionRet = mGson.fromJson(json.trim(), OnQuestionRet.class);
                if (onQuesResult != null) {
                    onQuesResult.onResDataResult(onQuestionRet);
                }
            }

            @Override
            public void onFailed() {
                if (onQuesResult != null) {
                    onQuesResult.onFailed();
                }
            }
        });
    }
    public interface OnQues {
        void onResDataResult(OnQuestionRet onQuestionRet);
        void onFailed();
    }


    /**
     * Link between the portal helpers and each public method's handler. onPortal receives the raw
     * body when the result is 0 and onFailed covers any other result; both run on the mHandler
     * thread.
     */
    private interface OnPortal {
        void onPortal(String json);

        void onFailed();
    }
}
