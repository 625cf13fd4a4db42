/*
 * Shows one student question to a teacher, with its text, pictures and voice clips, the answers
 * already given, and buttons to answer, forbid or unforbid the asker, and ignore the question. The
 * question arrives as the ask_info extra. setAskView draws the question part once, and
 * setAnswerView draws the forbid state and answer list and runs again whenever askDetail fetches a
 * fresh copy. Each server action goes through Logic behind a progress dialog and, on success,
 * posts AskEvent messages on the default EventBus so the list pages can update. Answers are
 * written in TAddAnswerActivity or AskAnswerVoiceDialog, both reached from a shared menu dialog.
 */
package cn.selmemex.netclassroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.AnswerinfolistBean;
import cn.selmemex.netclassroom.entity.AskDetailTRet;
import cn.selmemex.netclassroom.entity.AskinfolistBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.entity.VoiceinfolistBean;
import cn.selmemex.netclassroom.event.AskEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.adapter.TAskAnswerAdapter;
import cn.selmemex.netclassroom.ui.adapter.TAskVoiceAdapter;
import cn.selmemex.netclassroom.ui.dialog.AskAnswerVoiceDialog;
import cn.selmemex.netclassroom.ui.dialog.CustomDialogHelper;
import cn.selmemex.netclassroom.ui.view.CircleImageView;
import cn.selmemex.netclassroom.ui.view.SubGridView;
import cn.selmemex.netclassroom.ui.view.SubListView;
import cn.selmemex.netclassroom.utils.ImageLoader;
import cn.selmemex.netclassroom.utils.PlayVoiceUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//教师问答
public class TAnswerDetailActivity extends BaseActivity {
    private static final String TAG = "TAnswerDetailActivity";
    TextView titleTv;

    CircleImageView avatarIv;
    TextView nameTv;
    TextView timeTv;
    TextView contentTv;
    SubGridView picGv;
    SubListView voiceLv;

    ImageView forbidLogoIv;//禁言标识

    RelativeLayout askAnswerLl;
    ListView answerLv;

    Button answerBtn;
    Button askForbidBtn;//禁言/取消禁言
    Button askIgnoreBtn;//忽略

    /**
     * Adapter over answerinfolist; that list object is kept and refilled in place, so the adapter
     * sees changes after notifyDataSetChanged.
     */
    private TAskAnswerAdapter adapter;
    private List<AnswerinfolistBean> answerinfolist = new ArrayList<>();//问答列表
    /**
     * Edit target: set by onModifyClick, cleared to null by the answer button, and forwarded to
     * TAddAnswerActivity as answer_info.
     */
    private AnswerinfolistBean answerinfolistBean;//问答
    private TAskVoiceAdapter voiceAdapter;//提问者录音
    private VoteCommPicAdapter voteCommPicAdapter;//图片适配器

    /**
     * Carried in every AskEvent posted here and handed to the voice dialog; it is 0 when the extra
     * is missing.
     */
    private int askIndex;//问题在活动中列表的索引号
    private String answerType;//问题来于未回答、已回答还是已忽略
    private AskinfolistBean askInfo;//问题信息

    private String answerId = "";//问答ID，生成语音传递此参数，空表示为新增

    private CustomDialogHelper askDialogHelper;//回答时、添加问题菜单集
    private AskAnswerVoiceDialog voiceDialog;//添加问题-语音录制对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_answer_detail);
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Paired with the unregister in onDestroy; while registered, this activity also receives
        // the AskEvents it posts itself.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
        // Must run before the two view setups, because it reads askInfo and creates the adapter
        // that they use.
        initData();
        //设置问题
        setAskView();
        //设置问答View
        setAnswerView();
    }

    //收到本问题的相关事件时重新获取详情
    @Subscribe
    public void disposeEvent(AskEvent askEvent) {
        Logger.d(TAG, "disposeEvent-AskEvent", "askEvent.id=" + (askEvent.getAskinfolistBean() != null ? askEvent.getAskinfolistBean().getAksid() + "" : "null") + ", askInfoid=" + askInfo.getAksid());
        // Events with no question or with another question id are ignored. Because this activity
        // posts AskEvents carrying its own askInfo, each successful forbid, ignore or answer
        // delete here also leads back to askDetail.
        if (askEvent.getAskinfolistBean() != null && askEvent.getAskinfolistBean().getAksid() == askInfo.getAksid()) {
            askDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        titleTv.setText("问答");

        // A missing answer_type gives null; the value is compared with ACTIVE in the voice dialog
        // callback and forwarded to TAddAnswerActivity.
        askIndex = getIntent().getIntExtra("ask_index", 0);
        answerType = getIntent().getStringExtra("answer_type");
        askInfo = (AskinfolistBean) getIntent().getSerializableExtra("ask_info");

        // onItemClickListener is a field initializer, so it already exists here; the adapter
        // reports row actions through it as a position in answerinfolist.
        adapter = new TAskAnswerAdapter(TAnswerDetailActivity.this, answerinfolist, true, onItemClickListener);
        answerLv.setAdapter(adapter);
    }

    private TAskAnswerAdapter.OnItemClickListener onItemClickListener = new TAskAnswerAdapter.OnItemClickListener() {
        @Override
        public void onDelClick(int position) {
            askanswerdeleteT(position);
        }

        @Override
        public void onModifyClick(final int position) {
            // Records which answer is being edited, so the image-text choice forwards it and the
            // voice choice sends its id instead of an empty one.
            answerinfolistBean = answerinfolist.get(position);
            answerId = ("" + answerinfolist.get(position).getAnswerid());
            // The menu dialog is built on first use and reused afterwards.
            if (askDialogHelper == null) {
                initAskDialog();
            }
            askDialogHelper.show();
        }
    };

    private void setAskView() {
        ImageLoader.showImageView(this, askInfo.getAskuserheadurl(), avatarIv, R.mipmap.default_avatar);
        nameTv.setText(askInfo.getAskuname());
        timeTv.setText(askInfo.getAskdate());
        contentTv.setText(askInfo.getAskcontent());

        if (askInfo.getAskpicurllist() != null && askInfo.getAskpicurllist().size() > 0) {
            picGv.setVisibility(View.VISIBLE);
            // Four pictures get a 2x2 grid; any other count uses three columns, e.g. 5 pictures
            // fill one row of three and a second row of two.
            if (askInfo.getAskpicurllist().size() == 4) {
                picGv.setNumColumns(2);
            } else {
                picGv.setNumColumns(3);
            }
            // Wraps each picture URL in an UploadFileInfo for VoteCommPicAdapter; the list is
            // final so the click listener below can read it.
            final List<UploadFileInfo> picList = new ArrayList<>();
            UploadFileInfo uploadFileInfo;
            for (int i = 0, size = askInfo.getAskpicurllist().size(); i < size; i++) {
                uploadFileInfo = new UploadFileInfo();
                uploadFileInfo.setOssfileurl(askInfo.getAskpicurllist().get(i));
                picList.add(uploadFileInfo);
            }
            voteCommPicAdapter = new VoteCommPicAdapter(TAnswerDetailActivity.this, picList, false, null);
            picGv.setAdapter(voteCommPicAdapter);
            picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Converts every picture on each click so GalleryActivity receives the full
                    // set and opens at the tapped index arg2.
                    ArrayList s = new ArrayList<>();
                    if (picList != null && picList.size() > 0) {
                        for (UploadFileInfo fileInfo : picList) {
                            s.add(UploadFileInfo.toImageItem(fileInfo));
                        }
                    }
                    //点击位置超出图片列表时只输出日志
                    if (arg2 == s.size()) {
                        Log.i("ddddddd", "----------");
                    } else {
                        Intent intent = new Intent(TAnswerDetailActivity.this, GalleryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("selected_pic", s);
                        bundle.putString("position", "1");
                        bundle.putInt("ID", arg2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        } else {
            picGv.setVisibility(View.GONE);
        }
        if (askInfo.getAskvoiceinfolist() != null && askInfo.getAskvoiceinfolist().size() > 0) {
            voiceLv.setVisibility(View.VISIBLE);
            // Voice clips are shown in the order given; each tap creates a new PlayVoiceUtil for
            // that row's URL.
            voiceAdapter = new TAskVoiceAdapter(TAnswerDetailActivity.this, askInfo.getAskvoiceinfolist());
            voiceLv.setAdapter(voiceAdapter);
            voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Logger.d(TAG, "setOnItemClickListener", "position=" + position);
                    PlayVoiceUtil pvu = new PlayVoiceUtil(TAnswerDetailActivity.this, ((VoiceinfolistBean) askInfo.getAskvoiceinfolist().get(position)).getVoiceurl());
                    pvu.playVoice();
                }
            });
        } else {
            voiceLv.setVisibility(View.GONE);
        }
    }

    private void setAnswerView() {
        //禁言或取消禁言
        if (!TextUtils.isEmpty(askInfo.getAskuserisforbid()) && "YES".equals(askInfo.getAskuserisforbid())) {
            forbidLogoIv.setVisibility(View.VISIBLE);
            askForbidBtn.setText("取消禁言");
        } else {
            forbidLogoIv.setVisibility(View.GONE);
            askForbidBtn.setText("禁言");
        }

        //问答
        if (askInfo.getAnswerinfolist() != null && askInfo.getAnswerinfolist().size() > 0) {
            //有回答
            askAnswerLl.setVisibility(View.GONE);
            answerLv.setVisibility(View.VISIBLE);
            answerinfolist.clear();
            answerinfolist.addAll(askInfo.getAnswerinfolist());
            adapter.notifyDataSetChanged();
            answerBtn.setText("追加回答");
        } else {
            //无回答
            askAnswerLl.setVisibility(View.VISIBLE);
            answerLv.setVisibility(View.GONE);
            answerBtn.setText("回答");
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                onBackPressed();
                break;
            case R.id.answer_btn://回答
                // Clearing both marks the next answer as new, discarding any edit target left by
                // onModifyClick.
                answerId = "";
                answerinfolistBean = null;
                if (askDialogHelper == null) {
                    initAskDialog();
                }
                askDialogHelper.show();
                break;
            case R.id.ask_forbid_btn://禁言
                // Toggles on the current askInfo state, which askOperate updates only after the
                // server accepts.
                if ("YES".equals(askInfo.getAskuserisforbid())) {
                    askOperate("CANCELFORBID");
                } else {
                    askOperate("FORBID");
                }
                break;
            case R.id.ask_ignore_btn://忽略
                askOperate("IGNORE");
                break;
        }
    }

    //获取问答详情并更新视图
    private void askDetail() {
        showProgressDialog("正在获取问答信息...");
        Logic.get().askdetailT("" + askInfo.getAksid(), new Logic.OnAskdetailTResult() {
            @Override
            public void onResDataResult(AskDetailTRet result) {
                hideProgressDialog();
                // On success askInfo is replaced by the server copy, so later actions use the
                // fresh state; only setAnswerView runs again, and the question part stays as first
                // drawn.
                if (Result.checkResult(context, result, true)) {
                    askInfo = result.getAskinfo();
                    setAnswerView();
                } else if (result.getCode() != null && !"600".equals(result.getCode())
                        && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                    ToastUtil.show(context, result.getMsg());
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                // A network failure only closes the progress dialog and shows a connection error;
                // askInfo stays unchanged.
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    //禁言、取消禁言、忽略、取消忽略
    private void askOperate(final String operateflag) {
        showProgressDialog("正在提交信息...");
        Logic.get().askoperateT("" + askInfo.getAksid(), operateflag, new Logic.OnAskoperateTResult() {
            @Override
            public void onResDataResult(Result result) {
                hideProgressDialog();
                if (Result.checkResult(context, result, true)) {
                    // Local state and the button change only inside this success branch, so a
                    // rejected or failed request leaves the toggle as it was.
                    if ("FORBID".equals(operateflag) || "CANCELFORBID".equals(operateflag)) {//禁言或取消禁言
                        if ("FORBID".equals(operateflag)) {
                            askInfo.setAskuserisforbid("YES");
                            forbidLogoIv.setVisibility(View.VISIBLE);
                            askForbidBtn.setText("取消禁言");
                        } else {
                            askInfo.setAskuserisforbid("NO");
                            forbidLogoIv.setVisibility(View.GONE);
                            askForbidBtn.setText("禁言");
                        }
                        // Asks the unanswered list to modify the row at askIndex; this activity
                        // receives the event as well and reloads the question.
                        EventBus.getDefault().post(new AskEvent(askIndex, "ACTIVE", "OPERATETYPE_MODIFY", askInfo));
                    } else if ("IGNORE".equals(operateflag)) {//忽略
                        // Ignoring moves the question: it is removed at askIndex from the
                        // unanswered list and added at position 0 of the ignored list, and then
                        // this screen closes.
                        EventBus.getDefault().post(new AskEvent(askIndex, "ACTIVE", "OPERATETYPE_DELETE", askInfo));
                        EventBus.getDefault().post(new AskEvent(0, "IGNORE", "OPERATETYPE_ADD", askInfo));
                        finish();
                    } else if ("CANCELIGNORE".equals(operateflag)) {//取消忽略
                        // The reverse move: back into the unanswered list at askIndex and out of
                        // the ignored list.
                        EventBus.getDefault().post(new AskEvent(askIndex, "ACTIVE", "OPERATETYPE_ADD", askInfo));
                        EventBus.getDefault().post(new AskEvent(0, "IGNORE", "OPERATETYPE_DELETE", askInfo));
                    }
                } else if (result.getCode() != null && !"600".equals(result.getCode())
                        && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                    ToastUtil.show(context, result.getMsg());
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    //删除问答
    private void askanswerdeleteT(final int position) {
        showProgressDialog("正在删除信息...");
        // position indexes answerinfolist both here, for the id sent to the server, and in the
        // success callback, where that row is removed.
        Logic.get().askanswerdeleteT("" + answerinfolist.get(position).getAnswerid(), new Logic.OnAskanswerdeleteTResult() {
            @Override
            public void onResDataResult(Result result) {
                hideProgressDialog();
                if (Result.checkResult(context, result, true)) {
                    // The deleted answer is removed from the list before it is checked; the posted
                    // events reload the detail through disposeEvent.
                    answerinfolist.remove(position);
                    adapter.notifyDataSetChanged();
                    // Zero answers left, e.g. after deleting the only answer, drops the question
                    // from the answered list and asks the unanswered list to update it; with
                    // answers left, the answered row at askIndex is modified.
                    if (answerinfolist == null || answerinfolist.size() == 0) {
                        //无回答：已回答列表删除此问题，未回答列表更新此问题
                        EventBus.getDefault().post(new AskEvent(askIndex, "ANSWERED", "OPERATETYPE_DELETE", askInfo));
                        EventBus.getDefault().post(new AskEvent(0, "ACTIVE", "OPERATETYPE_UPDATE", askInfo));
                    } else {
                        //有回答：更新已回答列表
                        EventBus.getDefault().post(new AskEvent(askIndex, "ANSWERED", "OPERATETYPE_MODIFY", askInfo));
                    }
                } else if (result.getCode() != null && !"600".equals(result.getCode())
                        && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                    ToastUtil.show(context, result.getMsg());
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    //语音录制完毕后操作
    AskAnswerVoiceDialog.OnVoiceDialogDismissListener onVoiceDialogDismissListener = new AskAnswerVoiceDialog.OnVoiceDialogDismissListener() {
        @Override
        public void onSuccess(int successFlag) {
            //来自未回答列表时从未回答列表删除，并更新已回答列表
            if ("ACTIVE".equals(answerType)) {
                EventBus.getDefault().post(new AskEvent(successFlag, "ACTIVE", "OPERATETYPE_DELETE", askInfo));
            }
            // Posted in every case, whichever list the question came from, so the answered list
            // refreshes this question.
            EventBus.getDefault().post(new AskEvent(0, "ANSWERED", "OPERATETYPE_UPDATE", askInfo));
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * Builds the answer-type menu from menu_input_func and connects its three buttons to
     * onAskClickListener; callers check for null first, so this builds the menu only once.
     */
    private void initAskDialog() {
        //自定义布局
        View view = LayoutInflater.from(TAnswerDetailActivity.this.context).inflate(R.layout.menu_input_func, null);
        view.findViewById(R.id.image_text_btn).setOnClickListener(onAskClickListener);
        view.findViewById(R.id.voice_btn).setOnClickListener(onAskClickListener);
        view.findViewById(R.id.menu_input_cancel).setOnClickListener(onAskClickListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // context is an inherited field and is cast to Activity for the dialog.
        askDialogHelper = new CustomDialogHelper((Activity) TAnswerDetailActivity.this.context, R.style.MyDialogStyle);
        askDialogHelper.setContentView(view, params);
    }

    private View.OnClickListener onAskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_text_btn://图文
                    // Passes the question, its index, its list type and the edit target;
                    // answer_info is null when the answer button opened the menu.
                    Intent intent = new Intent(TAnswerDetailActivity.this.context, TAddAnswerActivity.class);
                    intent.putExtra("ask_index", askIndex);
                    intent.putExtra("answer_type", answerType);
                    intent.putExtra("ask_info", askInfo);
                    intent.putExtra("answer_info", answerinfolistBean);
                    TAnswerDetailActivity.this.context.startActivity(intent);
                    askDialogHelper.dismiss();
                    break;
                case R.id.voice_btn://语音
                    // The menu closes first; the voice dialog opens only from permissionListener,
                    // once microphone and storage are both granted.
                    askDialogHelper.dismiss();
                    //检查发送语音所需的权限
                    AndPermission.with(TAnswerDetailActivity.this)
                            .requestCode(REQUEST_CODE_PERMISSION_MICROPHONE)
                            .permission(Permission.MICROPHONE, Permission.STORAGE)
                            .callback(permissionListener)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                    // When the library asks for a rationale, its stock dialog lets
                                    // the user resume or cancel the request.
                                    AndPermission.rationaleDialog(TAnswerDetailActivity.this, rationale).show();
                                }
                            }).start();
                    break;
                case R.id.menu_input_cancel://取消
                    askDialogHelper.dismiss();
                    break;
            }
        }
    };

    //权限申请结果：成功时显示语音输入对话框
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            if (requestCode == REQUEST_CODE_PERMISSION_MICROPHONE) {
                showVoiceDialog();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == REQUEST_CODE_PERMISSION_MICROPHONE) {
                // 用户否勾选了不再提示并且拒绝了权限，如果没有权限则跳转到权限设置界面。
                if (AndPermission.hasAlwaysDeniedPermission(TAnswerDetailActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(TAnswerDetailActivity.this, REQUEST_CODE_SETTING_MICROPHONE).show();
                }
            }
        }
    };

    //麦克风权限请求
    private static final int REQUEST_CODE_PERMISSION_MICROPHONE = 0;
    //权限设置
    private static final int REQUEST_CODE_SETTING_MICROPHONE = 1;

    //显示语音输入对话框
    private void showVoiceDialog() {
        // A new dialog is built on each call with the question id, the current answerId and
        // askIndex; its success reaches onVoiceDialogDismissListener.
        voiceDialog = new AskAnswerVoiceDialog(TAnswerDetailActivity.this.context, R.style.MyDialogStyle, onVoiceDialogDismissListener, "" + askInfo.getAksid(), answerId, askIndex);
        voiceDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged here, including the return from the settings screen opened with
        // REQUEST_CODE_SETTING_MICROPHONE; nothing is retried.
        Log.d(TAG, "requestCode=" + requestCode + "; resultCode=" + resultCode);
    }
}
