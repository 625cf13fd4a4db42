/*
 * Extends the play controls with a listening list and previous/next buttons. The list arrives as
 * the "audio_list" group value, which builds the adapter and selects the first item. mCurPos then
 * tracks the current item, and previous, next and list picks all go through selectAudio, which
 * checks the bounds and reports the index to the page. Every panel change goes through the
 * overridden showPanel, which recomputes the shade from both panels and reports it to the page.
 */
package com.norvavan.avplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.TeacherListeningRet;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;
import cn.selmemex.netclassroom.ui.adapter.AudioListAdapter;

import java.util.List;

/**
 * The audio controls: the play controls plus previous/next and the listening list; a shade shows
 * while the speed or list panel is open. Group values also read: "audio_list" (the listening
 * items) and "shade_hide" (the page's shade was tapped away).
 */
public class ControllerCoverAudio extends ControllerCover {
    /** bundle "int_data": the index picked */
    public static final int EVENT_CODE_REQUESR_SELECT_AUDIO = -1001;
    /** bundle "bool_data": whether the page shows its shade */
    public static final int EVENT_CODE_SHADE = -1002;
    /**
     * Sent without a bundle; the page decides what to play.
     */
    public static final int EVENT_CODE_REQUEST_PLAY = -1003;

    RecyclerView audioRv;
    LinearLayout coverPlayerControllerAudioRl;
    View shadeBg;

    private List<TeacherListeningRet.LivevideoPlanListEningBean> mAudioList;
    private AudioListAdapter mAudioAdapter;
    /**
     * Index of the selected item; selectAudio rejects -1 and size, so previous at the first item
     * and next at the last do nothing.
     */
    private int mCurPos;

    public ControllerCoverAudio(Context context) {
        super(context);
        audioRv.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_controller_cover_audio, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onValueUpdate(String key, Object value) {
        // super runs first so shared keys such as "isLandscape" still take effect.
        super.onValueUpdate(key, value);
        switch (key) {
            case "audio_list":
                // The unchecked cast does not check the element type. A new list replaces the
                // adapter and selects index 0 without sending a select event.
                mAudioList = (List<TeacherListeningRet.LivevideoPlanListEningBean>) value;
                mAudioAdapter = new AudioListAdapter(mAudioList, getContext(), new OnRecyclerItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        showPanel(coverPlayerControllerAudioRl, false);
                        selectAudio(position);
                    }
                });
                audioRv.setAdapter(mAudioAdapter);
                setSelected(0);
                break;
            case "shade_hide":
                // Closes both panels; each call reports the shade state to the page again.
                showPanel(coverPlayerControllerAudioRl, false);
                showPanel(coverPlayerControllerSpeedRl, false);
                break;
        }
    }

    /**
     * Needs the list and adapter set by "audio_list". It marks only the given position as selected
     * and redraws, sending no event.
     */
    private void setSelected(int position) {
        mCurPos = position;
        for (int i = 0; i < mAudioList.size(); i++) {
            mAudioList.get(i).setSelected(i == position);
        }
        mAudioAdapter.notifyDataSetChanged();
    }

    private void selectAudio(int position) {
        // For example, with 3 items and mCurPos 2, next asks for 3 and is ignored.
        if (position < 0 || position >= mAudioList.size()) {
            return;
        }
        setSelected(position);
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", position);
        notifyReceiverEvent(EVENT_CODE_REQUESR_SELECT_AUDIO, bundle);
    }

    /** The shade shows while either panel is open. */
    @Override
    protected void showPanel(View panel, boolean show) {
        super.showPanel(panel, show);
        // Checked after the change, so closing one panel while the other stays open keeps the
        // shade.
        boolean shade = coverPlayerControllerSpeedRl.getVisibility() == View.VISIBLE
                || coverPlayerControllerAudioRl.getVisibility() == View.VISIBLE;
        shadeBg.setVisibility(shade ? View.VISIBLE : View.GONE);
        Bundle bundle = new Bundle();
        bundle.putBoolean("bool_data", shade);
        // Sent on every call, even when the shade did not change.
        notifyReceiverEvent(EVENT_CODE_SHADE, bundle);
    }

    @Override
    protected void onRequestPlay() {
        // The page starts playback instead of this cover retrying from the stored position.
        notifyReceiverEvent(EVENT_CODE_REQUEST_PLAY, null);
    }

    @Override
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.audio_list_iv:
            case R.id.audio_list_tv:
                showPanel(coverPlayerControllerAudioRl, true);
                break;
            case R.id.audio_list_close_tv:
                showPanel(coverPlayerControllerAudioRl, false);
                break;
            case R.id.shade_bg:
                showPanel(coverPlayerControllerAudioRl, false);
                showPanel(coverPlayerControllerSpeedRl, false);
                break;
            case R.id.cover_player_controller_image_view_play_pre:
                selectAudio(mCurPos - 1);
                break;
            case R.id.cover_player_controller_image_view_play_next:
                selectAudio(mCurPos + 1);
                break;
            default:
                // Other ids, such as play/pause or the speed label, use the parent's handling.
                super.onViewClick(view);
        }
    }
}
