package cn.selmemex.netclassroom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.NewestnoticeBean;
import cn.selmemex.netclassroom.entity.NoticesaveorupdateTRet;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.event.NoticeChangedEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds a notice to the video "course_id", or edits "notice_info" when that extra is given. An
 * edited notice keeps its pictures.
 */
public class TAddNoticeActivity extends BaseActivity {
    private String videoId;
    private NewestnoticeBean noticeInfo;
    private EditText noticeContentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_add_notice);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
        videoId = getIntent().getStringExtra("course_id");
        noticeInfo = (NewestnoticeBean) getIntent().getSerializableExtra("notice_info");
        noticeContentEt = (EditText) findViewById(R.id.notice_content_et);
        ((TextView) findViewById(R.id.title_tv)).setText(noticeInfo == null ? "添加公告" : "修改公告");
        if (noticeInfo != null) {
            noticeContentEt.setText(noticeInfo.getContent());
        }
        findViewById(R.id.title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNotice();
            }
        });
    }

    private void saveNotice() {
        String content = noticeContentEt.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.show(context, "公告内容不能为空");
            return;
        }
        String noticeId = "";
        String picurls = "";
        if (noticeInfo != null) {
            noticeId = "" + noticeInfo.getNoticeid();
            if (noticeInfo.getPicurllist() != null) {
                picurls = TextUtils.join(",", noticeInfo.getPicurllist());
            }
        }
        showProgressDialog("正在保存公告...");
        Logic.get().noticesaveorupdateT(videoId, noticeId, content, picurls, new Logic.OnNoticesaveorupdateTResult() {
            @Override
            public void onResDataResult(NoticesaveorupdateTRet result) {
                hideProgressDialog();
                if (Result.checkResult(context, result, true)) {
                    ToastUtil.show(context, "公告保存成功");
                    // TNoticeActivity reloads its list on this event.
                    EventBus.getDefault().post(new NoticeChangedEvent(""));
                    finish();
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
}
