/*
 * Lists saved passengers fetched from "gettrainlinkman" and returns the one the user picks to the
 * caller. parserData rebuilds dataInfo from the response "list", and setData binds a fresh
 * ContactsListAdapter with no row selected. The right header button returns the selected row as a
 * SerializableMap under the key "ContactsListActivity" with RESULT_OK. Adding a passenger goes
 * through AddContactsActivity, and a type-7 EventBus event then triggers a reload. Deleting posts
 * the row's id and rebinds the list from the delete response.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.ContactsListAdapter;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.callback.OnClickDeleteListenter;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.SerializableMap;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsListActivity extends BaseActivity {

    private TextView text_contactslist;
    private ListView listview_contactslist;
    private ArrayList<HashMap<String, String>> dataInfo = new ArrayList<HashMap<String, String>>();
    // 用来控制CheckBox的选中状况
    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private ContactsListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_contacts_list);
        //注册EventBus
        EventBus.getDefault().register(this);
        setTitleShow("常用乘客");
        setRightBtnShow("确定");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        text_contactslist = (TextView)findViewById(R.id.text_contactslist);
        listview_contactslist = (ListView)findViewById(R.id.listview_contactslist);
        text_contactslist.setOnClickListener(this);
        // head_btn_right is the header button that onCreate labels "确定".
        head_btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_contactslist:
                Intent intent = new Intent(this, AddContactsActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.head_btn_right:
                // The adapter is null before the first load, and a selector position of -1 means
                // nothing is picked; both cases show a toast instead. For example, selector
                // position 2 returns dataInfo.get(2).
                if(adapter != null && adapter.getSelectorPosition() >= 0){
                    Intent activityIntent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializable = new SerializableMap();
                    serializable.setHashMap(dataInfo.get(adapter.getSelectorPosition()));
                    bundle.putSerializable("ContactsListActivity", serializable);
                    activityIntent.putExtras(bundle);
                    // setResult must come before finish for the caller's onActivityResult to
                    // receive the map.
                    setResult(RESULT_OK,activityIntent);
                    finish();
                }else{
                    ToastUtil.showShort(this,"请先选中联系人");
                }
                break;
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        super.loadData();
        HttpUtilNew.send(this, UrlConfigManager.getURLData(this, "gettrainlinkman"), new RequestParams(), new RequestCallBack<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Result 0 rebuilds the list. Result 97 calls HelpInfo.tosumbitData with mode
                    // 2 and the stored cardno and cardpwd. Any other result toasts "msg".
                    if (0 == jsonObject.optInt("result")) {
                        parserData(result);
                    } else if (97 == jsonObject.optInt("result")) {
                        String cardno = PreferencesUtils.getString(ContactsListActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(ContactsListActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ContactsListActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(ContactsListActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, String result) {
                ToastUtil.showShort(ContactsListActivity.this, "网络异常,请稍后尝试");
            }
        });
    }

    private void parserData(String result) {
        // An empty response is ignored and the current rows stay.
        if (!TextUtils.isEmpty(result)) {
            try {
                // A new list replaces the old one, so a reload does not append duplicate rows. A
                // missing "list" throws before setData, which leaves the displayed adapter
                // unchanged.
                dataInfo = new ArrayList<HashMap<String, String>>();
                JSONObject jsonObject = new JSONObject(result);
                JSONArray list = jsonObject.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map = HelpClass.getMap(object);
                    dataInfo.add(map);
                }
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  填充内容
     */
    private void setData() {
        //初始化选中状态
        for (int i = 0; i < dataInfo.size(); i++) {
            // Clears the selection flags for every current row before binding.
            isSelected.put(i, false);
        }
        adapter = new ContactsListAdapter();
        adapter.setmMatchInfoData(ContactsListActivity.this, dataInfo, isSelected,listview_contactslist);
        listview_contactslist.setAdapter(adapter);
        //默认不选中任何选项
        adapter.setSelectorPosition(-1);
        adapter.setOnClickDeleteListenter(new OnClickDeleteListenter() {
            @Override
            public void onItemClick(View view, int position) {
                //删除相应的Item
                DeleteContactsData(position);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEvent messageEvent) {
        // Type 7 reloads the list from the server.
        if(7 == messageEvent.getType()){
            //有新增的乘客数据
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * 删除相应的乘客
     *
     */
    private void DeleteContactsData(int position) {
        URLData urlData = UrlConfigManager.getURLData(this, "deltrainlinkman");
        RequestParams requestParams = new RequestParams();
        // The id is taken from the row at the given position. The list is rebuilt from the delete
        // response's "list" array; if that array is absent, getJSONArray throws and the old rows
        // stay.
        requestParams.addBodyParameter("id", dataInfo.get(position).get("id"));
        HttpUtilNew.send(this, urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (0 == jsonObject.optInt("result")) {
                        parserData(result);
                    } else if (97 == jsonObject.optInt("result")) {
                        String cardno = PreferencesUtils.getString(ContactsListActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(ContactsListActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ContactsListActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(ContactsListActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, String result) {
                ToastUtil.showShort(ContactsListActivity.this, "网络异常,请稍后尝试");
            }
        });
    }

}
