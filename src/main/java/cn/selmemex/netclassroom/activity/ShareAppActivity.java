/*
 * Shows the app-sharing screen. onCreate sets the layout, styles the status bar and reads the
 * ModulelistBean passed in the intent under "module_bean". onClick then either goes back, or hands
 * that bean's URL and description, with a fixed title and icon, to ShareUtil.
 */
package cn.selmemex.netclassroom.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.utils.ShareUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;

/**
 * 分享app下载页面
 */

public class ShareAppActivity extends BaseActivity
{
    public static final String TAG = "ShareAppActivity";

    private ModulelistBean moduleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_share);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
        moduleBean = (ModulelistBean)getIntent().getSerializableExtra("module_bean");
    }

    /**
     * Dispatches on the clicked view's id: the back icon leaves the screen, the share icon shares
     * the module read in onCreate, and any other id does nothing.
     */
    public void onClick(View ev)
    {
        switch (ev.getId())
        {
            case R.id.back_iv:
                this.onBackPressed();
                break;
            case R.id.share_iv:
                ShareUtil.share(this, null, true, moduleBean.getModuleurl(), "网络课堂",
                        "http://static01.example/images/share-icon.png", moduleBean.getModuledescribe());
        }
    }
}
