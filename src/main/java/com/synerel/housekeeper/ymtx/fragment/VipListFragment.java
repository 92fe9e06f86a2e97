/*
 * Lists VIP members from the "managemember" endpoint, filtered by a status chosen with three tab
 * texts. It supports pull-to-refresh, paging on scroll and a "no records" empty view.
 * onViewCreated finds the views and sets up the empty view and tab clicks, initData wires the
 * adapter and both refresh listeners, and loadData fetches the first page. Every tab tap and every
 * swipe resets to page one in refresh mode, while the load-more listener appends the next page.
 * Result 0 feeds setData, and result 97 resubmits the saved card credentials through HelpInfo.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.VipListAdapter;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.bean.VipListEntity;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP会员
 */

public class VipListFragment extends BaseFragment implements View.OnClickListener{
    private TextView typeOneTxt;
    private TextView typeTwoTxt;
    private TextView typeThreeTxt;
    private RecyclerView vipRv;
    private SwipeRefreshLayout refreshLayout;
    private VipListAdapter adapter;
    /**
     * Sent as the "status" parameter; "0" is the first tab's value, so the first load matches that
     * tab.
     */
    private String type="0";
    /**
     * Next page to request; raised in setData after each successful result and reset to 1 by every
     * tab tap or swipe.
     */
    private int pageNum=1;    //页面数
    /**
     * Not sent to the server; a page shorter than this tells setData that no more pages remain.
     */
    private int pageSize=20;  //每页数目
    /**
     * True makes setData replace the adapter's data, false makes it append.
     */
    private boolean isRefresh=true;   //是否为刷新
    private View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    private VipListEntity vipListEntity;
    /**
     * Only the adapter's initial list; setData passes response lists straight to the adapter and
     * never updates this one.
     */
    private List<VipListEntity.DataBean.ListBean> infos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vip_list_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeOneTxt = (TextView) view.findViewById(R.id.type_one_txt);
        typeTwoTxt = (TextView) view.findViewById(R.id.type_two_txt);
        typeThreeTxt = (TextView) view.findViewById(R.id.type_three_txt);
        vipRv = (RecyclerView) view.findViewById(R.id.vip_rv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);
        // Tints the pull-to-refresh spinner with the orange_3 colour resource.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        image_nodata.setImageResource(R.mipmap.vip_list_non);
        text_nodata.setText("暂无记录");
        button_nodata.setVisibility(View.GONE);
        typeOneTxt.setOnClickListener(this);
        typeTwoTxt.setOnClickListener(this);
        typeThreeTxt.setOnClickListener(this);
        initData();
        loadData();
    }

    private void initData(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        vipRv.setLayoutManager(layoutManager);
        infos = new ArrayList<>();
        adapter = new VipListAdapter(getContext(), infos);
        adapter.setEmptyView(emptyview);
        vipRv.setAdapter(adapter);
        // Fired when the list is scrolled to its end; setData has already advanced pageNum, so
        // this requests the following page in append mode.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh=false;
                loadData();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                // Load-more is turned off until the response arrives, so a scroll cannot start a
                // second request during the reload.
                adapter.setEnableLoadMore(false);
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three cases differ only in the status value; e.g. tapping type_two_txt sets status
        // "1", goes back to page 1, shows the spinner and reloads.
        switch (v.getId()) {
            case R.id.type_one_txt: {
                type = "0";
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                loadData();
                break;
            }
            case R.id.type_two_txt: {
                type = "1";
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                loadData();
                break;
            }
            case R.id.type_three_txt: {
                type = "2";
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                loadData();
                break;
            }
            default:
                break;
        }
    }
    private void loadData(){
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "managemember");
        RequestParams params = new RequestParams();
        // Posts a fixed type "1", the current page and the selected status; pageNum itself is not
        // changed here.
        params.addBodyParameter("type","1");
        params.addBodyParameter("page",pageNum+"");
        params.addBodyParameter("status",type);
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String error) {
                ToastUtil.showShort(getActivity(),"网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                // Only a load-more request marks the footer failed; pageNum is unchanged, so a
                // retry asks for the same page.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                vipListEntity = gson.fromJson(response, VipListEntity.class);
                if (vipListEntity != null) {
                    // Only result 0 updates the list; any other code leaves both the data and
                    // pageNum unchanged.
                    if (vipListEntity.getResult() ==0) {
                        setData(vipListEntity);
                    } else if (vipListEntity.getResult() ==97){   //常规校验不过
                        String fcardNumber = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String fcardPassword = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(),2, fcardNumber,fcardPassword);
                    }
                    // Any nonzero result, 97 included, marks the footer failed during load-more.
                    if (vipListEntity.getResult() != 0 && !isRefresh) {
                        adapter.loadMoreFail();
                    }
                }else {
                    ToastUtil.showShort(getActivity(),"网络异常，请稍后尝试");
                }
                // Runs for every parsed or null response, so the spinner always stops and
                // load-more comes back on.
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
            }
        });
    }

    private void setData(VipListEntity item){
        // Advanced before the null checks, so a result-0 response without data still moves to the
        // next page.
        pageNum++;
        if (item.getData() != null){
            int size = ((item.getData().getList() == null)? 0 :item.getData().getList().size());
            if (item.getData().getList() != null){
                if (isRefresh){   //刷新
                    adapter.setNewData(item.getData().getList());
                }else {    //加载下一页内容
                    if (size>0){
                        adapter.addData(item.getData().getList());
                    }
                }
            }
            // Unlike the list branch above, this check also runs when the list is null: size is
            // then 0, which is less than 20, so paging ends.
            if (size < pageSize){
                adapter.loadMoreEnd(isRefresh);
            }else {
                adapter.loadMoreComplete();
            }
        }
    }
}
