/*
 * Shows the document panel for one training mission. newInstance stores a mission id and a
 * play-info bean in the fragment arguments. When the view is created, the bean's document status
 * selects either the download panel or the not-uploaded panel. A click on the download text, wired
 * in XiaobenDocFragment_ViewBinding, opens the document download screen for the stored mission id.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.MissionVideoinfoRet;
import cn.selmemex.netclassroom.utils.CustomUtil;

public class XiaobenDocFragment extends BaseFragment {

    Unbinder unbinder;

    /**
     * 文档下载/未上传视图
     */
    TextView docInsTv;
    /**
     * Set by XiaobenDocFragment_ViewBinding, which also attaches the click handler that calls
     * onViewClicked.
     */
    TextView docDownloadTv;
    RelativeLayout docUnuploadRl;
    RelativeLayout docDownloadRl;

    private Context context;

    private static final String TAG = "XiaobenDocFragment";

    /**
     * Argument keys shared by newInstance, which writes them, and initData, which reads them back.
     */
    private static final String BUNDLE_TRAINSUBJECT_MISSION_ID = "BUNDLE_TRAINSUBJECT_MISSION_ID";
    private static final String BUNDLE_TRAINSUBJECT_MISSION_BEAN = "BUNDLE_TRAINSUBJECT_MISSION_BEAN";

    /**
     * 参数
     */
    private String trainsubjectmissionid;
    private MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean trainsubjectmissionvideoplayinfoBean;

    /**
     * The bean is stored as a Serializable, so its class must be serializable.
     */
    public static XiaobenDocFragment newInstance(String trainsubjectmissionid, MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean trainsubjectmissionvideoplayinfoBean) {
        XiaobenDocFragment fragment = new XiaobenDocFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TRAINSUBJECT_MISSION_ID, trainsubjectmissionid);
        bundle.putSerializable(BUNDLE_TRAINSUBJECT_MISSION_BEAN, trainsubjectmissionvideoplayinfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xiaoben_doc, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Runs after bind because initData sets visibility on the bound panels.
        initData();

        return view;
    }

    /**业务初始化**/

    private void initData() {
        // 获取传递过来的参数
        Bundle bundle = getArguments();

        trainsubjectmissionid = bundle.getString(BUNDLE_TRAINSUBJECT_MISSION_ID);

        // initData reads the bean's document status right away, so it must have been passed to
        // newInstance.
        trainsubjectmissionvideoplayinfoBean = (MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean) bundle.getSerializable(BUNDLE_TRAINSUBJECT_MISSION_BEAN);

        // 如果是已审核，则默认是下载，否则是未上传
        if (!TextUtils.isEmpty(trainsubjectmissionvideoplayinfoBean.getDocumentsStatus()) && "已审核".equals(trainsubjectmissionvideoplayinfoBean.getDocumentsStatus())) {
            // Reached only when the status equals 已审核; a null, empty or different status takes the
            // else branch and shows the not-uploaded panel.
            docDownloadRl.setVisibility(View.VISIBLE);
            docUnuploadRl.setVisibility(View.GONE);
        } else {
            docDownloadRl.setVisibility(View.GONE);
            docUnuploadRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * 讲义库下载
     */
    public void onViewClicked() {
        // Uses the mission id read in initData, so it relies on the view having been created
        // first.
        CustomUtil.skip2DocDownloadActivity(context, "lpdoc", trainsubjectmissionid, null, false, 1);
    }

}
