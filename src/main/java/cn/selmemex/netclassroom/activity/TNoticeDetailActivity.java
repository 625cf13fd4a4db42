/*
 * Shows one course notice passed in through the launching intent, with its title, publish date,
 * body and an optional grid of pictures, and lets the user open a picture in a gallery, edit the
 * notice or delete it. onCreate binds the views and then calls initData, which reads the course id
 * and the serialized notice from the intent extras and fills those views. The edit button passes
 * both extras on to TAddNoticeActivity and closes this screen. Delete asks the server through
 * Logic and, on success, posts a NoticeChangedEvent on the default EventBus before finishing.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.NewestnoticeBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.event.NoticeChangedEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.view.SubGridView;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TNoticeDetailActivity extends BaseActivity {

    private final static String TAG = "TNoticeDetailActivity";

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.notice_title_tv)
    TextView noticeTitleTv;

    @BindView(R.id.notice_time_tv)
    TextView noticeTimeTv;

    @BindView(R.id.notice_content_tv)
    TextView noticeContentTv;

    @BindView(R.id.pic_gv)
    SubGridView picGv;

    /**
     * Holds the "course_id" extra; it is only passed on to the edit screen.
     */
    private String videoId;
    /**
     * The notice on display; its fields fill the views, it is handed on unchanged to the edit
     * screen, and its id is what delete sends.
     */
    private NewestnoticeBean noticeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_notice_detail);

        // Binding has to come before initData, which writes straight into the bound fields.
        ButterKnife.bind(this);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);

        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            // These extra keys must match the caller's; the edit screen is given the same two
            // keys.
            videoId = getIntent().getStringExtra("course_id");
            noticeInfo = (NewestnoticeBean) getIntent().getSerializableExtra("notice_info");
        }
        titleTv.setText("公告");
        noticeTitleTv.setText(noticeInfo.getTitle());
        noticeTimeTv.setText(noticeInfo.getPublishdate());
        noticeContentTv.setText(noticeInfo.getContent());

        if (noticeInfo.getPicurllist() != null && noticeInfo.getPicurllist().size() > 0) {
            picGv.setVisibility(View.VISIBLE);
            // Exactly four pictures form a 2x2 grid; any other count uses three columns, so five
            // pictures lay out as a row of three and a row of two.
            if (noticeInfo.getPicurllist().size() == 4) {
                picGv.setNumColumns(2);
            } else {
                picGv.setNumColumns(3);
            }
            // Each URL is wrapped in an UploadFileInfo because that is the item type
            // VoteCommPicAdapter is built with; the list is final so the click listener below can
            // capture it.
            final List<UploadFileInfo> picList = new ArrayList<>();
            int picListSize = noticeInfo.getPicurllist().size();
            for (int i = 0; i < picListSize; i++) {
                UploadFileInfo uploadFileInfo = new UploadFileInfo();
                uploadFileInfo.setOssfileurl(noticeInfo.getPicurllist().get(i));
                picList.add(uploadFileInfo);
            }
            VoteCommPicAdapter adapter = new VoteCommPicAdapter(TNoticeDetailActivity.this, picList, false, null);
            picGv.setAdapter(adapter);
            picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The image list is rebuilt from picList on every tap, so the gallery always
                    // gets every picture, not just the tapped one.
                    ArrayList imageItems = new ArrayList<>();
                    if (picList != null && picList.size() > 0) {
                        for (UploadFileInfo item : picList) {
                            imageItems.add(UploadFileInfo.toImageItem(item));
                        }
                    }
                    // A position equal to the image count only logs; any other position opens
                    // GalleryActivity with the full list and the tapped index under "ID".
                    if (position == imageItems.size()) {
                        Log.i("ddddddd", "----------");
                    } else {
                        Intent intent = new Intent(TNoticeDetailActivity.this, GalleryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("selected_pic", imageItems);
                        bundle.putString("position", "1");
                        bundle.putInt("ID", position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        } else {
            picGv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.title_back_iv, R.id.notice_modify_btn, R.id.notice_delete_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv: // 返回
                onBackPressed();
                break;
            case R.id.notice_modify_btn: // 对公告进行修改
                Intent intent = new Intent(context, TAddNoticeActivity.class);
                intent.putExtra("course_id", videoId);
                intent.putExtra("notice_info", noticeInfo);
                startActivity(intent);
                // Finishing here means going back from the edit screen does not return to this
                // screen's copy of the notice.
                finish();
                break;
            case R.id.notice_delete_btn: // 删除公告
                noticeDelete();
                break;
        }
    }

    private void noticeDelete() {
        // The dialog is hidden in both callbacks, so it closes whether the call succeeds or fails.
        showProgressDialog("正在删除公告...");
        Logic.get().noticedeleteT("" + noticeInfo.getNoticeid(), new Logic.OnNoticedeleteTResult() {

            @Override
            public void onResDataResult(Result result) {
                hideProgressDialog();

                if (Result.checkResult(context, result, true)) {
                    ToastUtil.show(context, "公告删除成功");
                    EventBus.getDefault().post(new NoticeChangedEvent(""));
                    finish();
                } else {
                    // A null code and the codes "600", "100" and "S3" show nothing here; any other
                    // failure code shows the server's message.
                    if (result.getCode() == null) {

                    } else if ("600".equals(result.getCode())) {

                    } else if ("100".equals(result.getCode())) {

                    } else if ("S3".equals(result.getCode())) {

                    } else {
                        ToastUtil.show(context, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                // Failures reported through onFailed show the generic network error string instead
                // of a server message.
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }
}
