/*
 * Lists the user's delivery addresses and, when opened with type "1", returns the tapped one to
 * the caller through setResult. loadData posts app=1 to "address_list". On result 0, parserData
 * rebuilds dataInfo and initData either binds a new ReceiptaddressAdaoter or shows the no-data
 * layout. The activity joins EventBus and the app's activity stack in onCreate and leaves both in
 * onDestroy. A type 4 MessageEvent reloads the list, and the right header button opens
 * NewReceiptaddressActivity.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.ReceiptaddressAdaoter;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 收货地址
 */

public class ReceiptaddressActivity extends BaseActivity {

    /**
     * Address rows in server order; list item positions index straight into this list.
     */
    private ArrayList<HashMap<String, String>> dataInfo = new ArrayList<>();
    private ReceiptaddressAdaoter adaoter;
    private ListView adder_listview;
    private LinearLayout li_nodata;//没有数据
    /**
     * Defaults to "0", in which case tapping an address does nothing.
     */
    private String type = "0";//1为订单确认首页跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);//添加到Activity栈中管理
        setContentView(R.layout.activity_receiptaddress);
        // Must be matched by the unregister in onDestroy, or the bus keeps a reference to the
        // destroyed activity and keeps delivering to it.
        EventBus.getDefault().register(this);
        setTitleShow("地址管理");
        setRightBtnShow("新增+");

    }


    @Override
    protected void initVariables() {
        //获得Intent传过来的参数
        super.initVariables();
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        adder_listview = (ListView) findViewById(R.id.adder_listview);
        li_nodata = (LinearLayout) findViewById(R.id.li_nodata);

        head_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新建收货地址
                Intent intent = new Intent(ReceiptaddressActivity.this, NewReceiptaddressActivity.class);
                startActivity(intent);
            }
        });

        //注册监听事件--设置数据
        adder_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only in pick mode ("1") is the tapped row sent back. Its map is wrapped in a
                // SerializableMap so it fits in a Bundle under the key
                // "ConfirmationOrderActivity". It is returned with RESULT_OK, and the activity
                // closes.
                if ("1".equals(type)) {
                    Intent intent = new Intent();
                    SerializableMap tmpmap = new SerializableMap();
                    tmpmap.setHashMap(dataInfo.get(position));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ConfirmationOrderActivity", tmpmap);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void loadData() {
        super.loadData();

        URLData urlData = UrlConfigManager.getURLData(this, "address_list");
        RequestParams params = new RequestParams();
        params.addBodyParameter("app", "1");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                // Only a toast is shown; the current list and the visibility of both views stay as
                // they were.
                ToastUtil.showShort(ReceiptaddressActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String str) {
                try {
                    JSONObject mJSONObject = new JSONObject(str);
                    // A missing or non-numeric result reads as 0 through optInt and is treated as
                    // success.
                    if (mJSONObject.optInt("result") == 0) {
                        parserData(str);

                    } else if (mJSONObject.optInt("result") == 97) {//cardno失效，重新在提交
                        String cardnoStr = PreferencesUtils.getString(ReceiptaddressActivity.this, "cardno", "");
                        String cardpwdStr = PreferencesUtils.getString(ReceiptaddressActivity.this, "cardpwd", "");
                        // Result 97 skips parsing and passes the stored card number and password,
                        // or empty strings, to HelpInfo.tosumbitData with 2.
                        HelpInfo.tosumbitData(ReceiptaddressActivity.this, 2, cardnoStr, cardpwdStr);
                    } else {
                        // If msg is absent, getString throws and the catch below only logs the
                        // stack trace, so no message appears.
                        ToastUtil.showShort(ReceiptaddressActivity.this, mJSONObject.getString("msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }


    private void parserData(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jsonArray;
            // A fresh list each time, so a reload triggered by the event replaces the old rows.
            dataInfo = new ArrayList<>();
            jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tJsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> info = new HashMap<>();
                info = HelpClass.getMap(tJsonObject);
                dataInfo.add(info);
            }
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {

        // Exactly one of the two views is visible: the list when at least one address came back,
        // li_nodata otherwise.
        if (dataInfo.size() > 0) {
            li_nodata.setVisibility(View.GONE);
            adder_listview.setVisibility(View.VISIBLE);
            adaoter = new ReceiptaddressAdaoter();
            adaoter.setmMatchInfoData(ReceiptaddressActivity.this, dataInfo);
            adder_listview.setAdapter(adaoter);
        } else {
            li_nodata.setVisibility(View.VISIBLE);
            adder_listview.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so loadData starts from there; event types other than 4 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEvent event) {
        if (4 == event.getType()) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // unregister pairs with the register call in onCreate, and removeActivity pairs with
        // addActivity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().removeActivity(this);//移除栈中Activity
    }

}
