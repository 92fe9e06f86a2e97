/*
 * Shows the recommended users returned by the "getrecuser" endpoint in an XListView whose
 * pull-to-refresh and load-more are both switched off. initViews sets up the empty-state image and
 * text. loadData sends a request with no parameters, and on result 0 parserData rebuilds dataInfo
 * and setData binds a new RecommenduserAdapter. The XListView listener callbacks are implemented
 * empty.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.RecommenduserAdapter;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 推荐用户
 */

public class RecommendedusersActivity extends BaseActivity implements XListView.IXListViewListener {


    private XListView listview_recommenduser;


    private List<HashMap<String, String>> dataInfo = new ArrayList<HashMap<String, String>>();

    /**
     * Empty-state image, text and button, filled in by initViews.
     */
    private ImageView image_nodata;//缺省图
    private TextView text_nodata;
    private Button button_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendedusers);
        setTitleShow("推荐用户");

    }

    protected View emptyview;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listview_recommenduser = (XListView) findViewById(R.id.listview_recommenduser);
        // Both gestures are off, so the list changes only through loadData and the listener
        // callbacks at the end are left empty.
        listview_recommenduser.setPullLoadEnable(false);
        listview_recommenduser.setPullRefreshEnable(false);
        emptyview = findViewById(R.id.emptyview);
        // setEmptyView lets the list show emptyview in its place while its adapter has no rows. An
        // empty list array from the server therefore ends in the no-data picture rather than a
        // blank screen.
        listview_recommenduser.setEmptyView(emptyview);
        image_nodata = (ImageView) findViewById(R.id.image_nodata);
        text_nodata = (TextView) findViewById(R.id.text_nodata);
        button_nodata = (Button) findViewById(R.id.button_nodata);
        image_nodata.setImageResource(R.mipmap.img_usered_nodata);
        text_nodata.setText("暂无推荐用户");
        button_nodata.setVisibility(View.GONE);

    }

    @Override
    protected void loadData() {
        super.loadData();

        URLData urlData = UrlConfigManager.getURLData(this, "getrecuser");
        RequestParams params = new RequestParams();
        // No body parameters. Result 0 parses and 97 passes the stored card credentials to
        // HelpInfo.tosumbitData. Any other result shows msg, and optInt reads a missing result as
        // 0.
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(RecommendedusersActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String str) {
                try {
                    JSONObject mJSONObject = new JSONObject(str);
                    if (mJSONObject.optInt("result") == 0) {
                        parserData(str);

                    } else if (mJSONObject.optInt("result") == 97) {//cardno失效，重新在提交
                        String cardnoStr = PreferencesUtils.getString(RecommendedusersActivity.this, "cardno", "");
                        String cardpwdStr = PreferencesUtils.getString(RecommendedusersActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(RecommendedusersActivity.this, 2, cardnoStr, cardpwdStr);
                    } else {
                        ToastUtil.showShort(RecommendedusersActivity.this, mJSONObject.getString("msg"));
                    }


                } catch (JSONException e) {
                    // A malformed response or a missing msg only logs the exception, and the
                    // screen keeps its current content.
                    e.printStackTrace();
                }
            }

        });
    }

    private void parserData(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                // A new list per parse, so a second load replaces rather than appends.
                dataInfo = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(str);
                JSONArray jsonArray;
                jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tJsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> info = new HashMap<>();
                    info = HelpClass.getMap(tJsonObject);
                    dataInfo.add(info);
                }
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    private void setData() {
        // A new adapter is bound on each load, so the list shows only the most recently parsed
        // response.
        RecommenduserAdapter recommenduserAdapter = new RecommenduserAdapter(this, dataInfo);
        listview_recommenduser.setAdapter(recommenduserAdapter);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
