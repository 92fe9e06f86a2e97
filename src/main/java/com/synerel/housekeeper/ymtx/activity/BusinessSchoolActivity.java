/*
 * Business school screen that fills two views from two separate requests. loadData fetches
 * categories from "getnewscate" into dataInfo for a horizontal RecyclerView. loadData1 fetches
 * articles from "getnews_list" into listInfo for a ListView. Both parsers end in the shared
 * setData, which rebuilds the views from whatever both lists hold at that moment, so the order the
 * replies arrive in does not matter. Tapping an article opens BusinessSchoolDetailsActivity with
 * that article's "id".
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.ListViewBusinessAdapter;
import com.synerel.housekeeper.ymtx.adapter.RecycleviewBusinessAdapter;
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

public class BusinessSchoolActivity extends BaseActivity {

    private RecyclerView recycleview_business;
    /**
     * Category rows shown in the horizontal RecyclerView, replaced on each successful category
     * load.
     */
    private List<HashMap<String, String>> dataInfo = new ArrayList<>();
    private ListView listview_business;
    /**
     * Article rows shown in the ListView. Click positions index into this list.
     */
    private List<HashMap<String, String>> listInfo = new ArrayList<>();
    /**
     * Placeholder shown instead of the ListView whenever listInfo is empty.
     */
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_school);
        setTitleShow("商学院");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recycleview_business = (RecyclerView) findViewById(R.id.recycleview_business);
        listview_business = (ListView) findViewById(R.id.listview_business);
        emptyview = findViewById(R.id.emptyview);
        image_nodata = (ImageView) findViewById(R.id.image_nodata);
        text_nodata = (TextView) findViewById(R.id.text_nodata);
        button_nodata = (Button) findViewById(R.id.button_nodata);

        // The placeholder is set up once with an image and text, and its button is hidden because
        // it has no action on this screen.
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);

        listview_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BusinessSchoolActivity.this, BusinessSchoolDetailsActivity.class);
                // Reads the id from listInfo, which is the list the current ListView adapter was
                // given in setData.
                intent.putExtra("id", listInfo.get(position).get("id"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        URLData urlData = UrlConfigManager.getURLData(this, "getnewscate");
        // The category request sends no parameters.
        RequestParams params = new RequestParams();
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String des) {
                ToastUtil.showShort(BusinessSchoolActivity.this, "网络异常，请稍后尝试");
            }


            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    // Result 0 parses the reply, result 97 hands the saved cardno and cardpwd to
                    // HelpInfo.tosumbitData, and any other code shows the server's "msg".
                    if (jsonObject.optInt("result") == 0) {
                        parserData(arg0);
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardNo = PreferencesUtils.getString(BusinessSchoolActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(BusinessSchoolActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(BusinessSchoolActivity.this, 2, cardNo, cardPwd);
                    } else {
                        ToastUtil.showShort(BusinessSchoolActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parserData(String info) {
        // An empty reply is ignored. A missing "list" throws a JSONException that is only printed,
        // so setData is skipped and the screen keeps its previous state.
        if (!TextUtils.isEmpty(info)) {
            try {
                // A new list replaces the old one, so reloads do not accumulate duplicates.
                dataInfo = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(info);
                JSONArray array = jsonObject.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map = HelpClass.getMap(object);
                    dataInfo.add(map);
                }
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void loadData1() {
        super.loadData1();
        URLData urlData = UrlConfigManager.getURLData(this, "getnews_list");
        RequestParams params = new RequestParams();
        // The article request always sends the fixed category value "0", whatever category is
        // shown above.
        params.addBodyParameter("cate", "0");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String des) {
                ToastUtil.showShort(BusinessSchoolActivity.this, "网络异常，请稍后尝试");
            }


            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    if (jsonObject.optInt("result") == 0) {
                        parserData1(arg0);
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardNo = PreferencesUtils.getString(BusinessSchoolActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(BusinessSchoolActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(BusinessSchoolActivity.this, 2, cardNo, cardPwd);
                    } else {
                        ToastUtil.showShort(BusinessSchoolActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parserData1(String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                // Replaced, not appended, so each reply fully defines the article list.
                listInfo = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(info);
                JSONArray array = jsonObject.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map = HelpClass.getMap(object);
                    listInfo.add(map);
                }
                // Both parsers call setData. Worked case: if articles arrive first, dataInfo is
                // still empty and only the ListView is filled, and the category reply later
                // refills both views.
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds new adapters on every call rather than updating existing ones, which is why calling
     * it from either parser is harmless.
     */
    private void setData() {
        // With no categories the RecyclerView is left untouched, without an adapter on the first
        // load and with its previous one on later loads.
        if (dataInfo.size() > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycleview_business.setLayoutManager(manager);
            RecycleviewBusinessAdapter adapter = new RecycleviewBusinessAdapter(this, dataInfo);
            recycleview_business.setAdapter(adapter);
        }

        // Shows the ListView or the placeholder depending on whether any articles were parsed. An
        // empty "list" array shows the placeholder text set in initViews.
        if (listInfo.size() > 0) {
            listview_business.setVisibility(View.VISIBLE);
            emptyview.setVisibility(View.GONE);
            ListViewBusinessAdapter adapter = new ListViewBusinessAdapter();
            adapter.setData(listInfo, this);
            listview_business.setAdapter(adapter);
        } else {
            listview_business.setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
        }



    }
}
