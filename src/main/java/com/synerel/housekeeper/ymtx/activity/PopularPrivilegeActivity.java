/*
 * Shows privilege entries fetched from the server: the full list when the tag extra is "0",
 * otherwise one group. initVariables reads tag and loadData posts it to the "getmore" endpoint. A
 * result of 0 hands the raw response to parserData, which rebuilds goodsdetailsInfo and calls
 * setData to set the title and bind a fresh PopularPrivilegeAdapter. The loading view is raised
 * before the request and lowered in both callbacks.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.PopularPrivilegeAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:特权界面
 */
public class PopularPrivilegeActivity extends BaseActivity {//热门特权


    private ListView listview_popularpri;

    /**
     * Rows for the adapter, one map per element of the response's list array, each built by
     * HelpClass.getMap.
     */
    private ArrayList<HashMap<String, String>> goodsdetailsInfo = new ArrayList<>();
    private String tag;//0:特权列表 ，其他：热门特权


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_privilege);
        ll_head.setBackgroundResource(R.drawable.bg_gradient_orang);
    }

    @Override
    protected void initVariables() {
        //获得Intent传过来的参数
        super.initVariables();
        if (getIntent().hasExtra("tag")) {
            // Stays null when the extra is absent; setData then takes the non-"0" branch, because
            // "0".equals(null) is false.
            tag = getIntent().getStringExtra("tag");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listview_popularpri = (ListView) findViewById(R.id.listview_popularpri);
        listview_popularpri.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_27)));
        // The 10 dp gap between rows is converted by HelpClass.dip2px before being passed as the
        // divider's pixel height.
        listview_popularpri.setDividerHeight(HelpClass.dip2px(this, 10));
    }

    @Override
    protected void loadData() {
        super.loadData();
        showLoadingView(true);
        URLData urlData = UrlConfigManager.getURLData(this, "getmore");
        RequestParams params = new RequestParams();
        // tag is sent as it stands, so this request depends on initVariables having read it first.
        params.addBodyParameter("tag", tag);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(PopularPrivilegeActivity.this, "网络异常，请稍后尝试");
                showLoadingView(false);
            }

            @Override
            public void onResponse(String str) {
                try {
                    JSONObject mJSONObject = new JSONObject(str);

                    // optInt yields 0 when result is missing or not a number, so such a response
                    // is parsed as a success.
                    if (mJSONObject.optInt("result") == 0) {
                        parserData(str);

                    } else if (mJSONObject.optInt("result") == 97) {//cardno失效，重新在提交
                        String cardnoStr = PreferencesUtils.getString(PopularPrivilegeActivity.this, "cardno", "");
                        String cardpwdStr = PreferencesUtils.getString(PopularPrivilegeActivity.this, "cardpwd", "");
                        // On result 97 the stored card number and password, or empty strings if
                        // none are saved, go to HelpInfo.tosumbitData with 2, and the list is not
                        // parsed.
                        HelpInfo.tosumbitData(PopularPrivilegeActivity.this, 2, cardnoStr, cardpwdStr);
                    } else {
                        // If msg is absent, getString throws and the catch shows the generic
                        // network toast instead.
                        ToastUtil.showShort(PopularPrivilegeActivity.this, mJSONObject.getString("msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(PopularPrivilegeActivity.this, "网络异常，请稍后尝试");
                } finally {
                    // The loading view is lowered after a success, an error code and malformed
                    // JSON alike.
                    showLoadingView(false);
                }
            }

        });


    }

    private void parserData(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONArray jsonArray;
                // A new list is created, so a repeat load replaces the previous rows instead of
                // adding to them.
                goodsdetailsInfo = new ArrayList<>();
                jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tJsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> info = new HashMap<>();
                    info = HelpClass.getMap(tJsonObject);
                    goodsdetailsInfo.add(info);
                }
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShort(PopularPrivilegeActivity.this, "网络异常，请稍后尝试");
            }
        }


    }

    private void setData() {

        // With tag "0" the title is fixed. With any other tag, e.g. "3" and a first row whose name
        // is "A", the title becomes "A". With no rows and a non-"0" tag the title is left as it
        // was.
        if ("0".equals(tag)) {
            setTitleShow("特权列表");
        } else {
            if (goodsdetailsInfo.size() > 0) {
                setTitleShow(goodsdetailsInfo.get(0).get("name"));
            }

        }
        PopularPrivilegeAdapter popularPrivilegeAdapter = new PopularPrivilegeAdapter(this, goodsdetailsInfo);
        listview_popularpri.setAdapter(popularPrivilegeAdapter);

    }


}
