/*
 * Lists shipping orders for review in a paged RecyclerView with pull-to-refresh and load-more, and
 * lets the user approve an order or open its detail page. getData requests the page held in
 * pageNum. setData then either replaces the list (refresh) or appends to it (load more), advances
 * pageNum and tells the adapter whether more pages may follow. The refresh listener, the load-more
 * listener, the approval callback and the response handlers all share isRefresh, pageNum and
 * isFirstLoad, so each caller sets them before calling getData. Approving an order posts its id
 * and, on success, reloads from page 1.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.ShippingAdapter;
import com.synerel.housekeeper.ymtx.bean.BaseResponse;
import com.synerel.housekeeper.ymtx.bean.ShippingListEntity;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 货单审核
 */
public class ShippingListActivity extends BaseActivity {
    private RecyclerView recordRv;
    private ShippingAdapter adapter;

    /**
     * Next page to request. It starts at 1, is reset to 1 on every refresh and goes up once per
     * result-0 response in setData.
     */
    private int pageNum = 1;
    /**
     * Never sent to the server. It is only the threshold in setData: a page with fewer than 20
     * items is treated as the last one.
     */
    private int pageSize = 20;
    /**
     * True when the pending request should replace the list, false when it should append. It also
     * decides whether a failed request calls loadMoreFail.
     */
    private boolean isRefresh = true;
    /**
     * Only the very first request shows the full loading view; any response or failure clears this
     * flag.
     */
    private boolean isFirstLoad = true;

    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    protected View emptyview;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the last parsed list response; each getData callback overwrites it.
     */
    private ShippingListEntity entity;
    /**
     * The list given to the adapter at construction. After a refresh, setNewData gives the adapter
     * the response's list instead.
     */
    private List<ShippingListEntity.DataBean.ListBean> dataInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_list);
        setTitleShow("货单审核");
        ll_head.setBackgroundColor(getResources().getColor(R.color.gray_2));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        recordRv = (RecyclerView) findViewById(R.id.shipping_rv);
        // Inflated without a parent and set as the adapter's empty view, with the no-records image
        // and text configured below.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));

        image_nodata.setImageResource(R.mipmap.img_record_nodata);
        text_nodata.setText("暂无记录");
        button_nodata.setVisibility(View.GONE);

        // initData must run before getData, because the response handlers use the adapter it
        // creates.
        initData();

        getData();

    }

    private void initData() {
        LinearLayoutManager layout = new LinearLayoutManager(this);
        //设置布局管理器
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recordRv.setLayoutManager(layout);

        dataInfo = new ArrayList<>();

        //获取适配器
        adapter = new ShippingAdapter(this, dataInfo);
        adapter.setEmptyView(emptyview);
        recordRv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ok_btn:
                        // The id is read from the adapter's current data at the tapped position.
                        // Approval itself waits for the confirm dialog.
                        String id = ShippingListActivity.this.adapter.getData().get(position).getId();
                        sureDialog(id);
                        break;
                    case R.id.detail_btn:
                        Intent intent = new Intent(ShippingListActivity.this, HtmlActivity_RightShow1.class);
                        // The detail address is the item's url with its id appended as a query, so
                        // url P and id 12 give "P?id=12". An empty title is passed.
                        intent.putExtra("webUrl", ShippingListActivity.this.adapter.getData().get(position).getUrl()+"?id="+ShippingListActivity.this.adapter.getData().get(position).getId());
                        intent.putExtra("title", "");
                        startActivity(intent);
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Load-more keeps pageNum as the last successful page left it and switches to
                // append mode.
                isRefresh = false;
                getData();
            }
        });

        //设置顶部刷新的点击事件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Restarts paging from the first page. Load-more is disabled so that no load-more
                // request starts during the refresh; both getData callbacks enable it again.
                pageNum = 1;

                refreshLayout.setRefreshing(true);
                //设置为上拉加载不可用
                adapter.setEnableLoadMore(false);

                getData();
            }
        });
    }

    protected void sureDialog(final String id) {
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setTitleVisable(true);
        alertDialog.setTitle("确定通过审核吗?");
        alertDialog.setMsg("");
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is approved only after the user confirms.
                accessOrder(id);
            }
        });

        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alertDialog.show();
    }

    private void getData() {
        // Later requests rely on the swipe spinner or the load-more footer instead of the full
        // loading view.
        if (isFirstLoad) {
            showLoadingView(true);
        }

        URLData urlData = UrlConfigManager.getURLData(ShippingListActivity.this, "checkorder");
        RequestParams rp = new RequestParams();
        // Only the page number is sent, as a string.
        rp.addBodyParameter("page", pageNum+"");

        HttpUtilNew.send(this, urlData, rp, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShippingListActivity.this, "网络异常，请稍后尝试");
                // A failed refresh leaves the current list as it is. Only a failed load-more marks
                // the footer as failed.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                showLoadingView(false);
                isFirstLoad = false;
            }

            @Override
            public void onResponse(String responseInfo) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, and the code below treats that the same as
                // a network error.
                entity = gson.fromJson(responseInfo, ShippingListEntity.class);

                if (entity != null) {
                    if (entity.getResult() == 0) {

                        setData(entity);
                    } else if (entity.getResult() == 97) {
                        String user = PreferencesUtils.getString(ShippingListActivity.this, "cardno", "");
                        String pwd = PreferencesUtils.getString(ShippingListActivity.this, "cardpwd", "");
                        // As on the settings screen, result 97 hands the stored cardno and cardpwd
                        // to HelpInfo.tosumbitData with 2 and leaves the list unchanged.
                        HelpInfo.tosumbitData(ShippingListActivity.this, 2, user, pwd);
                    }
                } else {
                    ToastUtil.showShort(ShippingListActivity.this, "网络异常，请稍后尝试");
                }
                // A load-more that got no usable page (null, 97 or any other non-zero code) marks
                // the footer as failed. Result 0 was already settled inside setData.
                if (!isRefresh && (entity == null || entity.getResult() != 0)) {
                    adapter.loadMoreFail();
                }

                // This cleanup runs for every response: it stops the refresh spinner, enables the
                // load-more that onRefresh turned off, and hides the first-load view.
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                showLoadingView(false);
                isFirstLoad = false;
            }
        });

    }

    private void setData(ShippingListEntity entity) {
        // pageNum goes up on every result 0, even when the page is empty or data is null.
        pageNum++;
        int size = 0;
        if (entity.getData()!= null) {
            if (entity.getData().getList() == null) {
                size = 0;
            } else {
                size = entity.getData().getList().size();
            }
            // A null list leaves the adapter unchanged but still counts as size 0 in the check
            // below.
            if (entity.getData().getList() != null) {
                if (isRefresh) {
                    adapter.setNewData(entity.getData().getList());
                } else {
                    // An empty load-more page adds nothing to the list.
                    if (size > 0) {
                        adapter.addData(entity.getData().getList());
                    }
                }
            }

            // Example: a refresh gets 20 items, so setNewData and loadMoreComplete run and pageNum
            // goes from 1 to 2. The next load-more gets 7 items; they are appended, 7 < 20 calls
            // loadMoreEnd(false) to show the end footer, and pageNum becomes 3. A first page of 7
            // calls loadMoreEnd(true), which hides the footer.
            if (size < pageSize) {
                //第一页如果不够一页就不显示没有更多数据布局
                adapter.loadMoreEnd(isRefresh);
                //加载更多结束，没有更多数据
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    private void accessOrder(String id) {
        // Posts only the order id to the "accessorder" endpoint; a network failure just shows a
        // toast.
        URLData urlData = UrlConfigManager.getURLData(ShippingListActivity.this, "accessorder");
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("id", id);

        HttpUtilNew.send(this, urlData, rp, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShippingListActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String responseInfo) {
                Gson gson = new Gson();
                BaseResponse entity = gson.fromJson(responseInfo, BaseResponse.class);

                if (entity != null) {
                    if (entity.getResult() == 0) {
                        //获取数据为0是进行数据刷新

                        isRefresh = true;
                        // A successful approval repeats the pull-to-refresh steps, so the list
                        // reloads from page 1 and the approved order's new state shows. The
                        // server's msg is then displayed.
                        pageNum = 1;

                        refreshLayout.setRefreshing(true);
                        //设置为上拉加载不可用
                        adapter.setEnableLoadMore(false);

                        getData();

                        ToastUtil.showShort(ShippingListActivity.this,entity.getMsg());
                    } else if (entity.getResult() == 97) {
                        // Result 97 is handled as in getData; the list is not reloaded.
                        String user = PreferencesUtils.getString(ShippingListActivity.this, "cardno", "");
                        String pwd = PreferencesUtils.getString(ShippingListActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ShippingListActivity.this, 2, user, pwd);
                    }
                } else {
                    ToastUtil.showShort(ShippingListActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }
}
