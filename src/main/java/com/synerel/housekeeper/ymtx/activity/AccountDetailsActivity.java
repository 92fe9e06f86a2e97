/*
 * Loads the user's account records from the "getgoldlog" endpoint once and shows them in a list,
 * with an empty-state image and text when there are none. loadData sends the request; a response
 * with result 0 goes to parserData, which rebuilds dataInfo from the "list" array and hands it to
 * setData to bind a fresh adapter. Result 97 passes the stored card number and password to
 * HelpInfo.tosumbitData, and any other code shows the server's message. Refresh and load-more are
 * switched off, so the list is only filled by loadData.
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
import com.synerel.housekeeper.ymtx.adapter.AccountDetailsAdapter;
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
 * 账号明细
 */
public class AccountDetailsActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listview_accountrecord;
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    /**
     * Replaced by a new list on each parse rather than appended to.
     */
    private List<HashMap<String, String>> dataInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        setTitleShow("账号明细");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listview_accountrecord = (XListView) findViewById(R.id.listview_accountrecord);
        listview_accountrecord.setPullLoadEnable(false);//是否用加载更多
        listview_accountrecord.setPullRefreshEnable(false);
        listview_accountrecord.setXListViewListener(this);
        emptyview = findViewById(R.id.emptyview);
        // The empty view shows while the list has no adapter or an empty one, so it covers both
        // the wait for the response and an empty "list".
        listview_accountrecord.setEmptyView(emptyview);
        image_nodata = (ImageView) findViewById(R.id.image_nodata);
        text_nodata = (TextView) findViewById(R.id.text_nodata);
        button_nodata = (Button) findViewById(R.id.button_nodata);
        image_nodata.setImageResource(R.mipmap.img_record_nodata);
        text_nodata.setText("暂无账户明细");
        // No retry button is offered, since only loadData fills the list.
        button_nodata.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        super.loadData();
        URLData urlData = UrlConfigManager.getURLData(this, "getgoldlog");
        // No body parameters are added to this request.
        RequestParams params = new RequestParams();
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                // Failures only show a toast; the list stays as it was, showing the empty view if
                // nothing has loaded yet.
                ToastUtil.showShort(AccountDetailsActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    //结果码
                    int ret = json.optInt("result");
                    if (ret == 0) {// 请求成功
                        parserData(result);
                    }else if (json.optInt("result") ==97){
                        String userNumber = PreferencesUtils.getString(AccountDetailsActivity.this, "cardno","");
                        String cardPassword = PreferencesUtils.getString(AccountDetailsActivity.this,"cardpwd","");
                        // Credentials come from preferences with "" as the default when not
                        // stored, and mode 2 is passed as given.
                        HelpInfo.tosumbitData(AccountDetailsActivity.this, 2,userNumber,cardPassword);
                    } else {
                        // getString throws JSONException if "msg" is absent, which the catch below
                        // swallows, so nothing is shown.
                        ToastUtil.showShort(AccountDetailsActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

    private void parserData(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // A fresh list is built here; if parsing fails before setData, the adapter bound
                // earlier keeps its old list, so the screen does not change.
                dataInfo = new ArrayList<>();
                JSONObject json = new JSONObject(result);
                // getJSONArray throws if "list" is missing or not an array, so no adapter is set
                // in that case.
                JSONArray jsonList = json.getJSONArray("list");
                for(int i=0;i<jsonList.length();i++){
                    JSONObject job=jsonList.getJSONObject(i);
                    HashMap<String,String> data = new HashMap<>();
                    // Each JSON object in the array becomes one row map via HelpClass.getMap.
                    data=HelpClass.getMap(job);
                    dataInfo.add(data);
                }
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setData() {
        // A new adapter is created on each load instead of notifying the old one.
        AccountDetailsAdapter adapter = new AccountDetailsAdapter(AccountDetailsActivity.this, dataInfo);
        listview_accountrecord.setAdapter(adapter);
    }

    /**
     * Left empty because pull refresh and load-more are disabled in initViews.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
