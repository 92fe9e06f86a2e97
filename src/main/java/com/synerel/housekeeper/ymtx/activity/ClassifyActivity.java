/*
 * Shows a scrollable row of tabs with one page per entry fetched from the "getallbrand" endpoint,
 * and on create may open the AlibcLogin login screen. loadData posts the request; a result of 0
 * hands the raw body to parserData, which turns each element of its "data" array into a string map
 * via HelpClass.getMap and stores them in goodsInfo. setData then builds one ClassifyFragment per
 * map and binds both lists to the ViewPager through ClassifyAdapter. The views and lists created
 * in initViews must exist before a response arrives, since setData writes into them.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.ClassifyAdapter;
import com.synerel.housekeeper.ymtx.fragment.ClassifyFragment;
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

public class ClassifyActivity extends BaseActivity {

    private TabLayout tablayoutClassify;
    private ViewPager viewpagerClassify;

    /**
     * One string map per element of the response's "data" array; parserData replaces the whole
     * list, and index i here lines up with page i in fragmentList.
     */
    private List<HashMap<String, String>> goodsInfo;
    /**
     * setData appends to this list rather than replacing it.
     */
    private List<Fragment> fragmentList;
    private ClassifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_classify);
        setTitleShow("品质大牌");

        // The login screen is shown on every API level except Android 8.0 (O); on 8.0 no login is
        // started here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // The outcome is only reported as a long toast, and the activity carries on either
            // way.
            AlibcLogin.getInstance().showLogin(this, new AlibcLoginCallback() {

                @Override
                public void onSuccess() {
                    Toast.makeText(ClassifyActivity.this, "登录成功 ", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(int code, String msg) {
                    Toast.makeText(ClassifyActivity.this, "登录失败 ", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tablayoutClassify = (TabLayout) findViewById(R.id.tablayout_classify);
        viewpagerClassify = (ViewPager) findViewById(R.id.viewpager_classify);

        // Both lists exist before any response arrives, so later code never sees them null.
        goodsInfo = new ArrayList<>();
        fragmentList = new ArrayList<>();

    }

    @Override
    protected void loadData() {
        HttpUtilNew.send(this, UrlConfigManager.getURLData(this, "getallbrand"),
                new RequestParams(), new RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception e, String s) {
                        ToastUtil.showShort(ClassifyActivity.this, "网络异常，请稍后尝试");
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optInt returns 0 when "result" is missing or not a number, so such a
                            // body is also treated as success and parsed.
                            if (jsonObject.optInt("result") == 0) {
                                parserData(s);
                            } else if (jsonObject.optInt("result") == 97) {
                                // For result 97, the stored "cardno" and "cardpwd" preferences (an
                                // empty string when unset) go to HelpInfo.tosumbitData with 2, and
                                // no pages are built.
                                String accountName = PreferencesUtils.getString(ClassifyActivity.this, "cardno", "");
                                String acountPwd = PreferencesUtils.getString(ClassifyActivity.this, "cardpwd", "");
                                HelpInfo.tosumbitData(ClassifyActivity.this, 2,
                                        accountName, acountPwd);
                            } else {
                                // getString throws when "msg" is absent, which lands in the catch
                                // below and shows the network-error toast instead.
                                ToastUtil.showShort(ClassifyActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShort(ClassifyActivity.this, "网络异常，请稍后尝试");
                        }
                    }
                });
    }

    private void parserData(String json) {
        // A null or empty body leaves the lists untouched, so no pages are created.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                goodsInfo = new ArrayList<>();
                // getJSONArray throws if "data" is missing or not an array, so setData is skipped
                // and the error toast is shown.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject array = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    // The freshly created map above is discarded and replaced by the one
                    // HelpClass.getMap builds.
                    map = HelpClass.getMap(array);
                    goodsInfo.add(map);
                }
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShort(ClassifyActivity.this, "网络异常，请稍后尝试");
            }
        }
    }


    private void setData() {
        for (int i = 0; i < goodsInfo.size(); i++) {
            // Each page is created from its entry's "bid" value; an entry without that key passes
            // null.
            Fragment fragment = ClassifyFragment.newInstance(goodsInfo.get(i).get("bid"));
            fragmentList.add(fragment);
        }
        tablayoutClassify.setupWithViewPager(viewpagerClassify);
        // The adapter receives both lists, so its page count and tab data come from the same index
        // order.
        adapter = new ClassifyAdapter(this.getSupportFragmentManager(), fragmentList, goodsInfo);
        viewpagerClassify.setAdapter(adapter);
        tablayoutClassify.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate so the application's activity registry drops
        // this instance.
        MyApplication.getInstance().removeActivity(this);
    }
}
