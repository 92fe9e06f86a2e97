/*
 * Lets the user create, edit or delete a delivery address. initVariables copies an address map
 * from the "modifyaddress" intent extra; a non-empty map puts initViews into edit mode, where it
 * fills the fields, shows the delete row and sets type from "isdefault". The region picker fills
 * strprovince, strcity and area. Saving validates the form, then posts to "addANDmodify_address"
 * and sends an id only when editing. A successful save or delete posts MessageEvent(4) on EventBus
 * and finishes; the activity registers with MyApplication in onCreate and unregisters in
 * onDestroy.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.SerializableMap;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewReceiptaddressActivity extends BaseActivity {

    private EditText goodsreceipt_name;
    private EditText goodsreceipt_phone;
    private TextView goodsreceipt_province;
    private EditText goodsreceipt_detailedaddress;
    private LinearLayout checkbox_adder;
    private Switch addressSwitch;
    /**
     * Sent as three separate parameters; filled from the map in edit mode or by the picker, and
     * still null for a new address until a region is picked.
     */
    private String strprovince, strcity, area;
    private RelativeLayout re_province;
    private LinearLayout li_delectadress;

    /**
     * Empty for a new address and replaced by the intent's map when editing; its size decides edit
     * mode and whether an id is sent.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Value sent as "isdefault": 1 when the switch is on, 0 when it is off; kept in sync by the
     * switch listener.
     */
    private int type = 0;
    /**
     * Built with the activity; onCreate calls init(this) before any click can open it.
     */
    CityPickerView mPicker = new CityPickerView();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_new_receiptaddress);
        setTitleShow("新建地址");
        setRightBtnShow("保存");
        head_btn_right.setTextColor(getResources().getColor(R.color.white));
        mPicker.init(this);

    }
    //获取要修改的地址信息
    @Override
    protected void initVariables() {
        super.initVariables();
        if (getIntent().hasExtra("modifyaddress")) {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            SerializableMap serializableMap = (SerializableMap) bundle.get("modifyaddress");
            // initViews fills the form only if this map is already set when it runs.
            map = serializableMap.getHashMap();
        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        goodsreceipt_name = (EditText) findViewById(R.id.goodsreceipt_name);
        goodsreceipt_phone = (EditText) findViewById(R.id.goodsreceipt_phone);
        goodsreceipt_province = (TextView) findViewById(R.id.goodsreceipt_province);
        goodsreceipt_detailedaddress = (EditText) findViewById(R.id.goodsreceipt_detailedaddress);
        checkbox_adder = (LinearLayout) findViewById(R.id.checkbox_adder);
        addressSwitch = (Switch) findViewById(R.id.address_switch);
        re_province = (RelativeLayout) findViewById(R.id.re_province);
        li_delectadress = (LinearLayout) findViewById(R.id.li_delectadress);
        // Hidden by default and shown below only in edit mode, so delete is never offered for a
        // new address.
        li_delectadress.setVisibility(View.GONE);
        // Name is capped at 10 characters and detailed address at 50; the phone field gets no
        // filter here.
        goodsreceipt_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        goodsreceipt_detailedaddress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        re_province.setOnClickListener(this);
        head_btn_right.setOnClickListener(this);
        checkbox_adder.setOnClickListener(this);
        li_delectadress.setOnClickListener(this);
        if (map != null && map.size() > 0) {
            li_delectadress.setVisibility(View.VISIBLE);
            goodsreceipt_name.setText(map.get("linkman"));
            goodsreceipt_phone.setText(map.get("tel"));
            goodsreceipt_province.setText(map.get("province") + map.get("city") + map.get("area"));
            goodsreceipt_detailedaddress.setText(map.get("address"));
            strprovince = map.get("province");
            strcity = map.get("city");
            area = map.get("area");
            // Appending "" makes a missing value the text "null", so only an exact "1" turns the
            // switch on.
            if ("1".equals((map.get("isdefault") + ""))) {
                // Called before the listener is registered, so the listener doesn't fire here and
                // type is set explicitly.
                addressSwitch.setChecked(true);
                type = 1;
            } else {
                addressSwitch.setChecked(false);
                type = 0;
            }
        }
        addressSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    type = 1;
                } else {
                    type = 0;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.re_province:
                re_province.setFocusable(true);
                HelpClass.hideSoftKeyboard(NewReceiptaddressActivity.this);
                // Each tap builds a default config and a new listener, replacing the ones from the
                // previous tap.
                CityConfig cityConfig = new CityConfig.Builder().build();
                mPicker.setConfig(cityConfig);
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        //返回结果
                        strprovince = province.getName();
                        // The display joins the three names, and each name is also stored alone
                        // for the request.
                        strcity = city.getName();
                        area = district.getName();
                        goodsreceipt_province.setText(province.getName() + city.getName() + district.getName());
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling keeps whatever region was chosen before.
                        ToastUtils.showLongToast(NewReceiptaddressActivity.this, "已取消");

                    }
                });
                mPicker.showCityPicker();
                break;
            case R.id.head_btn_right:
                if (CheckInfo()) {
                    PreservationData();
                }
                break;
            case R.id.li_delectadress:
                DelectDialog();
                break;
        }

    }

    //检测填写的地址信息
    private boolean CheckInfo() {
        // Checks run in order and the first empty field shows its toast. Example: name filled and
        // phone blank gives the phone toast and false. The region check reads the displayed text,
        // not strprovince.
        String name = goodsreceipt_name.getText().toString().trim();
        String phone = goodsreceipt_phone.getText().toString().trim();
        String province = goodsreceipt_province.getText().toString().trim();
        String detailedaddress = goodsreceipt_detailedaddress.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(this, "姓名不能为空");
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, "电话不能为空");
            return false;
        } else if (TextUtils.isEmpty(province)) {
            ToastUtil.showShort(this, "省，市，区不能为空");
            return false;
        } else if (TextUtils.isEmpty(detailedaddress)) {
            ToastUtil.showShort(this, "详细地址不能为空");
            return false;
        }
        return true;
    }

    //保存个人地址信息
    private void PreservationData() {
        URLData urlData = UrlConfigManager.getURLData(this, "addANDmodify_address");
        RequestParams params = new RequestParams();
        // In edit mode the request carries the existing record's id; for a new address no id is
        // sent.
        if (map.size() > 0) {
            params.addBodyParameter("id", map.get("id"));
        }
        params.addBodyParameter("tel", goodsreceipt_phone.getText().toString().trim());
        params.addBodyParameter("linkman", goodsreceipt_name.getText().toString().trim());
        params.addBodyParameter("address", goodsreceipt_detailedaddress.getText().toString().trim());
        params.addBodyParameter("province", strprovince);
        params.addBodyParameter("city", strcity);
        params.addBodyParameter("area", area);
        params.addBodyParameter("isdefault", type + "");

        HttpUtilNew.send(NewReceiptaddressActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String t) {

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // optInt returns 0 when "code" is absent, so such a response takes the success
                    // branch. This save reads "code", while delete reads "result".
                    if (jsonObject.optInt("code") == 0) {
                        // Subscribers elsewhere are notified before the screen closes; getString
                        // throws if "msg" is missing, which sends control to the catch block.
                        EventBus.getDefault().post(new MessageEvent(4));
                        ToastUtil.showShort(NewReceiptaddressActivity.this, jsonObject.getString("msg"));
                        finish();
                    } else if (jsonObject.optInt("code") == 97) {
                        String userphone = PreferencesUtils.getString(NewReceiptaddressActivity.this, "cardno", "");
                        String logintoken = PreferencesUtils.getString(NewReceiptaddressActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(NewReceiptaddressActivity.this, 2, userphone, logintoken);
                    } else {
                        ToastUtil.showShort(NewReceiptaddressActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that isn't valid JSON gets the same toast as a network failure.
                    ToastUtil.showShort(NewReceiptaddressActivity.this, "网络异常，请稍后尝试");
                }
            }

            @Override
            public void onFailure(Exception e, String errorInfo) {
                ToastUtil.showShort(NewReceiptaddressActivity.this, "网络异常，请稍后尝试");
            }
        });
    }

    //删除地址
    protected void DelectDialog() {

        // Only the positive button calls delectData; the negative handler's body is empty.
        new AlertDialog(this).builder().setTitle("温馨提示")
                .setMsg("确定要删除此收货地址吗？")
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delectData();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }


    /**
     * Sends only the stored id; it is reached only from the delete row, which is visible only in
     * edit mode.
     */
    private void delectData() {
        URLData urlData = UrlConfigManager.getURLData(NewReceiptaddressActivity.this, "delect_address");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("id", map.get("id"));
        HttpUtilNew.send(NewReceiptaddressActivity.this, urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when "result" is missing, which counts as success.
                    if (jsonObject.optInt("result") == 0) {
                        EventBus.getDefault().post(new MessageEvent(4));
                        ToastUtil.showShort(NewReceiptaddressActivity.this, jsonObject.getString("msg"));
                        finish();
                    } else if (jsonObject.optInt("result") == 97) {
                        String userphone = PreferencesUtils.getString(NewReceiptaddressActivity.this, "cardno", "");
                        String logintoken = PreferencesUtils.getString(NewReceiptaddressActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(NewReceiptaddressActivity.this, 2, userphone, logintoken);
                    } else {
                        ToastUtil.showShort(NewReceiptaddressActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Unlike the save callback, a parse error here only prints the stack trace and
                    // shows no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(NewReceiptaddressActivity.this, "网络异常，请稍后尝试");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's activity list doesn't keep this
        // instance.
        MyApplication.getInstance().removeActivity(this);
    }
}
