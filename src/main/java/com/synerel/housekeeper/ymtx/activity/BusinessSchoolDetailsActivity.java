/*
 * Shows one article: loadData posts the article id from the launching intent to the "getnewsinfo"
 * endpoint. parserData fills hashMap from the reply's "info" object and picintro from its
 * "picintro" array. setData then writes the text views and the image list. A result code of 0
 * parses the reply, 97 resubmits stored card credentials through HelpInfo, and any other code
 * toasts the server's "msg". The response handlers write to the views bound in initViews, so those
 * views must exist before a reply arrives.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.PicintroRecyclerviewAdapter;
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

public class BusinessSchoolDetailsActivity extends BaseActivity {

    /**
     * Article id read from the "id" intent extra; it stays null when the extra is absent and is
     * sent as is.
     */
    private String id;
    /**
     * Field map of the reply's "info" object; setData treats an empty map as no data.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Image strings from the "picintro" array, in server order, handed to the RecyclerView
     * adapter.
     */
    private ArrayList<String> picintro = new ArrayList<>();
    private RecyclerView recycle_businessdetails;
    private TextView text_name;
    private TextView text_time;
    private TextView text_context;
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_school_details);
        setTitleShow("文章详情");
    }
    @Override
    protected void initVariables() {
        super.initVariables();
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        emptyview = findViewById(R.id.emptyview);
        image_nodata = (ImageView) findViewById(R.id.image_nodata);
        text_nodata = (TextView) findViewById(R.id.text_nodata);
        button_nodata = (Button) findViewById(R.id.button_nodata);

        text_name = (TextView) findViewById(R.id.text_name);
        text_time = (TextView) findViewById(R.id.text_time);
        text_context = (TextView) findViewById(R.id.text_context);

        recycle_businessdetails = (RecyclerView) findViewById(R.id.recycle_businessdetails);


        // The no-data view gets a generic image and label, and its button is hidden, so it offers
        // no action on this screen.
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        super.loadData1();
        URLData urldata = UrlConfigManager.getURLData(this, "getnewsinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id",id );
        HttpUtilNew.send(this, urldata, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception error, String msg) {
                // A failed request only shows a toast; the views keep whatever state they had.
                ToastUtil.showShort(BusinessSchoolDetailsActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "result" is missing or not a number, so such a reply
                    // is treated as success and parsed.
                    int resultint = jsonObject.optInt("result");
                    if (resultint == 0) {
                        parserData(result);
                    } else if (resultint == 97) {
                        // Resubmits the card number and password saved in preferences, or empty
                        // strings when none are stored; the article is not parsed in this branch.
                        String cardno = PreferencesUtils
                                .getString(BusinessSchoolDetailsActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils
                                .getString(BusinessSchoolDetailsActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(BusinessSchoolDetailsActivity.this, 2, cardno, cardpwd);
                    }  else {
                        // getString throws when "msg" is absent; the catch below then only prints
                        // the trace, and no toast appears.
                        ToastUtil.showShort(BusinessSchoolDetailsActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void parserData(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // Both collections are replaced on each call, so a repeated load never appends to
                // earlier results.
                hashMap = new HashMap<>();
                picintro = new ArrayList<>();
                JSONObject obj = new JSONObject(result);
                JSONObject infoObject = obj.getJSONObject("info");
                hashMap = HelpClass.getMap(infoObject);

                // "picintro" is required: if it is missing or not an array, the JSONException
                // skips setData, so even a present "info" object is not shown.
                JSONArray pic = infoObject.getJSONArray("picintro");
                for (int i = 0; i < pic.length(); i++) {
                   String item = pic.getString(i);
                    picintro.add(item);
                }
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A new adapter and LinearLayoutManager are attached on each call, so a second call replaces
     * the earlier image list.
     */
    private void setData() {
        if(hashMap.size()>0){
            emptyview.setVisibility(View.GONE);
            // A missing key yields null, which the TextView shows as empty text.
            text_name.setText(hashMap.get("name"));
            text_time.setText(hashMap.get("timeline"));
            text_context.setText(hashMap.get("info"));


            PicintroRecyclerviewAdapter adapter = new PicintroRecyclerviewAdapter(this,picintro);
            recycle_businessdetails.setLayoutManager(
                new LinearLayoutManager(this)
            );
            recycle_businessdetails.setAdapter(adapter);
            // 缓存页面的个数
            recycle_businessdetails.setItemViewCacheSize(20);
        }else{
            // An empty map, for example an "info" object with no fields, shows the no-data view
            // instead.
            emptyview.setVisibility(View.VISIBLE);
        }
    }
}
