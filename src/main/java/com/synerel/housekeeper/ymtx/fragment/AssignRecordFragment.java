/*
 * Shows a paged list of records fetched from the managemember endpoint with type 2, grouped under
 * month header rows. onViewCreated wires the views, initData builds the adapter and the swipe and
 * load-more listeners, and each loadData request that succeeds ends in setData. setData flattens
 * every month into a header followed by its child rows. The list infos is handed to the adapter
 * once and then cleared or appended in place. Both listeners and the response callback share
 * pageNum and isRefresh to decide which page to ask for and how to finish the spinner and the
 * footer.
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
import com.synerel.housekeeper.ymtx.adapter.AssignRecordAdapter;
import com.synerel.housekeeper.ymtx.bean.AssignRecordEntity;
import com.synerel.housekeeper.ymtx.bean.URLData;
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
 * 指派记录
 */
public class AssignRecordFragment extends BaseFragment {

    private RecyclerView assignRecordRv;
    private AssignRecordEntity entity;
    private AssignRecordAdapter adapter;
    private List<AssignRecordEntity.ListBeanX> infos;
    private View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request: it starts at 1, is reset to 1 on swipe refresh and moves ahead only in
     * setData, so a failed request leaves it unchanged and a retry asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Never sent to the server; setData compares a page's child-row count against it, so a page
     * with fewer than 20 records is treated as the last one.
     */
    private int pageSize = 20;//每页条数
    /**
     * True for the first load and for swipe refresh, false for load-more; the callbacks read it to
     * choose between setNewData and notifyDataSetChanged and to decide whether to report a
     * load-more failure.
     */
    private boolean isRefresh = true;//判断刷新还是加载更多

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.assign_record_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        assignRecordRv = (RecyclerView) view.findViewById(R.id.assign_record_rv);
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        image_nodata.setImageResource(R.mipmap.vip_list_non);
        text_nodata.setText("暂无记录");
        button_nodata.setVisibility(View.GONE);

        // initData must run first, because loadData's callbacks use adapter and refreshLayout.
        initData();
        loadData();
    }

    private void initData() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        assignRecordRv.setLayoutManager(manager);
        infos = new ArrayList<>();
        // The adapter is given infos itself, so rows that setData later adds to infos appear after
        // a notify call without passing the list again.
        adapter = new AssignRecordAdapter(R.layout.assign_record_child, R.layout.assign_record_head, infos);
        adapter.setEmptyView(emptyview);
        assignRecordRv.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                loadData();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                // Load-more is turned off while refreshing so that scrolling to the end cannot
                // start a second request for the reset page; both response callbacks turn it back
                // on.
                adapter.setEnableLoadMore(false);
                // Clearing the shared list empties the adapter at once, and the notify call
                // redraws it before the page-1 response arrives.
                infos.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    private void loadData() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "managemember");
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "2");
        params.addBodyParameter("page", "" + pageNum);

        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String error) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                // Only a load-more failure marks the footer as failed; a failed refresh just stops
                // the spinner.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                entity = gson.fromJson(response, AssignRecordEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setData(entity);
                    } else if (entity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardPsw = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardPsw);
                    }
                    // Any non-zero result during load-more, 97 included, marks the footer failed,
                    // and because pageNum did not move, a retry requests the same page.
                    if (entity.getResult() != 0 && !isRefresh) {
                        adapter.loadMoreFail();
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // These run after every parsed or null response, so the spinner always stops and
                // load-more is always re-enabled.
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);

            }
        });
    }

    private void setData(AssignRecordEntity entity) {
        // This runs before the null check, so a page that carries no list still moves on: after
        // page 1 succeeds, the next load-more asks for page 2.
        pageNum++;//页码

        int realNum = 0;//这一页的记录条数（按月分组，不是月数）
        // When the list is null, neither loadMoreEnd nor loadMoreComplete is called, and the
        // footer keeps its previous state.
        if (entity.getList() != null) {
            // Example: months with 12 and 5 records add 2 headers and 17 child rows to infos,
            // leaving realNum at 17.
            for (int i = 0; i < entity.getList().size(); i++) {
                AssignRecordEntity.ListBeanX list = new AssignRecordEntity.ListBeanX(true, entity.getList().get(i).getMonth());
                infos.add(list);
                for (AssignRecordEntity.ListBeanX.ListBean allChildBean : entity.getList().get(i).getList()) {
                    AssignRecordEntity.ListBeanX childList = new AssignRecordEntity.ListBeanX(allChildBean);
                    infos.add(childList);
                    realNum++;
                }
            }

            // On refresh infos was cleared beforehand (or was still empty on the first load), so
            // setNewData shows exactly this page.
            if (isRefresh) {
                adapter.setNewData(infos);
            } else {
                if (infos.size() > 0) {
                    adapter.notifyDataSetChanged();//infos 就是适配器的数据，上面已加入分组
                }
            }

            // With realNum 17 under pageSize 20 the list ends. loadMoreEnd(true) after a refresh
            // hides the footer, while loadMoreEnd(false) after a load-more keeps the end-of-list
            // footer showing.
            if (realNum < pageSize) {
                adapter.loadMoreEnd(isRefresh);//加载结束
            } else {
                adapter.loadMoreComplete();//关闭加载更多
            }
        }
    }
}
