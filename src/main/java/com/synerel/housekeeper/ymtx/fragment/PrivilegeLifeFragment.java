/*
 * Shows a paged list from the "gettab" endpoint (body type "2") in a RecyclerView, with a fixed
 * "no records" empty view. onViewCreated builds the empty view, initData wires the adapter and its
 * click and load-more listeners, and loadData then fetches the first page; each response goes
 * through setData. pageNum, isRefresh and infos are shared by every path: the load-more listener
 * appends the next page, and a RefreshEvent of type 3 received over EventBus reloads from page
 * one. Tapping a row opens a web page, commodity details or MainActivity, depending on the row's
 * tag.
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
import com.synerel.housekeeper.ymtx.adapter.PrivilegeLifeRvAdapter;
import com.synerel.housekeeper.ymtx.bean.PrivilegeLifeFragmentEntity;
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

/**
 * 名称：特权生活
 */

public class PrivilegeLifeFragment extends BaseFragment {
    private View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    private RecyclerView assignRecordRv;
    /**
     * Next page to request; starts at 1, is raised in setData after each parsed response and is
     * set back to 1 by the refresh event.
     */
    private int pageNum=1;    //页面数
    /**
     * Not sent to the server; setData only compares the returned count with it to decide whether
     * another page may exist.
     */
    private int pageSize=20;  //每页数目
    /**
     * True makes setData replace the list, false makes it append; the load-more listener sets it
     * false and the refresh event sets it true.
     */
    private boolean isRefresh=true;   //是否为刷新
    private PrivilegeLifeFragmentEntity entity;
    private PrivilegeLifeRvAdapter adapter;
    /**
     * The adapter is built on this same list, and the refresh path refills it in place, so it
     * stays the adapter's data.
     */
    private List<PrivilegeLifeFragmentEntity.DataBean.ListBean> infos;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are received for the whole fragment
        // lifetime rather than only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.businesses_fragment_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        assignRecordRv = (RecyclerView) view.findViewById(R.id.assign_record_rv);
        // Inflated with no parent so it can be handed to the adapter as its empty view instead of
        // being placed in the layout.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);
        image_nodata.setImageResource(R.mipmap.vip_list_non);
        text_nodata.setText("暂无记录");
        button_nodata.setVisibility(View.GONE);
        // initData must run first because the callbacks in loadData use the adapter it creates.
        initData();
        loadData();
    }

    private void initData(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        assignRecordRv.setLayoutManager(layoutManager);
        infos = new ArrayList<>();
        adapter = new PrivilegeLifeRvAdapter(R.layout.businesses_list_item,infos,getActivity());
        adapter.setEmptyView(emptyview);
        assignRecordRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tag "2" opens a web page with the saved ssid appended as a query parameter, e.g.
                // "page?a=1" becomes "page?a=1&ssid=…" while "page" becomes "page?ssid=…".
                if ("2".equals(infos.get(position).getTag())){
                    //webView
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(),"ssid");
                    String url = infos.get(position).getAppurl();
                    if (url.contains("?")){
                        intent.putExtra("webUrl", url + "&ssid=" + ssid);
                    }else {
                        intent.putExtra("webUrl", url+ "?ssid="+ssid);
                    }
                    intent.putExtra("title","");
                    startActivity(intent);
                }else if ("1".equals(infos.get(position).getTag())){
                    //商品详情
                    Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent.putExtra("goodsid",infos.get(position).getGoodsid());
                    startActivity(intent);
                }else if ("3".equals(infos.get(position).getTag())){
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Switching to append mode is enough, because pageNum was already advanced by the
                // previous setData.
                isRefresh=false;
                loadData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshEvent event) {
        // Only type 3 events reload this list; load-more is switched off so a scroll cannot send a
        // second request during the reload.
        if (3 == event.getType()) {
            isRefresh=true;
            pageNum=1;
            adapter.setEnableLoadMore(false);
            loadData();
        }
    }

    private void loadData(){
        // Only the current pageNum is read here; the page advances only after a response is
        // parsed.
        URLData urlData = UrlConfigManager.getURLData(getActivity(),"gettab");
        RequestParams params = new RequestParams();
        params.addBodyParameter("type","2");
        params.addBodyParameter("page",pageNum+"");
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String error) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                // Load-more is re-enabled in every case, but the footer is marked failed only for
                // a load-more request; pageNum is unchanged, so a retry asks for the same page.
                adapter.setEnableLoadMore(true);
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response) {
                Gson gson= new Gson();
                // On a null result setData is skipped, so neither the list nor pageNum changes.
                entity = gson.fromJson(response, PrivilegeLifeFragmentEntity.class);
                if (entity != null) {
                    setData(entity);
                } else {
                    ToastUtil.showShort(getActivity(),"网络异常，请稍后尝试");
                }
                adapter.setEnableLoadMore(true);
            }
        });
    }

    private void setData(PrivilegeLifeFragmentEntity item){
        // Raised before any null checks, so a response without data still advances the page.
        pageNum++;
        if (item.getData() != null){
            // A null list counts as zero items.
            int size = ((item.getData().getList() == null)?0:item.getData().getList().size());
            if (item.getData().getList() != null){
                if (isRefresh){   //刷新
                    infos.clear();
                    infos.addAll(item.getData().getList());
                    adapter.setNewData(infos);
                    adapter.notifyDataSetChanged();
                }else {    //加载下一页内容，adapter 的数据即 infos
                    if (size>0){
                        adapter.addData(item.getData().getList());
                    }
                }

                // With pageSize 20, a page of 20 calls loadMoreComplete so scrolling can fetch
                // more, while 7 items ends paging; isRefresh is passed as loadMoreEnd's flag. A
                // null list skips this step and leaves the load-more state as it was.
                if (size < pageSize){
                    adapter.loadMoreEnd(isRefresh);
                }else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }
}
