package com.synerel.housekeeper.ymtx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 元宝提现（到已绑定的微信）
 */
public class WithdrawalActivity extends BaseActivity {

    private EditText moneyEdit;
    private TextView moneyText, applyBtn;
    private String gold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        setTitleShow("提现");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        gold = getIntent().getStringExtra("gold");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        moneyEdit = (EditText) findViewById(R.id.money_edit);
        moneyText = (TextView) findViewById(R.id.money_text);
        applyBtn = (TextView) findViewById(R.id.apply_btn);
        if (!TextUtils.isEmpty(gold)) {
            moneyText.setText("可用元宝" + gold + "元");
        }
        applyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.apply_btn) {
            if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
                ToastUtil.showShort(this, "请输入提现金额");
            } else {
                toSubmitMoney();
            }
        }
    }

    /**
     * 提交元宝提现
     */
    private void toSubmitMoney() {
        URLData urlData = UrlConfigManager.getURLData(this, "goldtx");
        RequestParams params = new RequestParams();
        params.addBodyParameter("money", moneyEdit.getText().toString().trim());
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String des) {
                ToastUtil.showShort(WithdrawalActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    if (jsonObject.optInt("result") == 0) {
                        ToastUtil.showShort(WithdrawalActivity.this, jsonObject.getString("msg"));
                        EventBus.getDefault().post(new MessageEvent(5));
                        finish();
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardNo = PreferencesUtils.getString(WithdrawalActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(WithdrawalActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(WithdrawalActivity.this, 2, cardNo, cardPwd);
                    } else {
                        ToastUtil.showShort(WithdrawalActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
