/*
 * Lets the user type a web address and opens it in WebActivity under the "webview_url" extra with
 * a fixed title. The back icon finishes this screen, and an empty field shows a toast instead of
 * opening anything.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.utils.AndroidBug5497Workaround;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;

/**
 * 网页地址编辑
 */
public class WebUrlEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_edit);
        // Binding must follow setContentView so the annotated views and clicks can be found in the
        // inflated layout.
        ButterKnife.bind(this);

        new AndroidBug5497Workaround(this).addOnGlobalLayoutListener();

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Filled by ButterKnife.bind in onCreate, and read only when the ensure button is pressed.
     */
    @BindView(R.id.et_input_url)
    EditText urlInputEt;

    @OnClick({R.id.back_iv, R.id.ensure_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.ensure_btn:
                String url = urlInputEt.getText().toString();
                // Only a zero-length entry is refused. Spaces or any other text are passed on as
                // typed.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show(this, "请输入网页地址");
                } else {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("webview_url", url);
                    intent.putExtra("webview_title", "测试");
                    // This screen stays open, so pressing back in the web page returns here for
                    // another address.
                    context.startActivity(intent);
                }
                break;
        }
    }
}
