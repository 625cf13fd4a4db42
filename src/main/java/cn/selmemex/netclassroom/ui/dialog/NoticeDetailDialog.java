/*
 * Shows a list of notices one page at a time in a dialog that the back key cannot close. curPos is
 * the index of the notice on screen and lastPos is the index after which paging stops. The next
 * button advances curPos and redraws through resetView, or dismisses the dialog once curPos passes
 * lastPos. Each page shows a title numbered from the end of the list, the reformatted publish
 * time, optional text, and an optional picture grid. Tapping a picture opens GalleryActivity with
 * every picture of that notice. A layout listener caps the dialog's height.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.forward.androids.utils.Util;
import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.GalleryActivity;
import cn.selmemex.netclassroom.activity.VoteCommPicAdapter;
import cn.selmemex.netclassroom.entity.NewestnoticeBean;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.ui.view.SubGridView;
import cn.selmemex.netclassroom.utils.DateUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NoticeDetailDialog extends Dialog {
    private static final String TAG = "NoticeDetailDialog";

    private Context context;
    /**
     * The constructor refills this list with the caller's elements, so later adds or removes on
     * the caller's list do not change what is paged.
     */
    private List<NewestnoticeBean> noticeList = new ArrayList<>();

    TextView noticeTitleTv;
    TextView noticeTimeTv;
    TextView noticeContentTv;
    SubGridView picGv;
    TextView nextTv;

    /**
     * For example, curPos 0 and lastPos 2 show indices 0, 1 and 2. The third tap on next then
     * dismisses the dialog.
     */
    int curPos = 0;
    int lastPos = 0;

    public NoticeDetailDialog(Context context, int themeResId, int curPos, int lastPos, List<NewestnoticeBean> list) {
        super(context, themeResId);
        this.context = context;
        this.curPos = curPos;
        this.lastPos = lastPos;

        if (noticeList == null) {
            noticeList = new ArrayList<>();
        }
        this.noticeList.clear();
        // A null or empty list leaves noticeList empty, and resetView then changes no views.
        if (list != null && list.size() > 0) {
            this.noticeList.addAll(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = View.inflate(getContext(), R.layout.dialog_notice_detail, null);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mView);
        ButterKnife.bind(NoticeDetailDialog.this);
        setCancelable(false);
        // The listener is registered before the first layout pass, so the height cap already
        // applies when the dialog is first drawn.
        setDialogSize(mView);

        resetView();
    }


    @OnClick({R.id.close_iv, R.id.next_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.next_tv:
                curPos++;
                if (curPos > lastPos) {
                    dismiss();
                } else {
                    resetView();
                }
                break;
        }
    }

    private void resetView(){
        if (noticeList != null && noticeList.size() > 0) {
            int noticeCount = noticeList.size();
            // A curPos outside the list leaves the views as they were.
            if(curPos >= 0 && curPos < noticeCount){
                // Only the page at lastPos gets the closing label; every other page gets the
                // next-notice label.
                if(curPos == lastPos){
                    nextTv.setText("我知道了");
                }else{
                    nextTv.setText("下一条");
                }
                NewestnoticeBean newestnoticeBean = noticeList.get(curPos);
                // Numbering counts down. With 5 notices, curPos 0 shows number 5 and curPos 4
                // shows number 1.
                noticeTitleTv.setText("公告"+(noticeCount - curPos));
                // Parses the publish date with the pattern yyyy-MM-dd HH:mm:ss and prints it with
                // yyyy.MM.dd HH:mm, which drops the seconds and uses dots in the date.
                noticeTimeTv.setText(DateUtil.dateToString(DateUtil.StrToDate(newestnoticeBean.getPublishdate(),"yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy.MM.dd HH:mm")));
                if (TextUtils.isEmpty(newestnoticeBean.getContent())) {
                    noticeContentTv.setVisibility(View.GONE);
                } else {
                    noticeContentTv.setVisibility(View.VISIBLE);
                    noticeContentTv.setText(newestnoticeBean.getContent());
                }

                if(newestnoticeBean.getPicurllist() != null && newestnoticeBean.getPicurllist().size()>0){
                    picGv.setVisibility(View.VISIBLE);
                    // Exactly four pictures get a 2x2 grid; any other count uses three columns.
                    if(newestnoticeBean.getPicurllist().size() == 4){
                        picGv.setNumColumns(2);
                    }else{
                        picGv.setNumColumns(3);
                    }

                    // Each URL is wrapped in an UploadFileInfo because the adapter works on that
                    // type. The list is final so the click listener can read it.
                    final List<UploadFileInfo> picList = new ArrayList<>();
                    int size = newestnoticeBean.getPicurllist().size();
                    for (int i = 0; i < size; i++) {
                        UploadFileInfo uploadFileInfo = new UploadFileInfo();
                        uploadFileInfo.setOssfileurl(newestnoticeBean.getPicurllist().get(i));
                        picList.add(uploadFileInfo);
                    }
                    // The cast requires the dialog's context to be a BaseActivity; any other
                    // context throws ClassCastException here.
                    VoteCommPicAdapter adapter = new VoteCommPicAdapter((BaseActivity) context, picList, false, null);
                    picGv.setAdapter(adapter);
                    picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ArrayList selected_pic = new ArrayList<>();
                            if (picList != null && picList.size() > 0) {
                                for (UploadFileInfo pic : picList) {
                                    selected_pic.add(UploadFileInfo.toImageItem(pic));
                                }
                            }
                            // A position equal to the picture count only logs. Every smaller
                            // position opens the gallery with all pictures and the tapped index
                            // under "ID".
                            if(position == selected_pic.size()){
                                Log.i("ddddddd","----------");
                            }else{
                                Intent intent = new Intent(context, GalleryActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("selected_pic", selected_pic);
                                bundle.putString("position", "1");
                                bundle.putInt("ID", position);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    });
                }else{
                    picGv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 每次页面布局改变，在这里设置 Dialog 大小
     */
    private void setDialogSize(final View mView){
        mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // On each layout change, the view's height is compared with 410dp in pixels. For
                // example, at density 2 the limit is 820px, so a 900px view gets fixed params of
                // 690px by 820px.
                int heightNow = v.getHeight();
                int needHeight = Util.dp2px(context,410f);

                Logger.d(TAG, "onLayoutChange", "heightNow=" + heightNow + ", needHeight=" + needHeight);
                if (heightNow > needHeight) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Util.dp2px(getContext(),345f), needHeight);
                    mView.setLayoutParams(lp);
                }
            }
        });
    }
}
