/*
 * Shows a saved address read-only and hands it to AddAddressActivity for editing. initData copies
 * each part of the UseraddressinfoBean passed under "user_address_info" into the text views,
 * joining province, city, area and street with single spaces. The edit button starts the editor
 * with the same bean under the same key, then finishes this screen.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.UseraddressinfoBean;
import cn.selmemex.netclassroom.utils.StatusBarUtil;

public class AddressActivity extends BaseActivity {
    private static final String TAG = "AddressActivity";

    @BindView(R.id.receiver_name_tv)
    TextView receiverNameTv;
    @BindView(R.id.receiver_area_address_tv)
    TextView receiverAreaAddressTv;
    @BindView(R.id.receiver_address_tv)
    TextView receiverAddressTv;
    @BindView(R.id.receiver_mobile_tv)
    TextView receiverMobileTv;
    @BindView(R.id.receiver_postalcode_tv)
    TextView receiverPostalcodeTv;


    /**
     * Kept after onCreate so the edit button can pass the same object on to the editor.
     */
    private UseraddressinfoBean useraddressinfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);


        initData();
    }

    private void initData() {

        //启动这个activity的intent
        Intent intent = getIntent();
        if(intent!=null){
            useraddressinfoBean = (UseraddressinfoBean) intent.getSerializableExtra("user_address_info");

            receiverNameTv.setText(useraddressinfoBean.getReceiveuname());
            receiverAreaAddressTv.setText(useraddressinfoBean.getReceiveprovince()+" "+useraddressinfoBean.getReceivecity()+" "+useraddressinfoBean.getReceivearea()+" "+useraddressinfoBean.getReceivestreet());
            receiverAddressTv.setText(useraddressinfoBean.getReceiveaddress());
            receiverMobileTv.setText(useraddressinfoBean.getReceivemobile());
            receiverPostalcodeTv.setText(useraddressinfoBean.getPostalcode());

        }

    }

    @OnClick({R.id.back_iv, R.id.edit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.edit_btn:
                //编辑地址
                startActivity(new Intent(context,AddAddressActivity.class).putExtra("user_address_info", useraddressinfoBean));
                // Finishing after starting the editor removes this screen from the back stack, so
                // when the editor finishes the user lands on the screen before this one.
                finish();
                break;
        }
    }
}
