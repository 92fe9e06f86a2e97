/*
 * Abstract base for order lists filtered by status. Subclasses provide getLoadType, which is
 * passed to the adapter, and loadData, which onCreateView calls right after the views are set up.
 * toGetListData posts the query string "s" and the current page to "getorder_list". parserData
 * then turns "list" into dataList, and initData either replaces the adapter rows (page 1) or
 * appends them. Pull-to-refresh restarts at page 1. Load-more advances a page only after a full
 * page of 10 rows, and pageOld stops repeat requests at the end. A MessageEvent of type 11
 * triggers a refresh.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.MainActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.OrderDetailsActivity;
import com.synerel.housekeeper.ymtx.adapter.OrderBaseAdapter;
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
import com.synerel.housekeeper.ymtx.widgets.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:各种状态订单的Fragment
 */

public abstract class OrderBaseFragment extends BaseFragment implements XListView.IXListViewListener{

    protected XListView listview_orderbase;//列表
    protected View emptyview;//空布局
    /**
     * The loading animation is shown only until the first request finishes, whether it succeeds or
     * fails; after that, only the list's own refresh indicators appear.
     */
    protected boolean isFirstLoad = true;
    protected View divider_base;
    private TextView text_nodata;//空布局文字
    private Button button_nodata;//空布局按钮
    private ImageView image_nodata;//空布局图片
    private OrderBaseAdapter orderBaseAdapter;
    private ImageView loading_iv;

    /**
     * The query from the last toGetListData call is kept so that onRefresh and onLoadMore reuse
     * it.
     */
    private String paramStr;
    /**
     * pageNum is the page about to be requested, and pageOld is the last page that returned result
     * 0; when they are equal, no further page exists.
     */
    private int pageNum = 1;
    private int pageOld = 0;
    /**
     * Holds only the rows of the most recent page, not the whole list; onLoadMore uses its size to
     * decide whether another page may follow.
     */
    private List<HashMap<String,String>> dataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_base, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        // loadData must come after initView, because toGetListData uses loading_iv and the list
        // view.
        loadData();

        return view;
    }

    private void initView(View view){
        listview_orderbase = (XListView) view.findViewById(R.id.listview_orderbase);
        listview_orderbase.setPullLoadEnable(true);
        listview_orderbase.setPullRefreshEnable(true);
        listview_orderbase.setXListViewListener(this);
        emptyview = view.findViewById(R.id.emptyview);
        divider_base = view.findViewById(R.id.divider_base);
        image_nodata = (ImageView) view.findViewById(R.id.image_nodata);
        text_nodata = (TextView) view.findViewById(R.id.text_nodata);
        button_nodata = (Button) view.findViewById(R.id.button_nodata);
        loading_iv = (ImageView) view.findViewById(R.id.loading_iv);
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无订单");
        button_nodata.setText("去逛逛");
        //列表适配器
        orderBaseAdapter = new OrderBaseAdapter(getActivity(),getLoadType());
        listview_orderbase.setAdapter(orderBaseAdapter);
        listview_orderbase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intentOD = new Intent(getActivity(),OrderDetailsActivity.class);
                intentOD.putExtra("orderno",orderBaseAdapter.getItem(i).get("orderno"));
                startActivity(intentOD);
            }
        });
        button_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainActivity = new Intent(getActivity(),MainActivity.class);
                mainActivity.putExtra("type","1");
                startActivity(mainActivity);
            }
        });
    }

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 获取加载的类型
     */
    protected abstract int getLoadType();

    public void toGetListData(String paramStr){
        if (isFirstLoad) {
            //显示加载动画
            loading_iv.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.mipmap.loading_gif)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(loading_iv);
        }

        this.paramStr = paramStr;
        final URLData urlData = UrlConfigManager.getURLData(getActivity(), "getorder_list");
        RequestParams params = new RequestParams();
        params.addBodyParameter("s", paramStr);
        // Page numbers start at 1 and are sent as strings.
        params.addBodyParameter("page", pageNum+"");
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String content) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                // On failure pageOld is left unchanged, so the same page can be requested again.
                onStopLoad();
                loading_iv.setVisibility(View.GONE);
                isFirstLoad = false;
            }

            @Override
            public void onResponse(final String content) {
                try {
                    JSONObject mJson = new JSONObject(content);
                    if (mJson.optInt("result") == 0) {
                        parserData(content);
                        // pageOld is updated only after a successful parse, marking that page as
                        // loaded.
                        pageOld = pageNum;
                    } else if (mJson.optInt("result") == 97){
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(),2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(getActivity(), mJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs for every response, so refresh and load-more
                    // indicators stop even on error codes or malformed JSON.
                    onStopLoad();
                    loading_iv.setVisibility(View.GONE);
                    isFirstLoad = false;
                }
            }
        });
    }

    /**解析数据
     */
    private void parserData(String content){
        // dataList is replaced before parsing. If "list" is missing, it stays empty and initData
        // is not called, so the adapter keeps its current rows.
        dataList = new ArrayList<>();
        try {
            JSONObject mJson = new JSONObject(content);
            JSONArray jsonArry = mJson.getJSONArray("list");
            for (int i = 0; i < jsonArry.length();i++){
                JSONObject jsonObject = jsonArry.getJSONObject(i);
                HashMap<String,String> map = new HashMap<>();
                map = HelpClass.getMap(jsonObject);
                dataList.add(map);
            }

            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //解析完数据后加载数据
    private void initData(){
        if (dataList.size() > 0){
            // On page 1, for example after a pull-to-refresh, the old rows are cleared so
            // refreshed data does not pile up; later pages are appended.
            if (pageNum == 1){
                orderBaseAdapter.clearItems();
                orderBaseAdapter.setItems(dataList);
            }else {
                orderBaseAdapter.addItems(dataList);
            }
        }else {
            // An empty first page switches the list to the "暂无订单" empty view; an empty later page
            // leaves the rows already shown untouched.
            if (pageNum == 1) {
                listview_orderbase.setEmptyView(emptyview);
            }
        }
    }

    protected void onStopLoad() {
        listview_orderbase.stopRefresh();
        listview_orderbase.stopLoadMore();
        // The refresh header text is reset to "刚刚" after each load ends.
        listview_orderbase.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // pageOld is also reset so that onLoadMore's end check starts over after a refresh.
        pageOld = 0;
        pageNum = 1;
        toGetListData(paramStr);
    }

    @Override
    public void onLoadMore() {
        if (dataList == null) {
            return;
        }
        //商品的集合数量是每页显示10条
        if (dataList.size() % 10 == 0) {
            pageNum++;
        }
        if (pageNum == pageOld){
            Toast.makeText(getActivity(), "已经加载完所有数据", Toast.LENGTH_SHORT).show();
            onStopLoad();
        }else {
            toGetListData(paramStr);
        }
    }

    //注册eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEvent event){
        // Event type 11 makes every live order list reload from page 1 with its stored query.
        if (11 == event.getType()){
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded register in onCreateView, so the destroyed
        // fragment receives no further events.
        EventBus.getDefault().unregister(this);
    }
}
