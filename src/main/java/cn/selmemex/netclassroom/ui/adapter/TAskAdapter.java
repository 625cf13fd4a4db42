/*
 * Drives a RecyclerView list of AskinfolistBean questions, drawing each one into the t_item_answer
 * layout. A row shows the asker's details, pictures, voice clips and a button panel chosen by the
 * answerType string passed to the constructor. onCreateViewHolder inflates a row and binds its
 * views through ViewHolder. onBindViewHolder then fills those views from mList at the given
 * position and wires each button to the matching OnItemClickListener callback, leaving the actual
 * action to the listener. Whether a question's answers are expanded is stored on the bean itself,
 * and notifyDataSetChanged redraws the rows after it changes.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.GalleryActivity;
import cn.selmemex.netclassroom.activity.VoteCommPicAdapter;
import cn.selmemex.netclassroom.entity.AnswerinfolistBean;
import cn.selmemex.netclassroom.entity.AskinfolistBean;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.entity.VoiceinfolistBean;
import cn.selmemex.netclassroom.ui.view.CircleImageView;
import cn.selmemex.netclassroom.ui.view.SubGridView;
import cn.selmemex.netclassroom.ui.view.SubListView;
import cn.selmemex.netclassroom.utils.ImageLoader;
import cn.selmemex.netclassroom.utils.PlayVoiceUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TAskAdapter extends BaseRecyclerAdapter<TAskAdapter.ViewHolder> {

    private static final String TAG = "TAskAdapter";
    /**
     * The caller's list is held, not copied, so the caller's changes appear on the next refresh. A
     * null list counts as zero rows.
     */
    private List<AskinfolistBean> mList;
    private BaseActivity mContext;
    /**
     * Selects the button panel: "ACTIVE", "ANSWERED" or "IGNORE". Any other value leaves the
     * panels' visibility as the layout or an earlier bind set it.
     */
    private String answerType;
    private LayoutInflater inflater;
    /**
     * May be null. Every click handler checks it before calling.
     */
    private OnItemClickListener onItemClickListener;

    public TAskAdapter(String what, List<AskinfolistBean> list,  BaseActivity context, OnItemClickListener onItemClickListener) {
        this.answerType = what;
        this.mList = list;
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean enabled) {
        // position must lie within mList. A null entry returns at once and leaves the row's views
        // untouched.
        final AskinfolistBean askinfolistBean = mList.get(position);

        if(askinfolistBean == null) {
            return;
        }

        // 学生信息
        ImageLoader.showImageView(mContext, askinfolistBean.getAskuserheadurl(), holder.avatarIv, R.mipmap.default_avatar);
        holder.nameTv.setText(askinfolistBean.getAskuname());
        holder.timeTv.setText(askinfolistBean.getAskdate());
        // 禁言标识
        if(!TextUtils.isEmpty(askinfolistBean.getAskuserisforbid()) && "YES".equals(askinfolistBean.getAskuserisforbid())) {
            holder.forbidLogoIv.setVisibility(View.VISIBLE);
            holder.askForbidBtn.setText("取消禁言");
        } else {
            holder.forbidLogoIv.setVisibility(View.GONE);
            holder.askForbidBtn.setText("禁言");
        }
        // 问题内容
        holder.contentTv.setText(askinfolistBean.getAskcontent());

        // 图片列表
        if(askinfolistBean.getAskpicurllist() != null && askinfolistBean.getAskpicurllist().size() > 0 ) {
            holder.picGv.setVisibility(View.VISIBLE);
            // Exactly four pictures use two columns, which gives a 2x2 grid. Any other count uses
            // three columns, so five pictures give rows of 3 and 2.
            if (askinfolistBean.getAskpicurllist().size() == 4) {
                holder.picGv.setNumColumns(2);
            } else {
                holder.picGv.setNumColumns(3);
            }
            // Wraps each URL in an UploadFileInfo, the item type VoteCommPicAdapter is given. The
            // cast expects every entry to be a String.
            final List<UploadFileInfo> picList = new ArrayList<UploadFileInfo>();
            int len = askinfolistBean.getAskpicurllist().size();
            for (int i = 0; i < len; i++) {
                UploadFileInfo imageItem = new UploadFileInfo();
                imageItem.setOssfileurl((String) askinfolistBean.getAskpicurllist().get(i));
                picList.add(imageItem);
            }
            VoteCommPicAdapter adapter = new VoteCommPicAdapter(mContext, picList, false, null);
            holder.picGv.setAdapter(adapter);
            holder.picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // On each tap, converts the wrapped pictures to image items. The whole list
                    // goes to GalleryActivity, with the tapped index under "ID".
                    ArrayList imgList = new ArrayList();
                    if (picList != null && picList.size() > 0) {
                        for (UploadFileInfo fileInfo : picList) {
                            imgList.add(UploadFileInfo.toImageItem(fileInfo));
                        }
                    }
                    // A tap whose index equals the picture count only logs and opens nothing.
                    if (arg2 == imgList.size()) {
                        Log.i("ddddddd", "----------");
                    } else {
                        Intent intent = new Intent(mContext, GalleryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("selected_pic", imgList);
                        bundle.putString("position", "1");
                        bundle.putInt("ID", arg2);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            holder.picGv.setVisibility(View.GONE);
        }

        // 语音列表
        if(askinfolistBean.getAskvoiceinfolist() != null && askinfolistBean.getAskvoiceinfolist().size() > 0 ) {
            holder.voiceLv.setVisibility(View.VISIBLE);
            // The voice adapter and the tap handler share the bean's voice list, so the tapped row
            // index picks the clip. Each tap creates a new PlayVoiceUtil for that clip's URL.
            TAskVoiceAdapter adapter = new TAskVoiceAdapter(mContext, askinfolistBean.getAskvoiceinfolist());
            holder.voiceLv.setAdapter(adapter);
            holder.voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Logger.d(TAG, "setOnItemClickListener", "position=" + position);
                    // This position is the row tapped inside voiceLv. It shadows the adapter
                    // position.
                    PlayVoiceUtil pu = new PlayVoiceUtil(mContext, ((VoiceinfolistBean) askinfolistBean.getAskvoiceinfolist().get(position)).getVoiceurl());
                    pu.playVoice();
                }
            });
        } else {
            holder.voiceLv.setVisibility(View.GONE);
        }

        // 待回答
        if("ACTIVE".equals(answerType)) {
            // 按钮布局面板
            holder.askAnswerLl.setVisibility(View.VISIBLE);
            holder.askCancelIgnoreLl.setVisibility(View.GONE);
            holder.askAnswerAgainLl.setVisibility(View.GONE);
            holder.answerLv.setVisibility(View.GONE);

            // 回答按钮
            holder.askAnswerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null) {
                        // position is the value captured when this row was bound.
                        onItemClickListener.onAnswerClick(position);
                    }
                }
            });
            // 忽略按钮
            holder.askIgnoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onIgnoreClick(position);
                    }
                }
            });

            // 禁言按钮
            holder.askForbidBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null) {
                        // Reads the flag from the bean at click time rather than reusing the value
                        // checked during binding.
                        if(!TextUtils.isEmpty(askinfolistBean.getAskuserisforbid()) && "YES".equals(askinfolistBean.getAskuserisforbid())) {
                            onItemClickListener.onCancelForbidClick(position);
                        } else {
                            onItemClickListener.onForbidClick(position);
                        }
                    }
                }
            });

        } else if("ANSWERED".equals(answerType)) {// 已回答
            // 按钮布局面板
            holder.askAnswerLl.setVisibility(View.GONE);
            holder.askCancelIgnoreLl.setVisibility(View.GONE);
            holder.askAnswerAgainLl.setVisibility(View.VISIBLE);

            // 回答列表
            if(askinfolistBean.getAnswerinfolist() != null && askinfolistBean.getAnswerinfolist().size() > 0) {
               holder.answerLv.setVisibility(View.VISIBLE);
               final List<AnswerinfolistBean> tmpList = new ArrayList<>();
               if(askinfolistBean.getAnswerinfolist().size() <= 1) {
                   tmpList.addAll(askinfolistBean.getAnswerinfolist());
                   holder.askAgainMoreLl.setVisibility(View.GONE);// 没有展示更多按钮
               } else {
                   holder.askAgainMoreLl.setVisibility(View.VISIBLE);// 展示更多按钮,收起或展示更多
                   if(!askinfolistBean.isExpandstatus()) { // 没有展开
                       tmpList.add((AnswerinfolistBean) askinfolistBean.getAnswerinfolist().get(0));
                       holder.answerMoreTv.setText("显示更多");
                       holder.answerMoreIv.setImageResource(R.mipmap.arrow_down_logo);
                       holder.askAgainMoreLl.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               askinfolistBean.setExpandstatus(true);
                               // notifyDataSetChanged rebinds every row, which rebuilds this row's
                               // answer list from the updated flag.
                               notifyDataSetChanged();
                           }
                       });
                   } else {
                       tmpList.addAll(askinfolistBean.getAnswerinfolist());
                       holder.answerMoreTv.setText("收起");
                       holder.answerMoreIv.setImageResource(R.mipmap.arrow_up_logo);
                       holder.askAgainMoreLl.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               askinfolistBean.setExpandstatus(false);
                               notifyDataSetChanged();
                           }
                       });
                   }
               }
               // A fresh TAskAnswerAdapter is built over tmpList on every bind, so the list always
               // matches the current expand state.
               TAskAnswerAdapter adapter = new TAskAnswerAdapter(mContext, tmpList, false, null);
               holder.answerLv.setAdapter(adapter);
            } else {
                holder.answerLv.setVisibility(View.GONE);
            }

            // 置顶按钮
            if(!TextUtils.isEmpty(askinfolistBean.getAsktopflag()) && askinfolistBean.getAsktopflag().equals("1")) {
                holder.askTopBtn.setText("取消置顶");
            }
            else {
                holder.askTopBtn.setText("置顶");
            }
            holder.askTopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onTopFlagSet(position);
                    }
                }
            });

            // 再回答按钮
            holder.askAnswerAgainBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onAnswerAgainClick(position);
                    }
                }
            });

        } else if("IGNORE".equals(answerType)) {// 已忽略
            // 按钮布局面板
            holder.askAnswerLl.setVisibility(View.GONE);
            holder.askCancelIgnoreLl.setVisibility(View.VISIBLE);
            holder.askAnswerAgainLl.setVisibility(View.GONE);
            holder.answerLv.setVisibility(View.GONE);

            holder.askCancelIgnoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onCancelIgnoreClick(position);
                    }
                }
            });
        }

        // Clicking anywhere on the row reports it through onItemClick, whatever the mode.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // A null list gives zero rows rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Holders made here are built with isItem false, so no views are bound and every view
        // field stays null. onBindViewHolder reads those fields and cannot work on such a holder.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean enabled) {
        // Passes parent so the layout's params resolve, but does not attach, because RecyclerView
        // adds the row itself. isItem true makes ButterKnife bind the views.
        return new ViewHolder(inflater.inflate(R.layout.t_item_answer, parent, false), true);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarIv;
        TextView nameTv;
        TextView timeTv;
        ImageView forbidLogoIv;
        TextView contentTv;
        SubGridView picGv;
        SubListView voiceLv;
        SubListView answerLv;

        RelativeLayout askAnswerLl;
        Button askAnswerBtn;
        Button askIgnoreBtn;
        Button askForbidBtn;

        RelativeLayout askCancelIgnoreLl;
        Button askCancelIgnoreBtn;

        RelativeLayout askAnswerAgainLl;
        LinearLayout askAgainMoreLl;
        TextView answerMoreTv;
        ImageView answerMoreIv;
        Button askAnswerAgainBtn;
        Button askTopBtn;

        public ViewHolder(View view, boolean isItem) {
            super(view);
            if(isItem) {
                // Fills the view fields through TAskAdapter$ViewHolder_ViewBinding. Without this
                // call the fields stay null.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Each method receives the adapter position captured when the row was bound. onForbidClick and
     * onCancelForbidClick are chosen by the asker's forbid flag, while onTopFlagSet serves both
     * pinning and unpinning.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onAnswerClick(int position);
        void onIgnoreClick(int position);

        void onForbidClick(int position);
        void onCancelForbidClick(int position);

        void onCancelIgnoreClick(int position);

        void onAnswerAgainClick(int position);
        void onTopFlagSet(int position);

    }

}
