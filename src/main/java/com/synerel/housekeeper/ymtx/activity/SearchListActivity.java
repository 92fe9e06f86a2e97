/*
 * Drives a keyword search screen. A search typed on the soft keyboard, an EventBus message of type
 * 6, or an intent of type "2" each call loadData. loadData posts the keyword to the
 * "getkey_search" endpoint and, on success, parses the nested list into goodsInfo and shows it in
 * a two-column grid or an empty view. Typed keywords are also kept in preferences as one
 * comma-joined string, which is read back into mHistoryKeywords for a ListView. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.SearchListAdapter;
import com.synerel.housekeeper.ymtx.adapter.SearchRecordAdapter;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.swiperecyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent extra "type", and null when that extra is absent. The value "2" makes
     * initView run a search at once with the "context" extra instead of loading the history.
     */
    private String type;
    private SwipeRecyclerView recycleview_searchlist;
    private EditText edit_search;
    private TextView text_cancel;
    /**
     * Rows of the current result, one string map per item; parserData replaces it with a new list
     * on each successful response rather than appending to it.
     */
    private List<HashMap<String, String>> goodsInfo = new ArrayList<>();
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    private LinearLayout li_empview;

    private ListView listview_searchrecord;
    private LinearLayout li_del;
    private ImageView image_del;
    private TextView text_nodata_searchrecord;
    private SearchRecordAdapter searchRecordAdapter;

    /**
     * Preferences key for the history, stored as keywords that are each followed by a comma, e.g.
     * "b,a,c,".
     */
    private String PRE_SEARCH_HISTORY = "pre_search_history";
    /**
     * History keywords, newest first. It stays null when initSearchHistory never runs (type "2")
     * until saveSearchHistory reads a non-empty stored history.
     */
    private List<String> mHistoryKeywords;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        // Registered here and unregistered in onDestroy, so MessageEventBus receives events only
        // while the activity is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        if (this.getIntent().hasExtra("type")) {
            type = this.getIntent().getStringExtra("type");
        }
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Hides the inherited ll_head row; this screen uses its own search field and cancel text
        // instead.
        ll_head.setVisibility(View.GONE);
        recycleview_searchlist = (SwipeRecyclerView) findViewById(R.id.recycleview_searchlist);
        edit_search = (EditText) findViewById(R.id.edit_search);
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        emptyview = findViewById(R.id.emptyview);
        image_nodata = (ImageView) findViewById(R.id.image_nodata);
        text_nodata = (TextView) findViewById(R.id.text_nodata);
        button_nodata = (Button) findViewById(R.id.button_nodata);

        li_empview = (LinearLayout) findViewById(R.id.li_empview);

        listview_searchrecord = (ListView) findViewById(R.id.listview_searchrecord);
        li_del = (LinearLayout) findViewById(R.id.li_del);
        image_del = (ImageView) findViewById(R.id.image_del);

        text_nodata_searchrecord = (TextView) findViewById(R.id.text_nodata_searchrecord);

        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);


        text_cancel.setOnClickListener(this);
        image_del.setOnClickListener(this);

        // Pull-to-refresh and load-more are both turned off, so the results change only through a
        // new loadData call.
        recycleview_searchlist.setRefreshEnable(false);
        recycleview_searchlist.setLoadMoreEnable(false);


        initView();
    }

    private void initView() {

        // With type "2" the first keyword comes from the "context" extra and is searched at once
        // in the non-"1" mode. The delete row is hidden and the history is not loaded, so
        // mHistoryKeywords stays null.
        if ("2".equals(type)) {
            String text = this.getIntent().getStringExtra("context");
            loadData(type, text);
            li_del.setVisibility(View.GONE);
        } else {
            initSearchHistory();
        }
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() { //搜索软键盘点击搜索时触发
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; returning false for
                // other actions leaves them to the default handling. An empty field shows a prompt
                // toast and sends no request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = edit_search.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        // A typed search always uses mode "1", is saved to the history, and then
                        // the keyboard is hidden.
                        loadData("1", text);
                        saveSearchHistory(text);
                        HelpClass.hideSoftKeyboard(SearchListActivity.this);
                    } else {
                        ToastUtil.showShort(SearchListActivity.this, "请输入搜索文字");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Posts the keyword as "key", with "do" set to "search" when type is "1" and to "paste" for
     * any other value. The progress dialog opened first is closed on failure and, through finally,
     * after any response, whether parsing succeeds or throws.
     */
    private void loadData(String type, String text) {
        showProgressDialog();
        URLData urlData = UrlConfigManager.getURLData(SearchListActivity.this, "getkey_search");
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", text); // 关键词
        if ("1".equals(type)) {
            params.addBodyParameter("do", "search");
        } else {
            params.addBodyParameter("do", "paste");
        }
        HttpUtilNew.send(SearchListActivity.this, urlData, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception error,
                                          String content) {
                        ToastUtil.showShort(SearchListActivity.this, "网络异常，请稍后尝试");
                        dissmissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // A result of 0 is parsed into the grid. A result of 97 calls
                            // HelpInfo.tosumbitData with mode 2 and the stored card number and
                            // password. Any other code shows the server's "msg" text.
                            if (jsonObject.optInt("result") == 0) {
                                parserData(response);
                            } else if (jsonObject.optInt("result") == 97) {
                                String cardno = PreferencesUtils.getString(SearchListActivity.this, "cardno", "");
                                String cardpwd = PreferencesUtils.getString(SearchListActivity.this, "cardpwd", "");
                                HelpInfo.tosumbitData(SearchListActivity.this, 2, cardno, cardpwd);
                            } else {
                                // If "msg" is absent, getString throws, the catch below only logs
                                // it, and no toast appears.
                                ToastUtil.showShort(SearchListActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            dissmissProgressDialog();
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
        // The rows sit two levels down: the first element of the top-level "list" array is read as
        // a string and parsed again as an object, whose own "list" array holds the items. For
        // example, {"list":["{\"list\":[{..},{..}]}"]} gives two rows. A JSONException leaves
        // goodsInfo holding the rows read so far and skips setData, so the screen does not change.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                goodsInfo = new ArrayList<HashMap<String, String>>();
                String list = object.getJSONArray("list").getString(0);
                JSONObject json = new JSONObject(list);
                JSONArray array = json.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object2 = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map = HelpClass.getMap(object2);
                    goodsInfo.add(map);
                }
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 设置值
    private void setData() {
        // The layout manager and the refresh colour are set again on every result; the grid always
        // has two columns.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        recycleview_searchlist.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.orange_3));
        recycleview_searchlist.getRecyclerView().setLayoutManager(gridLayoutManager);

        // An empty result hides the grid and shows li_empview; otherwise a new adapter is built
        // over goodsInfo.
        if (goodsInfo.size() > 0) {
            recycleview_searchlist.setVisibility(View.VISIBLE);
            li_empview.setVisibility(View.GONE);
            SearchListAdapter adapter = new SearchListAdapter(this, goodsInfo);
            recycleview_searchlist.setAdapter(adapter);
        } else {
            recycleview_searchlist.setVisibility(View.GONE);
            li_empview.setVisibility(View.VISIBLE);
        }

        // Tapping a history row searches that row's keyword in mode "1". This listener is attached
        // here, so history rows respond only after a first result has been shown.
        listview_searchrecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                loadData("1", (String) adapterView.getItemAtPosition(i));// 点的那一行显示的词
            }
        });


    }


    @Override
    public void onClick(View view) {
        // text_cancel closes the screen, and image_del wipes both the stored history and the shown
        // history.
        switch (view.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.image_del:
                cleanHistory();
                break;
        }
    }


    /**
     * 历史:初始化搜索历史搜索词
     */
    public void initSearchHistory() {
        // Starts from an empty list so the adapter gets a non-null list even when nothing is
        // stored. String.split drops the trailing empty piece, so "a,b," yields the two keywords a
        // and b. Whether any keyword was found decides between showing the list and showing the
        // no-record text.
        mHistoryKeywords = new ArrayList<String>();
        String histroy = PreferencesUtils.getString(this, PRE_SEARCH_HISTORY);
        if (!TextUtils.isEmpty(histroy)) {
            List<String> list = new ArrayList<String>();
            String[] strings = histroy.split(",");
            for (String str : strings) {
                list.add(str);
            }
            mHistoryKeywords = list;
        }
        if (mHistoryKeywords.size() > 0) {
            listview_searchrecord.setVisibility(View.VISIBLE);
            text_nodata_searchrecord.setVisibility(View.GONE);
        } else {
            listview_searchrecord.setVisibility(View.GONE);
            text_nodata_searchrecord.setVisibility(View.VISIBLE);
        }

        searchRecordAdapter = new SearchRecordAdapter(this, mHistoryKeywords);
        listview_searchrecord.setAdapter(searchRecordAdapter);
        searchRecordAdapter.notifyDataSetChanged();


    }

    /**
     * 保存文字到历史
     *
     * @param text
     */
    public void saveSearchHistory(String text) {
        // The in-memory list is rebuilt from the stored string before it is changed, so
        // preferences hold the authoritative history.
        if (TextUtils.isEmpty(text))
            return;
        String histroy = PreferencesUtils.getString(this, PRE_SEARCH_HISTORY);
        if (!TextUtils.isEmpty(histroy)) {
            String[] strings = histroy.split(",");
            mHistoryKeywords = new ArrayList<String>(Arrays.asList(strings));
        }

        // 1.输入的与原来的相等,并且其位置不在首位,，把它移到首位
        // 2.输入的不存在就把它添加到首位
        // 3.控制在10条以内
        if (mHistoryKeywords != null && mHistoryKeywords.size() > 0) {
            // Example: stored "a,b,c," with text "b" gives [a,b,c]. b is removed and then inserted
            // first to give [b,a,c], which is stored as "b,a,c,". Only the first match is removed.
            // With ten entries and a new keyword the list grows to eleven, and the last, oldest
            // entry is dropped.
            for (int i = 0; i < mHistoryKeywords.size(); i++) {
                if (text.equals(mHistoryKeywords.get(i))) {
                    mHistoryKeywords.remove(i);
                    break;
                }
            }
            mHistoryKeywords.add(0, text);
            if (mHistoryKeywords.size() > 10) {
                mHistoryKeywords.remove(mHistoryKeywords.size() - 1);
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mHistoryKeywords.size(); i++) {
                stringBuilder.append(mHistoryKeywords.get(i) + ",");
            }
            PreferencesUtils.putString(this, PRE_SEARCH_HISTORY, stringBuilder.toString());
        } else {
            // Reached when there is no list yet, e.g. nothing is stored and initSearchHistory
            // never ran; the new keyword then becomes the whole history.
            PreferencesUtils.putString(this, PRE_SEARCH_HISTORY, text + ",");
        }
    }


    /**
     * 清空搜索历史
     */
    public void cleanHistory() {
        // Empties the stored string and clears the list in place, then notifies the adapter and
        // shows the no-record text instead of the list.
        PreferencesUtils.putString(this, PRE_SEARCH_HISTORY, "");
        mHistoryKeywords.clear();
        searchRecordAdapter.notifyDataSetChanged();
        listview_searchrecord.setVisibility(View.GONE);
        text_nodata_searchrecord.setVisibility(View.VISIBLE);
    }

    /**
     * 接收消息
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEvent messageEvent) {
        // Only events of type 6 are handled. The delete-history row is hidden and the event's
        // message is searched in mode "1", without adding it to the history.
        if (6 == messageEvent.getType()) {
            li_del.setVisibility(View.GONE);
            loadData("1", messageEvent.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
