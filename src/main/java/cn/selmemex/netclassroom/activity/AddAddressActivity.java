/*
 * Lets the user enter or edit a delivery address and save it through Logic. When the launching
 * intent carries a UseraddressinfoBean under "user_address_info", initData fills every field and
 * the four region strings from it; otherwise the form starts empty. The region row opens an
 * AddressPicker built from the city list Logic returns, and a confirmed pick writes the four
 * selected* fields that saving later checks and sends. The save button validates the inputs in a
 * fixed order, copies them into fields, then calls receiveaddressSet, which closes the screen only
 * when the server result passes Result.checkResult.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.entity.Street;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.UseraddressinfoBean;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.util.ArrayList;

public class AddAddressActivity extends BaseActivity {
    private static final String TAG = "AddAddressActivity";
    @BindView(R.id.receiver_name_et)
    EditText receiverNameEt;
    @BindView(R.id.receiver_area_address_tv)
    TextView receiverAreaAddressTv;
    @BindView(R.id.receiver_address_et)
    EditText receiverAddressEt;
    @BindView(R.id.receiver_mobile_et)
    EditText receiverMobileEt;
    @BindView(R.id.receiver_postalcode_et)
    EditText receiverPostalcodeEt;



    /**
     * Filled by the save branch of onClick just before receiveaddressSet runs and reads them; they
     * hold no value before the first save attempt.
     */
    private String name,mobile,address,postalcode;
    /**
     * Region parts, seeded from the passed bean or from the picker; only selectedProvince is
     * checked before saving, so the other three are sent as they stand.
     */
    private String selectedProvince,selectedCity,selectedArea,selectedStreet;
    /**
     * Null when the screen is opened to add a new address; it is used only to fill the form in
     * initData.
     */
    private UseraddressinfoBean useraddressinfoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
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
            // getSerializableExtra returns null when the extra is absent, and the next check then
            // leaves the form empty.
            useraddressinfoBean = (UseraddressinfoBean) intent.getSerializableExtra("user_address_info");
            if(useraddressinfoBean != null){
                receiverNameEt.setText(useraddressinfoBean.getReceiveuname());
                selectedProvince = useraddressinfoBean.getReceiveprovince();
                selectedCity = useraddressinfoBean.getReceivecity();
                selectedArea = useraddressinfoBean.getReceivearea();
                selectedStreet = useraddressinfoBean.getReceivestreet();
                receiverAreaAddressTv.setText(selectedProvince+" "+selectedCity+" "+selectedArea+" "+selectedStreet);
                receiverAddressEt.setText(useraddressinfoBean.getReceiveaddress());
                receiverMobileEt.setText(useraddressinfoBean.getReceivemobile());
                receiverPostalcodeEt.setText(useraddressinfoBean.getPostalcode());

                // Moves the cursor to the end of the prefilled name so typing appends rather than
                // inserting at the start; skipped when the name is empty.
                if(!TextUtils.isEmpty(useraddressinfoBean.getReceiveuname())){
                    Selection.setSelection(receiverNameEt.getText(), useraddressinfoBean.getReceiveuname().length());
                }
            }
        }
    }

    @OnClick({R.id.back_iv, R.id.receiver_area_address_tv, R.id.save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.receiver_area_address_tv:
                onAddress4Picker();
                break;
            case R.id.save_btn:
                // Checks run in screen order and stop at the first failure with a toast, so only
                // one problem is reported per tap.
                name = receiverNameEt.getText().toString();
                if(TextUtils.isEmpty(name)){
                    ToastUtil.show(context, "请输入收件人姓名");
                    return;
                }
                if(TextUtils.isEmpty(selectedProvince)){
                    ToastUtil.show(context, "请选择所在地区");
                    return;
                }
                address = receiverAddressEt.getText().toString();
                if(TextUtils.isEmpty(address)){
                    ToastUtil.show(context, "请输入收件地址");
                    return;
                }else {
                    // Length counts characters, e.g. a four-character address is rejected and a
                    // five-character one passes.
                    if(address.length()<5){
                        ToastUtil.show(context, "收件地址不得少于5字");
                        return;
                    }
                }
                mobile = receiverMobileEt.getText().toString();
                // Only the length is checked: exactly 11 characters passes, while 10 or 12 are
                // rejected whatever they contain.
                if(TextUtils.isEmpty(mobile)||mobile.length()!=11){
                    ToastUtil.show(context, "请输入正确的联系电话");
                    return;
                }
                // The postal code is optional and is sent as typed, possibly empty.
                postalcode = receiverPostalcodeEt.getText().toString();

                receiveaddressSet();

                break;
        }
    }

    /**
     * 保存收件地址
     */
    private void receiveaddressSet() {
        // The dialog is hidden in both callbacks, so it closes whether the request succeeds, is
        // rejected or fails.
        showProgressDialog("正在保存信息...");
        Logic.get().receiveaddressSet(name, mobile, address, selectedProvince, selectedCity, selectedArea, selectedStreet, postalcode, new Logic.OnReceiveaddressSetResult() {
            @Override
            public void onResDataResult(Result result) {
                hideProgressDialog();
                // On success a toast is shown and the activity finishes, returning to whatever
                // screen started it.
                if (Result.checkResult(context, result, true)) {
                    ToastUtil.show(AddAddressActivity.this, "信息保存成功");
                    finish();
                } else {
                    // A failure toast appears only for a non-null code other than "600", "100" and
                    // "S3"; for those codes and for a null code nothing is shown here, and a null
                    // message falls back to a generic failure text.
                    if (result.getCode() != null) {
                        if (!"600".equals(result.getCode())) {
                            if (!"100".equals(result.getCode())) {
                                if (!"S3".equals(result.getCode())) {
                                    if (!"100".equals(result.getCode())) {
                                        ToastUtil.show(AddAddressActivity.this, result.getMsg() == null ? "信息保存失败" : result.getMsg());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                // Covers requests that produced no result; the form stays open with its input so
                // the user can retry.
                ToastUtil.show(AddAddressActivity.this, "信息保存失败，请重试");
            }
        });
    }

    /**
     * 选择省市区
     */
    public void onAddress4Picker() {
        // The picker is created inside the callback because it needs the province list; if loading
        // fails, only a toast appears and no picker opens.
        Logic.get().getCities(this, new Logic.OnGetCitiesResult() {
            @Override
            public void onResDataResult(ArrayList<Province> data) {

                AddressPicker picker = new AddressPicker(AddAddressActivity.this, data);
                // With no earlier choice the wheels start on a fixed default region; otherwise
                // they start on the current selection and the title repeats it.
                if(TextUtils.isEmpty(selectedProvince)){

                    picker.setSelectedItem("江苏省","无锡市","江阴市","澄江街道");
                    picker.setTitleText("江苏省 无锡市 江阴市 澄江街道");
                }else {

                    picker.setSelectedItem(selectedProvince,selectedCity,selectedArea,selectedStreet);
                    picker.setTitleText(selectedProvince +" "+ selectedCity +" "+ selectedArea +" "+ selectedStreet);
                }

                picker.setTextColor(0xFF000000, 0xFFBBBBBB);
                picker.setDividerColor(0xFFD9D9D9);
                picker.setOnWheelListener(new AddressPicker.OnWheelListener() {
                    @Override
                    public void onProvinceWheeled(int index, Province item) {
                    }

                    @Override
                    public void onCityWheeled(int index, City item) {

                    }

                    @Override
                    public void onCountyWheeled(int index, County item) {

                    }

                    @Override
                    public void onStreetWheeled(int index, Street item) {

                    }

                    @Override
                    public void onWheeled(int provinceIndex, Province province, int cityIndex, City city, int countyIndex, County county, int streetIndex, Street street) {
                        Logger.d(TAG, "onWheeled", "province=" + province + ", city=" + city + ", country=" + county + ", street=" + street);

                        // Keeps the title in step with the wheels while scrolling; the selected*
                        // fields stay unchanged until a pick is confirmed.
                        picker.setTitleText(province.getName()+" "+city.getName()+" "+county.getName()+" "+street.getName());
                    }
                });
                picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county, Street street) {
                        // Confirming a pick overwrites all four region fields and the label, which
                        // is what lets the save check on selectedProvince pass.
                        selectedProvince = province.getName();
                        selectedCity = city.getName();
                        selectedArea = county.getName();
                        selectedStreet = street.getName();
                        receiverAreaAddressTv.setText(selectedProvince+" "+selectedCity+" "+selectedArea+" "+selectedStreet);
                    }
                });
                picker.show();
            }

            @Override
            public void onFailed() {
                ToastUtil.show(AddAddressActivity.this,"数据初始化失败");
            }
        });
    }

}
