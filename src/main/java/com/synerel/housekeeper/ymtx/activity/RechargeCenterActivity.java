/*
 * Shows video privilege plans in a grid, lets the user pick one and sends the pick to
 * ConfirmationOrderActivity. loadData posts tag 4 to "recharge_video". On result 0, parserData
 * reads the plans from the first entry's nested list, sets the tips text and calls setData.
 * setData binds a new adapter, marks item 0 and shows its monthly price. selectorPosition carries
 * the current pick from grid clicks to the submit button.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.RechargeCenterAdapter;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 充值中心界面
 */

public class RechargeCenterActivity extends BaseActivity {


    private GridView gridview_rechargecenter;
    /**
     * Plans in server order; grid positions index straight into this list.
     */
    private List<HashMap<String, String>> dataInfo = new ArrayList<HashMap<String, String>>();
    /**
     * Index of the chosen plan; its default 0 matches the item setData marks after loading.
     */
    private int selectorPosition;

    private RechargeCenterAdapter adapter;
    private Button button_sumbit;//提交
    private Button button_price;
    private TextView text_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_center);
        setTitleShow("视频特权");

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        gridview_rechargecenter = (GridView) findViewById(R.id.gridview_rechargecenter);
        button_sumbit = (Button) findViewById(R.id.button_sumbit);
        button_price = (Button) findViewById(R.id.button_price);
        text_tips = (TextView) findViewById(R.id.text_tips);

        int screenWidth = HelpClass.getPhoneWidth(this);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button_price.getLayoutParams();
        // The price button is half the value from HelpClass.getPhoneWidth, less 60. For example,
        // 1080 gives 1080 / 2 - 60 = 480, and integer division drops any half. The cast requires
        // the button's parent to be a LinearLayout.
        lp.width = screenWidth / 2 - 60;
        button_price.setLayoutParams(lp);

        gridview_rechargecenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectorPosition = position;
                // Position, adapter state and price label change together, so the submit button
                // sends the plan the label shows.
                adapter.changeState(position);
                button_price.setText("一个月￥" + dataInfo.get(position).get("price"));

            }
        });

        button_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击充值-跳转确认订单
                Intent intent = new Intent(RechargeCenterActivity.this, ConfirmationOrderActivity.class);
                // Sends the chosen plan's goodsid and an int type of 1 to the order screen.
                intent.putExtra("goodsid", dataInfo.get(selectorPosition).get("goodsid"));
                intent.putExtra("type", 1);
                startActivity(intent);

            }

        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        URLData urlData = UrlConfigManager.getURLData(this, "recharge_video");
        RequestParams params = new RequestParams();
        params.addBodyParameter("tag", "4");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(RechargeCenterActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String str) {
                try {
                    JSONObject mJSONObject = new JSONObject(str);
                    // Result 0 parses. Result 97 passes the stored card number and password to
                    // HelpInfo.tosumbitData with 2. Any other result shows msg, and optInt reads a
                    // missing result as 0.
                    if (mJSONObject.optInt("result") == 0) {
                        parserData(str);

                    } else if (mJSONObject.optInt("result") == 97) {//cardno失效，重新在提交
                        String cardnoStr = PreferencesUtils.getString(RechargeCenterActivity.this, "cardno", "");
                        String cardpwdStr = PreferencesUtils.getString(RechargeCenterActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(RechargeCenterActivity.this, 2, cardnoStr, cardpwdStr);
                    } else {
                        ToastUtil.showShort(RechargeCenterActivity.this, mJSONObject.getString("msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });


    }

    private void parserData(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                dataInfo = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(str);
                JSONArray jsonArray;
                // Expected shape is {"list":[{"list":[plan, ...]}, ...], "tips":...}. Only the
                // first outer entry's inner list is read, so plans in later outer entries are not
                // shown.
                jsonArray = jsonObject.getJSONArray("list").getJSONObject(0).getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tJsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> info = new HashMap<>();
                    info = HelpClass.getMap(tJsonObject);
                    dataInfo.add(info);
                }
                // Tips replace the layout's text only when non-empty; an empty tips string keeps
                // whatever text_tips already held.
                if (!TextUtils.isEmpty(jsonObject.getString("tips")) && jsonObject.getString("tips") != null) {
                    text_tips.setText(jsonObject.getString("tips"));
                }
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }


    private void setData() {


        adapter = new RechargeCenterAdapter(this, dataInfo);
        gridview_rechargecenter.setAdapter(adapter);
        // Marks the first plan, matching selectorPosition's default, and shows its price; a price
        // of 15 gives "一个月￥15".
        adapter.changeState(0);
        button_price.setText("一个月￥" + dataInfo.get(0).get("price"));

    }
}
