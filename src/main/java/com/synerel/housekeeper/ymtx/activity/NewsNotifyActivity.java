/*
 * Shows three notification switches, each seeded from an intent extra, and sends all three
 * settings to the server whenever one of them is toggled. Each switch has a state string, "1" for
 * on and "2" for off. A listener updates only its own string, then postState sends all three under
 * the "changeinform" entry. A reply of result 0 is silent. Result 97 calls HelpInfo.tosumbitData
 * with the stored card credentials, and any other nonzero result shows the server's "msg" as a
 * toast.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

//通知消息管理
public class NewsNotifyActivity extends BaseActivity {

    private Switch newsSwitch;
    private Switch vipSwitch;
    private Switch pushSwitch;
    /**
     * These hold the codes sent to the server. They start as whatever the launching intent
     * supplied, which is null when an extra is absent, and are then rewritten by the switch
     * listeners.
     */
    private String newsState;
    private String vipState;
    private String pushState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_news_notify);
        setTitleShow("通知消息");
        ll_head.setBackgroundColor(getResources().getColor(R.color.gray_2));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        newsSwitch = (Switch) findViewById(R.id.news_switch);
        vipSwitch = (Switch) findViewById(R.id.vip_switch);
        pushSwitch = (Switch) findViewById(R.id.push_switch);
        newsState = getIntent().getStringExtra("msginform");
        vipState = getIntent().getStringExtra("meminform");
        pushState = getIntent().getStringExtra("coninform");
        //1 开启 2关闭
        if ("1".equals(newsState)) {
            newsSwitch.setChecked(true);
        }
        if ("1".equals(vipState)) {
            vipSwitch.setChecked(true);
        }
        if ("1".equals(pushState)) {
            pushSwitch.setChecked(true);
        }


        /** 设置switch按钮状态发生改变监听 */
        newsSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Only this setting's code changes here. postState still sends all three,
                        // so the other two go out with their current values, which may still be
                        // the raw intent extras.
                        if (isChecked) {
                            newsState = "1";
                        } else {
                            newsState = "2";
                        }
                        postState();
                    }
                });
        vipSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            vipState = "1";
                        } else {
                            vipState = "2";
                        }
                        postState();
                    }
                });
        pushSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            pushState = "1";
                        } else {
                            pushState = "2";
                        }
                        postState();
                    }
                });
    }

    /**
     * Sends one request with all three codes. The switch is not moved back on a failure or an
     * error result, so the displayed position can differ from what the server holds.
     */
    private void postState() {
        URLData urlData = UrlConfigManager.getURLData(this, "changeinform");
        RequestParams params = new RequestParams();
        /**
         * msginform   String	     通知消息的开关：1 开启 2关闭
         * meminform    String	     VIP会员通知开关：1 开启 2关闭
         * coninform    String	     售后推送开关：1 开启 2关闭
         */
        params.addBodyParameter("msginform", newsState);
        params.addBodyParameter("meminform", vipState);
        params.addBodyParameter("coninform", pushState);

        HttpUtilNew.send(NewsNotifyActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Result 0 is success and shows nothing. Result 97 hands the card number and
                    // password from preferences, or empty strings if they are absent, to
                    // HelpInfo.tosumbitData in mode 2.
                    if (obj.optInt("result") != 0) {
                        if (obj.optInt("result") == 97) {
                            String cardno = PreferencesUtils.getString(NewsNotifyActivity.this, "cardno", "");
                            String cardpwd = PreferencesUtils.getString(NewsNotifyActivity.this, "cardpwd", "");
                            HelpInfo.tosumbitData(NewsNotifyActivity.this, 2, cardno, cardpwd);
                        } else {
                            ToastUtil.showShort(NewsNotifyActivity.this, obj.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or an error reply without "msg", is only logged,
                    // and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(NewsNotifyActivity.this, "网络异常，请稍后尝试");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so MyApplication no longer tracks this screen.
        MyApplication.getInstance().removeActivity(this);
    }
}
