/*
 * Lists train tickets between the cities and on the date given in the intent extras "fcity",
 * "tcity" and "date". loadData posts these values to the "trainsearch_list" endpoint, parserData
 * turns the response's "list" array into string maps in dataInfo, and setData shows them in a
 * ListView or an empty view. The date field is shared state. The previous-day and next-day taps
 * shift it by one day and store it in preferences, and the current-day label opens a date picker
 * whose result replaces it; each change triggers a new request. Tapping a row opens
 * TicketsDetailsActivity for that train and date.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.SearchTicketsListAdapter;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.DateUtil;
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

public class SearchTicketsListActivity extends Activity implements View.OnClickListener {

    private ImageView image_back;
    private TextView text_fromcity;
    private TextView text_tocity;
    private TextView text_daybefore;
    private TextView text_daycurrent;
    private TextView text_dayafter;
    /**
     * Date of the current query, taken from the intent, DateUtil or the date picker; every request
     * and every opened detail screen use it.
     */
    private String date;
    private ListView listview_searchticket;
    /**
     * Rows from the last successful response. The row click indexes this list by list position,
     * which lines up because the adapter is built from this same list.
     */
    private List<HashMap<String, String>> dataInfo = new ArrayList<HashMap<String, String>>();
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    /**
     * Request code that lets onActivityResult match the date picker's answer.
     */
    private int date_REQUEST_CODE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tickets_list);
        // initView must run first, so that date and the views are set before initData and loadData
        // use them.
        initView();
        initData();
        loadData();
    }

    private void initView() {
        date = this.getIntent().getStringExtra("date");
        listview_searchticket = (ListView) findViewById(R.id.listview_searchticket);
        image_back = (ImageView) findViewById(R.id.image_back);
        text_fromcity = (TextView) findViewById(R.id.text_fromcity);
        text_tocity = (TextView) findViewById(R.id.text_tocity);
        text_daybefore = (TextView) findViewById(R.id.text_daybefore);
        text_daycurrent = (TextView) findViewById(R.id.text_daycurrent);
        text_dayafter = (TextView) findViewById(R.id.text_dayafter);

        emptyview = findViewById(R.id.emptyview);
        image_nodata = (ImageView) findViewById(R.id.image_nodata);
        text_nodata = (TextView) findViewById(R.id.text_nodata);
        button_nodata = (Button) findViewById(R.id.button_nodata);
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);

        // The detail screen receives the row's "TrainNo" value, its "TrainNumber" value under the
        // name "TrainName", and the current date.
        listview_searchticket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SearchTicketsListActivity.this, TicketsDetailsActivity.class);
                intent.putExtra("TrainNo", dataInfo.get(i).get("TrainNo"));
                intent.putExtra("TrainName", dataInfo.get(i).get("TrainNumber"));
                intent.putExtra("date", date);
                startActivity(intent);
            }
        });
    }

    protected void initData() {
        text_fromcity.setText(this.getIntent().getStringExtra("fcity"));
        text_tocity.setText(this.getIntent().getStringExtra("tcity"));
        text_daycurrent.setText(date);

        image_back.setOnClickListener(this);
        text_daybefore.setOnClickListener(this);
        text_daycurrent.setOnClickListener(this);
        text_dayafter.setOnClickListener(this);
    }


    /**
     * Sends the date, both city extras and "demday" fixed at "0", with no progress dialog. A
     * result of 0 is parsed, and 97 calls HelpInfo.tosumbitData with mode 2 and the stored card
     * number and password. Other codes show the server's "msg", and a JSON error shows the network
     * error toast.
     */
    protected void loadData() {
        URLData urlData = UrlConfigManager.getURLData(SearchTicketsListActivity.this, "trainsearch_list");
        RequestParams params = new RequestParams();
        params.addBodyParameter("date", date);
        params.addBodyParameter("fcity", this.getIntent().getStringExtra("fcity")); // 地点
        params.addBodyParameter("tcity", this.getIntent().getStringExtra("tcity")); // 地点
        params.addBodyParameter("demday", "0");
        HttpUtilNew.send(SearchTicketsListActivity.this, urlData, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception error,
                                          String content) {
                        ToastUtil.showShort(SearchTicketsListActivity.this, "网络异常，请稍后尝试");
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("result") == 0) {
                                parserData(response);
                            } else if (jsonObject.optInt("result") == 97) {
                                String cardno = PreferencesUtils.getString(SearchTicketsListActivity.this, "cardno", "");
                                String cardpwd = PreferencesUtils.getString(SearchTicketsListActivity.this, "cardpwd", "");
                                HelpInfo.tosumbitData(SearchTicketsListActivity.this, 2, cardno, cardpwd);
                            } else {
                                ToastUtil.showShort(SearchTicketsListActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShort(SearchTicketsListActivity.this, "网络异常，请稍后尝试");
                        }
                    }
                });
    }

    /**
     * 解析获取到的数据，并放在List中
     *
     * @param result
     */
    private void parserData(String result) {
        // dataInfo is replaced before parsing, so after a JSONException part way through it holds
        // only the rows read so far, and setData is skipped.
        if (!TextUtils.isEmpty(result)) {
            try {
                dataInfo = new ArrayList<HashMap<String, String>>();
                JSONObject object = new JSONObject(result);
                JSONArray array = object.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object2 = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map = HelpClass.getMap(object2);
                    dataInfo.add(map);
                }
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setData() {
        // An empty list shows the empty view and hides the ListView; a non-empty one does the
        // reverse.
        if (dataInfo.size() > 0) {
            emptyview.setVisibility(View.GONE);
            listview_searchticket.setVisibility(View.VISIBLE);
            SearchTicketsListAdapter adapter = new SearchTicketsListAdapter();
            adapter.setData(dataInfo, this);
            listview_searchticket.setAdapter(adapter);
        } else {
            emptyview.setVisibility(View.VISIBLE);
            listview_searchticket.setVisibility(View.GONE);
        }

        SearchTicketsListAdapter adapter = new SearchTicketsListAdapter();
        adapter.setData(dataInfo, this);
        listview_searchticket.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.text_daybefore:
                // The previous-day and next-day taps shift date by one day through DateUtil, store
                // it under the "date" preference, update the label and reload the list.
                date = DateUtil.getSpecifiedDayBefore(date);
                PreferencesUtils.putString(SearchTicketsListActivity.this, "date", date);
                text_daycurrent.setText(date);
                loadData();
                break;
            case R.id.text_daycurrent:
                // The chosen date comes back through onActivityResult under the same request code.
                Intent intent = new Intent(SearchTicketsListActivity.this, DatePickerActivity.class);
                startActivityForResult(intent, date_REQUEST_CODE);
                break;
            case R.id.text_dayafter:
                date = DateUtil.getSpecifiedDayAfter(date);
                PreferencesUtils.putString(SearchTicketsListActivity.this, "date", date);
                text_daycurrent.setText(date);
                loadData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the date request is used. An empty "date" extra neither
        // updates the label nor reloads the list.
        if (resultCode == RESULT_OK && requestCode == date_REQUEST_CODE) {
            date = data.getExtras().getString("date");
            if (!TextUtils.isEmpty(date)) {
                text_daycurrent.setText(date);
                loadData();
            }
        }
    }
}
