package com.synerel.housekeeper.ymtx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.VerifyCodeEditText;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现短信验证：给手机号发验证码，验证码对了才提交提现申请
 */
public class VeriFyCodeActivity extends BaseActivity {

    private TextView text_phone, textview_code, button_sumbit;
    private VerifyCodeEditText edittext_code;
    private String phone, money, bank, account, tname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veri_fy_code);
        setTitleShow("短信验证");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        phone = getIntent().getStringExtra("phone");
        money = getIntent().getStringExtra("money");
        bank = getIntent().getStringExtra("bank");
        account = getIntent().getStringExtra("account");
        tname = getIntent().getStringExtra("tname");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        text_phone = (TextView) findViewById(R.id.text_phone);
        textview_code = (TextView) findViewById(R.id.textview_code);
        button_sumbit = (TextView) findViewById(R.id.button_sumbit);
        edittext_code = (VerifyCodeEditText) findViewById(R.id.edittext_code);
        text_phone.setText("提现" + money + "元，验证码已发送至" + phone);
        textview_code.setOnClickListener(this);
        button_sumbit.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        getPhoneCode();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textview_code://重新发送
                getPhoneCode();
                break;
            case R.id.button_sumbit:
                if (TextUtils.isEmpty(edittext_code.getText().toString().trim())) {
                    ToastUtil.showShort(this, "请输入验证码");
                } else {
                    toSubmitMoney();
                }
                break;
        }
    }

    /**
     * 获取手机验证码
     */
    private void getPhoneCode() {
        URLData urlData = UrlConfigManager.getURLData(this, "getsmscodebyapp");
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String des) {
                ToastUtil.showShort(VeriFyCodeActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String arg0) {
                try {
                    ToastUtil.showShort(VeriFyCodeActivity.this, new JSONObject(arg0).getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交提现申请（带验证码）
     */
    private void toSubmitMoney() {
        URLData urlData = UrlConfigManager.getURLData(this, "agenttx");
        RequestParams params = new RequestParams();
        params.addBodyParameter("money", money);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", edittext_code.getText().toString().trim());
        params.addBodyParameter("bank", bank);
        params.addBodyParameter("account", account);
        params.addBodyParameter("tname", tname);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String des) {
                ToastUtil.showShort(VeriFyCodeActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    if (jsonObject.optInt("result") == 0) {
                        ToastUtil.showShort(VeriFyCodeActivity.this, jsonObject.getString("msg"));
                        EventBus.getDefault().post(new MessageEvent(5));
                        finish();
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardNo = PreferencesUtils.getString(VeriFyCodeActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(VeriFyCodeActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(VeriFyCodeActivity.this, 2, cardNo, cardPwd);
                    } else {
                        ToastUtil.showShort(VeriFyCodeActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
