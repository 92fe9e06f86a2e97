/*
 * Shows a paged list of nearby businesses, and only outside events drive its loading. A
 * RefreshEvent of type 2 on EventBus supplies a region, resets paging and fetches page 1 from the
 * "nearsearch" endpoint. The adapter's load-more callback then fetches later pages for the same
 * region. Gson parses each response and setData replaces or appends rows, then decides whether
 * load-more continues. Creating the view requests nothing, and tapping a row opens its URL in
 * HtmlActivity_RightShow1 with an empty title.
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
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.adapter.BusinessesRvAdapter;
import com.synerel.housekeeper.ymtx.bean.BusinessesEntity;
import com.synerel.housekeeper.ymtx.bean.RefreshEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.Logger;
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
 *  附近商家复用的fragment
 *
 */

public class BusinessesFragment extends BaseFragment {
    /**
     * Page number sent with the next request. It starts at 1, a type-2 event resets it to 1, and
     * it rises by one after every parsed response.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private BusinessesEntity entity;
    private BusinessesRvAdapter adapter;
    private List<BusinessesEntity.ListBean> infos;
    /**
     * True for a load started by an event and false for load-more. setData uses it to choose
     * between replacing and appending rows, and onFailure uses it to decide whether to report a
     * load-more failure.
     */
    private boolean isRefresh = true;

    private RecyclerView assignRecordRv;
    /**
     * Region from the last type-2 event, kept so that load-more requests query the same region.
     */
    private String region;

    private View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscription lasts as long as the
        // fragment rather than its view.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.businesses_fragment_layout, container, false);

        return root;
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

        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);

        image_nodata.setImageResource(R.mipmap.vip_list_non);
        text_nodata.setText("暂无记录");
        button_nodata.setVisibility(View.GONE);
        initData();
    }



    private void initData() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        assignRecordRv.setLayoutManager(linearLayoutManager);
        infos = new ArrayList<>();
        adapter = new BusinessesRvAdapter(R.layout.businesses_list_item, infos,getActivity());
        adapter.setEmptyView(emptyview);
        assignRecordRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                // Reads from infos, the list the adapter was built over, which setData refills in
                // place on refresh.
                intent.putExtra("webUrl",infos.get(position).getUrl());
                intent.putExtra("title","");
                startActivity(intent);
            }
        });


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Marks the request as an append and leaves pageNum as it is, so setData adds rows
                // and a failure calls loadMoreFail.
                isRefresh = false;
                loadData(region);
            }
        });
    }


    /**
     * Runs on the main thread and handles only events of type 2. The region is stored before
     * loading so that later load-more calls reuse it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshEvent event) {
        if (2 == event.getType()) {
            isRefresh = true;
            pageNum = 1;
            region = event.getMessage();
            loadData(event.getMessage());
        }
    }


    private void loadData(String region) {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "nearsearch");
        RequestParams params = new RequestParams();
        params.addBodyParameter("region", region);
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(getContext(), "网络异常，请稍后尝试");
                adapter.setEnableLoadMore(true);
                // Only a load-more failure is reported to the adapter; a failed refresh leaves the
                // current rows in place.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                entity = gson.fromJson(s, BusinessesEntity.class);
                // A null parse result only shows a toast, so pageNum does not advance and the rows
                // stay unchanged.
                if (entity != null) {
                    setData(entity);
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                adapter.setEnableLoadMore(true);
            }
        });
    }

    private void setData(BusinessesEntity entity) {
        Logger.d("asdfasdf", (entity.getList() == null ? 0 : entity.getList().size()) + "");
        int num = 0;
        // Advanced before the list is checked, so even a response with no list moves on to the
        // next page number.
        pageNum++;
        if (entity.getList() == null) {
            num = 0;
        } else {
            num = entity.getList().size();
        }
        if (entity.getList() != null) {
            // Refresh clears infos, refills it in place, then hands the same list back to the
            // adapter.
            if (isRefresh) {
                infos.clear();
                infos.addAll(entity.getList());
                adapter.setNewData(infos);
                adapter.notifyDataSetChanged();

            } else {
                // Appends only when rows already exist, so a load-more reply that arrives while
                // the list is empty adds nothing.
                if (infos.size() > 0) {
                    adapter.addData(entity.getList());
                }
            }
            // Example: a page of 7 rows is under pageSize 10 and ends loading. A full page of 10
            // also ends it once pageNum passes 10, which happens after the tenth parsed response.
            // isRefresh is passed through as the adapter's end flag.
            if (num < pageSize || pageNum>10) {
                adapter.loadMoreEnd(isRefresh);
            } else {
                adapter.loadMoreComplete();
            }
        }

    }

}
