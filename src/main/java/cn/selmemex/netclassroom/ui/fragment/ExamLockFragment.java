/*
 * Shows whether the practice exam of a mission video is unlocked and, once it is, opens the exam
 * page in a web activity on tap. The mission bean arrives through the fragment arguments and is
 * read in onCreateView. It is replaced whenever an ExamLockEvent is posted, and each time
 * showLockState redraws the icon, hint and enter button from the bean. The event subscription
 * lasts from onCreateView to onDestroyView, so events posted while no view exists are not
 * received.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.MissionVideoinfoRet;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.event.ExamLockEvent;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 任务视频的"配套练习"标签：视频看完（isunlockedexam 为 "YES"）前显示锁定，解锁后可进入测试，
 * 测试地址是模块列表中 VM_USER_VPEXAM 模块的地址。看完视频时由 ExamLockEvent 更新
 */
public class ExamLockFragment extends BaseFragment {
    private static final String BUNDLE_MISSION_BEAN = "mission_bean";

    private MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean bean;
    private ImageView lockLogoIv;
    private TextView insTv;
    private TextView enterTv;

    /**
     * The bean travels as a Serializable argument, so the framework can recreate the fragment with
     * the same bean.
     */
    public static ExamLockFragment newInstance(MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean bean) {
        ExamLockFragment fragment = new ExamLockFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_MISSION_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_lock, container, false);
        lockLogoIv = (ImageView) view.findViewById(R.id.exam_lock_logo_iv);
        insTv = (TextView) view.findViewById(R.id.exam_ins_tv);
        enterTv = (TextView) view.findViewById(R.id.exam_enter_tv);
        // Requires the arguments set by newInstance; the bean is read only after the views it
        // fills are found.
        bean = (MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean) getArguments().getSerializable(BUNDLE_MISSION_BEAN);
        ((TextView) view.findViewById(R.id.exam_time_tv)).setText(bean.getExamenddatetime());
        enterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getExamUrl();
                // Null when no module carries the exam code, in which case a toast is shown
                // instead of navigating.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show(getContext(), "数据异常，请退出重试");
                } else {
                    CustomUtil.skip2WebActivity(getContext(), url);
                }
            }
        });
        // Must follow the bean assignment, since it reads the unlock flag from the bean.
        showLockState();
        // Registered only after the views exist, so an event arriving at once can redraw them.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void disposeEvent(ExamLockEvent examLockEvent) {
        // The event's bean replaces the argument copy, so later taps on enter also search its
        // module list.
        bean = examLockEvent.getTrainsubjectmissionvideoplayinfoBean();
        showLockState();
    }

    private void showLockState() {
        // Only the exact string YES unlocks. Null or any other value, for example "NO", keeps the
        // lock icon and hides the enter button.
        if ("YES".equals(bean.getIsunlockedexam())) {
            insTv.setText("配套练习已解锁");
            lockLogoIv.setImageResource(R.mipmap.exam_unlock);
            enterTv.setVisibility(View.VISIBLE);
        } else {
            insTv.setText("视频观看完毕后可解锁配套练习");
            lockLogoIv.setImageResource(R.mipmap.exam_lock);
            enterTv.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search that returns the address of the first module whose code matches. It returns
     * null when the list is null or nothing matches.
     */
    private String getExamUrl() {
        if (bean.getModulelist() != null) {
            for (ModulelistBean module : bean.getModulelist()) {
                if ("VM_USER_VPEXAM".equals(module.getModulecode())) {
                    return module.getModuleurl();
                }
            }
        }
        return null;
    }
}
