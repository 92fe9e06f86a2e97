/*
 * Lists the articles of one category: loadData posts the "cate" intent extra to the "getnews_list"
 * endpoint. parserData turns a successful reply into listInfo, one map per element of its "list"
 * array, and setData hands that list to a ListViewBusinessAdapter. Tapping a row opens
 * BusinessSchoolDetailsActivity with that row's "id". For this to work, listInfo must be the same
 * list the adapter shows. Result codes are handled as on the details screen: 0 parses, 97
 * resubmits stored card credentials, and any other code toasts the server message.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class BusinessSchoolListActivity extends BaseActivity {

    /**
     * Category sent as the "cate" parameter; it is null when the launching intent has no such
     * extra.
     */
    private String cate;
    /**
     * One field map per list entry, in server order; ListView row positions index straight into
     * it.
     */
    private List<HashMap<String,String>> listInfo = new ArrayList<>();
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    private ListView listview_businesslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_school_list);
        setTitleShow("咨询列表");
    }
    @Override
    protected void initVariables() {
        super.initVariables();
        if (getIntent().hasExtra("cate")) {
            cate = getIntent().getStringExtra("cate");
        }
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listview_businesslist = (ListView) findViewById(R.id.listview_businesslist);
        emptyview = findViewById(R.id.emptyview);
        image_nodata = (ImageView) findViewById(R.id.image_nodata);
        text_nodata = (TextView) findViewById(R.id.text_nodata);
        button_nodata = (Button) findViewById(R.id.button_nodata);

        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        // The no-data view shows a generic image and label with its button hidden.
        button_nodata.setVisibility(View.GONE);

        listview_businesslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BusinessSchoolListActivity.this,BusinessSchoolDetailsActivity.class);
                // position indexes listInfo directly, so the third row opens the article whose map
                // sits at index 2; a map without an "id" key sends a null id.
                intent.putExtra("id", listInfo.get(position).get("id"));
                startActivity(intent);
            }
        });

    }
    @Override
    protected void loadData() {
        super.loadData1();
        URLData urldata = UrlConfigManager.getURLData(this, "getnews_list");
        RequestParams params = new RequestParams();
        params.addBodyParameter("cate",cate );
        HttpUtilNew.send(this, urldata, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception error, String msg) {
                // A network failure only toasts; the current list or no-data view stays as it is.
                ToastUtil.showShort(BusinessSchoolListActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without a numeric "result" reads as 0 and is parsed as success.
                    int resultint = jsonObject.optInt("result");
                    if (resultint == 0) {
                        parserData(result);
                    } else if (resultint == 97) {
                        // Resubmits the saved card number and password, or empty strings when
                        // nothing is stored; the list is not touched in this branch.
                        String cardno = PreferencesUtils
                                .getString(BusinessSchoolListActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils
                                .getString(BusinessSchoolListActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(BusinessSchoolListActivity.this, 2, cardno, cardpwd);
                    }  else {
                        // A reply lacking "msg" throws here; the catch only prints the trace, so
                        // no toast appears.
                        ToastUtil.showShort(BusinessSchoolListActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empty or null text is ignored. A missing "list" array or a non-object element throws
     * JSONException, which skips setData.
     */
    private void parserData(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                listInfo = new ArrayList<>();
                JSONObject obj = new JSONObject(result);
                JSONArray newsArray = obj.getJSONArray("list");
                for (int i = 0; i < newsArray.length(); i++) {
                    JSONObject iteminfo = newsArray.getJSONObject(i);
                    HashMap<String,String> hashMap = new HashMap<>();
                    // Each element becomes its own flat map through HelpClass.getMap, added in
                    // array order.
                    hashMap = HelpClass.getMap(iteminfo);
                    listInfo.add(hashMap);
                }
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each branch sets both visibilities, so exactly one of the list and the no-data view is
     * shown; a new adapter over listInfo is built on every call.
     */
    private void setData() {
        if(listInfo.size()>0){
            emptyview.setVisibility(View.GONE);
            listview_businesslist.setVisibility(View.VISIBLE);
            ListViewBusinessAdapter listViewBusinessAdapter = new ListViewBusinessAdapter();
            listViewBusinessAdapter.setData(listInfo, this);
            listview_businesslist.setAdapter(listViewBusinessAdapter);
        }else{
            emptyview.setVisibility(View.VISIBLE);
            listview_businesslist.setVisibility(View.GONE);
        }

    }

}
