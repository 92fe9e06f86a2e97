/*
 * Shows a paged list of entries from the "gettab" endpoint with type "1", loading the next page as
 * the user scrolls and restarting from page 1 when a RefreshEvent of type 3 arrives. pageNum,
 * isRefresh and the shared infos list together decide whether a response replaces the list or is
 * appended to it. The fragment registers on the default EventBus in onCreate and unregisters in
 * onDestroy, so it receives events for its whole lifetime. Taps are routed by each entry's tag to
 * a web page, a goods-details screen or the main activity.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.MainActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.adapter.LifeRvAdapter;
import com.synerel.housekeeper.ymtx.bean.LifeFragmentEntity;
import com.synerel.housekeeper.ymtx.bean.RefreshEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LifeFragment extends BaseFragment{
    private RecyclerView assignRecordRv;
    private LifeRvAdapter adapter;
    /**
     * Rows shown by the adapter. A refresh clears and refills this same list, while load-more
     * appends through the adapter.
     */
    private List<LifeFragmentEntity.DataBean.ListBean> infos;
    private LifeFragmentEntity entity;
    private View emptyview;
    private Button button_nodata;
    private ImageView image_nodata;
    private TextView text_nodata;
    /**
     * Page number sent with the next request. setData increments it after every parsed response,
     * including responses that contain no list.
     */
    private int pageNum = 1;
    /**
     * Used only to judge the last page. A page shorter than 20 rows ends load-more, and this value
     * is never sent to the server.
     */
    private int pageSize = 20;
    /**
     * True when the pending request should replace the list, false when it should append. It
     * starts true so the first load fills an empty list.
     */
    private boolean isRefresh = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View  view = inflater.inflate(
                R.layout.businesses_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        assignRecordRv = view.findViewById(R.id.assign_record_rv);
        // The empty-state view is inflated without a parent because the adapter attaches it
        // itself. It shows its image and text with the button hidden.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list,null);
        image_nodata = emptyview.findViewById(R.id.image_nodata);
        text_nodata = emptyview.findViewById(R.id.text_nodata);
        button_nodata = emptyview.findViewById(R.id.button_nodata);
        image_nodata.setImageResource(R.mipmap.vip_list_non);
        text_nodata.setText("暂无记录");
        button_nodata.setVisibility(View.GONE);

        initData();
        loadData();
    }

    /**
     * Must run after assignRecordRv is bound and before loadData, since the response callbacks use
     * the adapter created here.
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        assignRecordRv.setLayoutManager(layoutManager);
        infos = new ArrayList<>();
        adapter = new LifeRvAdapter(R.layout.businesses_list_item,infos,getActivity());
        adapter.setEmptyView(emptyview);
        assignRecordRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tags "2", "1" and "3" select a web page, goods details or MainActivity. Any
                // other tag makes the tap do nothing.
                if ("2".equals(infos.get(position).getTag())) {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String url = infos.get(position).getAppurl();
                    // The ssid is added as '?ssid=' when the URL has no query, or as '&ssid=' when
                    // it already has one.
                    String webUrl = url.contains("?") ? (url + "&ssid=" + ssid) : (url + "?ssid=" + ssid);

                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }else if ("1".equals(infos.get(position).getTag())){
                    Intent intentGoods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intentGoods.putExtra("goodsid",infos.get(position).getGoodsid());
                    startActivity(intentGoods);
                }else if ("3".equals(infos.get(position).getTag())){
                    Intent  intent = new Intent(getActivity(), MainActivity.class);
                    // MainActivity is started with the extra type "3". How that value is read is
                    // left to MainActivity.
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Scrolling to the end marks the next response as an append. The page to fetch is
                // whatever pageNum already holds.
                isRefresh = false;
                loadData();
            }
        });
    }
    /**
     * 收到类型为3的刷新事件时，从第一页重新加载
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshEvent event) {
        if (3 == event.getType()) {
            isRefresh = true;
            pageNum = 1;
            // Load-more is turned off while page 1 reloads, so a scroll cannot start an append
            // request at the same time. Both response callbacks turn it back on.
            adapter.setEnableLoadMore(false);
            loadData();
        }
    }

    private void loadData(){
        URLData data = UrlConfigManager.getURLData(getActivity(), "gettab");
        RequestParams params =new RequestParams();
        // The request carries type "1" and the current page number as a string, for example "1" on
        // the first load and "2" after one page.
        params.addBodyParameter("type","1");
        params.addBodyParameter("page",pageNum + "");
        HttpUtilNew.send(getActivity(), data, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String errorMsg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                adapter.setEnableLoadMore(true);
                // Only a failed append is reported to the adapter as a load-more failure. A failed
                // refresh just shows the toast.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String sResult) {
                Gson gson = new Gson();
                // A null result from Gson, for example on an empty body, leaves the list unchanged
                // and shows the network toast.
                entity = gson.fromJson(sResult, LifeFragmentEntity.class);
                if (entity != null) {
                    setData(entity);
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                adapter.setEnableLoadMore(true);
            }
        });
    }
    private void setData(LifeFragmentEntity entity) {
        // Incremented before any checks, so the next request always asks for the following page.
        pageNum = pageNum + 1;
        if (entity.getData() !=null){
            // size counts the rows in this page, or 0 when the list is missing. It is compared
            // with pageSize below.
            int size = entity.getData().getList() == null ? 0 : entity.getData().getList().size();
            if (entity.getData().getList() !=null){
                // A refresh swaps in the new rows. An append adds them through the adapter, and
                // only when the list already has rows, so an append to an empty list adds nothing.
                if (isRefresh) {
                    infos.clear();
                    infos.addAll(entity.getData().getList());
                    adapter.setNewData(infos);
                    adapter.notifyDataSetChanged();
                } else {
                    if (infos.size() > 0) {
                        adapter.addData(entity.getData().getList());
                    }
                }
                // For example, 13 rows on a refresh give loadMoreEnd(true), which hides the
                // footer, while 20 rows call loadMoreComplete so another page can be requested.
                if (size < pageSize) {
                    adapter.loadMoreEnd(isRefresh);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }

    }

}
