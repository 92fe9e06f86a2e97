/*
 * Bank picker that returns one name to the activity that started it. loadData requests
 * "getcashbank_list" with no parameters, and the reply's "list" array is turned into one map per
 * entry through HelpClass.getMap. setData shows each map's "name" value as a single-line row.
 * Tapping a row sends that name back with RESULT_OK and closes the screen, which is how
 * ApplyWithdrawalActivity receives the chosen bank.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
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

public class BankListActivity extends BaseActivity {

    private ListView listview_banklist;
    /**
     * Rows behind the adapter. A click's position indexes this list, so it must be the same list
     * the adapter was built from.
     */
    private List<HashMap<String, String>> dataInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        setTitleShow("请选择银行卡");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listview_banklist = (ListView) findViewById(R.id.listview_banklist);
        listview_banklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra key "name" must match what ApplyWithdrawalActivity.onActivityResult
                // reads.
                String name = dataInfo.get(position).get("name");
                Intent intent = new Intent();
                intent.putExtra("name", name);
                // Without RESULT_OK the caller ignores the result, and finishing returns control
                // to it.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        URLData urlData = UrlConfigManager.getURLData(this, "getcashbank_list");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String des) {
                ToastUtil.showShort(BankListActivity.this, "网络异常，请稍后尝试");
            }


            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    // Result 0 parses the rows, result 97 passes the saved cardno and cardpwd to
                    // HelpInfo.tosumbitData, and any other result shows the server's "msg".
                    if (jsonObject.optInt("result") == 0) {
                        parserData(arg0);
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardNo = PreferencesUtils.getString(BankListActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(BankListActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(BankListActivity.this, 2, cardNo, cardPwd);
                    } else {
                        ToastUtil.showShort(BankListActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parserData(String info) {
        // An empty reply is skipped. A missing "list" or a bad entry throws a JSONException, which
        // is printed, and setData is not reached.
        if (!TextUtils.isEmpty(info)) {
            try {
                // A fresh list is built on each parse, so repeated loads replace the rows instead
                // of appending to them.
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
    private void setData() {
        // Binds the "name" key of each map to the built-in text1 view, and other keys in the maps
        // are not displayed.
        SimpleAdapter listAdapter = new SimpleAdapter(this, dataInfo,
                android.R.layout.simple_list_item_1, new String[]{
                "name"}, new int[]{
                android.R.id.text1});
        listview_banklist.setAdapter(listAdapter);

    }
}
