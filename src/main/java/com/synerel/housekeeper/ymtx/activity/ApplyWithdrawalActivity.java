/*
 * Collects a withdrawal request and hands it to VeriFyCodeActivity instead of sending it itself.
 * The balance arrives as the "gold" extra, which initVariables stores and initViews reads, so
 * initViews relies on initVariables having run first. The amount field is filtered as the user
 * types, and the bank is picked in BankListActivity. Its returned name decides whether the
 * card-number and holder-name rows are shown and whether CheckInfo requires them. toSubmitMoney
 * posts only the amount to the "agenttx" endpoint and handles the result codes as the list screens
 * do.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
 * 撤出佣金
 */
public class ApplyWithdrawalActivity extends BaseActivity {

    private EditText moneyEdit;
    private TextView moneyText, applyBtn, manngerBtn, text_bankname;
    private EditText edit_bankcard, edit_bankname;
    /**
     * Maximum number of decimal places the amount watcher keeps.
     */
    private int digits = 2;
    private RelativeLayout re_bankname, bankname_la, bankcard_la;

    /**
     * 限制金额输入：最多两位小数，首位为0时后面只能跟小数点
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Worked example for "12.345": length 6, dot at index 2, and 6-1-2 = 3 is greater than
            // 2. The text is cut to subSequence(0, 2+2+1), which gives "12.34", and the cursor
            // moves to the end.
            if (s.toString().contains(".")) {// 存在小数点
                //如果小数点后位数超过两位就删掉之后的字符
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                    // setText fires this watcher again, but the shortened text passes every check,
                    // so the second pass changes nothing.
                    moneyEdit.setText(s);
                    moneyEdit.setSelection(s.length());
                }
            }
            //如果只输入了小数点，就在前面补0
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                moneyEdit.setText(s);
                moneyEdit.setSelection(2);
            }
            //如果首位是0，那么第二位只能是小数点
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    moneyEdit.setText(s.subSequence(0, 1));
                    moneyEdit.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Available balance as passed by the caller. It stays null when the extra is missing, and then
     * the balance label is left unset.
     */
    private String gold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_apply_withdrawal);
        setTitleShow("提现申请");
        ll_head.setBackgroundColor(getResources().getColor(R.color.gray_2));
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        if (getIntent().hasExtra("gold")) {
            gold = getIntent().getStringExtra("gold");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        moneyEdit = (EditText) findViewById(R.id.money_edit);
        moneyText = (TextView) findViewById(R.id.money_text);
        applyBtn = (TextView) findViewById(R.id.apply_btn);
        manngerBtn = (TextView) findViewById(R.id.mannger_btn);

        text_bankname = (TextView) findViewById(R.id.text_bankname);
        edit_bankcard = (EditText) findViewById(R.id.edit_bankcard);
        edit_bankname = (EditText) findViewById(R.id.edit_bankname);
        re_bankname = (RelativeLayout) findViewById(R.id.re_bankname);
        bankname_la = (RelativeLayout) findViewById(R.id.bankname_la);
        bankcard_la = (RelativeLayout) findViewById(R.id.bankcard_la);

        if (!TextUtils.isEmpty(gold)) {
            moneyText.setText("可用余额" + gold + "元");
        }
        // Every registered view routes to onClick below. head_btn_right has no case there, so it
        // only reaches super.onClick.
        head_btn_right.setOnClickListener(this);
        applyBtn.setOnClickListener(this);
        manngerBtn.setOnClickListener(this);
        re_bankname.setOnClickListener(this);

        moneyEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.apply_btn:
                // Nothing is sent here. The amount, balance, bank, account, holder name and the
                // stored phone (empty if none is saved) travel on to the verification screen.
                if (CheckInfo()) {
                    Intent intent = new Intent(this, VeriFyCodeActivity.class);
                    intent.putExtra("phone", PreferencesUtils.getString(this, "phone", ""));
                    intent.putExtra("money", moneyEdit.getText().toString().trim());
                    intent.putExtra("gold", gold);
                    intent.putExtra("bank", text_bankname.getText().toString().trim());
                    intent.putExtra("account", edit_bankcard.getText().toString().trim());
                    intent.putExtra("tname", edit_bankname.getText().toString().trim());
                    startActivity(intent);
                }
                break;
            case R.id.mannger_btn:
                startActivity(new Intent(this, ChatActivity.class));
                break;
            case R.id.re_bankname:
                // Request code 1 is passed, but onActivityResult checks only resultCode, so any OK
                // result from any request is treated as a bank choice.
                startActivityForResult(new Intent(this, BankListActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            text_bankname.setText(name);

            // When the chosen name contains this marker text, the holder-name and card rows are
            // hidden. CheckInfo applies the same contains test, so those hidden fields are not
            // required.
            if(name.contains("微信")){
                bankname_la.setVisibility(View.GONE);
                bankcard_la.setVisibility(View.GONE);
            }else{
                bankname_la.setVisibility(View.VISIBLE);
                bankcard_la.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Checks run in this order: amount, then bank, then card number and holder name only for names
     * without the marker. The first failure shows a toast and returns false.
     */
    private boolean CheckInfo() {
        if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            ToastUtil.showShort(ApplyWithdrawalActivity.this, "请输入提现金额");
            return false;
        }

        if(TextUtils.isEmpty(text_bankname.getText().toString().trim())){
            ToastUtil.showShort(ApplyWithdrawalActivity.this, "请选择银行开户行");
            return false;
        }

        if(!text_bankname.getText().toString().contains("微信")){
            if (TextUtils.isEmpty(edit_bankcard.getText().toString().trim())) {
                ToastUtil.showShort(ApplyWithdrawalActivity.this, "请输入银行卡号");
                return false;
            }

            if (TextUtils.isEmpty(edit_bankname.getText().toString().trim())) {
                ToastUtil.showShort(ApplyWithdrawalActivity.this, "请输入持卡人姓名");
                return false;
            }
        }

        return true;
    }

    /**
     * 提交提现申请
     *
     */
    private void toSubmitMoney() {
        // Sends the trimmed amount as "money". Result 0 shows the server message, posts
        // MessageEvent(5) on the default EventBus and closes this screen. Result 97 calls
        // HelpInfo.tosumbitData with the saved cardno and cardpwd (empty strings if unsaved). Any
        // other result shows the server message.
        URLData urlData = UrlConfigManager.getURLData(this, "agenttx");
        RequestParams params = new RequestParams();
        params.addBodyParameter("money", moneyEdit.getText().toString().trim());
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String des) {
                ToastUtil.showShort(ApplyWithdrawalActivity.this, "网络异常，请稍后尝试");
            }


            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    if (jsonObject.optInt("result") == 0) {
                        ToastUtil.showShort(ApplyWithdrawalActivity.this, jsonObject.getString("msg"));
                        EventBus.getDefault().post(new MessageEvent(5));
                        finish();

                    } else if (jsonObject.optInt("result") == 97) {
                        String cardNo = PreferencesUtils.getString(ApplyWithdrawalActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(ApplyWithdrawalActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ApplyWithdrawalActivity.this, 2, cardNo, cardPwd);
                    } else {
                        ToastUtil.showShort(ApplyWithdrawalActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks "msg", is only logged, and the user sees
                    // nothing.
                    e.printStackTrace();
                }
            }
        });
    }
}
