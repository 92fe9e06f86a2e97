/*
 * Shows a paged list of records under a header of balance totals and counts, all loaded from the
 * "getagentaccount" endpoint. initViews inflates the header and the empty view, then initData
 * wires the RecyclerView adapter, the load-more listener and the pull-to-refresh listener. Each
 * listener sets isRefresh and calls loadData, which posts the current pageNum. A response with
 * result 0 goes through setData, which fills the header, replaces or appends rows depending on
 * isRefresh, advances pageNum and tells the adapter whether more pages exist. The parsed response
 * stays in a field so the withdraw button can pass its total to the next screen.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.InvestRecordAdapter;
import com.synerel.housekeeper.ymtx.bean.InvestRecordEntity;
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
 * 收益明细列表
 */

public class InvestRecordActivity extends BaseActivity {
    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-to-refresh, and is advanced only
     * by setData, so a failed request leaves it unchanged and a retry asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Never sent to the server; it is only compared with the returned row count, so a page with
     * fewer than 20 rows is treated as the last one.
     */
    private int pageSize = 20;
    /**
     * True when the pending request should replace the list (first load or pull-to-refresh), false
     * when it should append (load-more); it also decides whether a failure is reported with
     * loadMoreFail.
     */
    private boolean isRefresh = true;
    /**
     * Limits the full-screen loading view to the first request; both callbacks clear it.
     */
    private boolean isFirstLoad = true;

    private View head;
    private TextView withdrawBtn;//提现
    private TextView moneyTxt;//可提现余额
    private TextView todayInvestTxt, monthInvestTxt;//今日返现，本月返现
    private LinearLayout recomendBtn;//我的代理
    private TextView recomendNumsTxt;
    private LinearLayout vipBtn;//我的VIP
    private TextView vipNumsTxt;//我的VIP人数

    private RecyclerView investRv;
    private List<InvestRecordEntity.DataBean.ListBean> infos;
    private InvestRecordAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;

    /**
     * Holds the last parsed response even when its result is non-zero, and stays null until a
     * response parses; the withdraw click checks it before reading the total.
     */
    private InvestRecordEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_record);
        setTitleShow("收益明细");
        setRightBtnShow("货单审核");
        ll_head.setBackgroundColor(getResources().getColor(R.color.gray_2));

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Inflated without a parent because initData adds it as the adapter header, so it scrolls
        // with the rows.
        head = LayoutInflater.from(this).inflate(R.layout.invest_record_head, null);
        withdrawBtn = (TextView) head.findViewById(R.id.withdraw_btn);
        moneyTxt = (TextView) head.findViewById(R.id.money_txt);
        todayInvestTxt = (TextView) head.findViewById(R.id.today_invest_txt);
        monthInvestTxt = (TextView) head.findViewById(R.id.month_invest_txt);
        recomendBtn = (LinearLayout) head.findViewById(R.id.recomend_btn);
        recomendNumsTxt = (TextView) head.findViewById(R.id.recomend_nums_txt);
        vipBtn = (LinearLayout) head.findViewById(R.id.vip_btn);
        vipNumsTxt = (TextView) head.findViewById(R.id.vip_nums_txt);
        investRv = (RecyclerView) findViewById(R.id.invest_rv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        emptyview = this.getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        image_nodata.setImageResource(R.mipmap.invest_record_non);
        text_nodata.setText("暂无记录");
        button_nodata.setVisibility(View.GONE);

        vipBtn.setOnClickListener(this);
        recomendBtn.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
        head_btn_right.setOnClickListener(this);

        // Must come after the lookups above, because initData uses investRv, head and
        // refreshLayout.
        initData();
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        investRv.setLayoutManager(layoutManager);

        infos = new ArrayList<>();
        adapter = new InvestRecordAdapter(this, infos);
        // With a header attached, adapter position 0 is the header and record rows start at
        // position 1.
        adapter.addHeaderView(head);
        investRv.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Appends the next page; pageNum already points past the last loaded page.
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
                // Load-more is switched off while a refresh runs so both requests can't overlap;
                // each callback switches it back on.
                adapter.setEnableLoadMore(false);
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_btn_right://货单审核
                Intent intent = new Intent(this, ShippingListActivity.class);
                startActivity(intent);
                break;
            case R.id.withdraw_btn://提现（余额还没取到时不去）
                // Before the first response, or if the data is missing, the tap does nothing.
                if (entity != null && entity.getData() != null) {
                    Intent intent1 = new Intent(this, ApplyWithdrawalActivity.class);
                    intent1.putExtra("gold", entity.getData().getTotalmoney());
                    startActivity(intent1);
                }
                break;
            case R.id.recomend_btn://我的代理
                startActivity(new Intent(this, AgentListActivity.class));
                break;
            case R.id.vip_btn://我的VIP
                startActivity(new Intent(this, VipManagerActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        if (isFirstLoad) {
            showLoadingView(true);
        }

        URLData urlData = UrlConfigManager.getURLData(this, "getagentaccount");
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", pageNum + "");

        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String t) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which falls into the toast branch below.
                entity = gson.fromJson(t, InvestRecordEntity.class);

                if (entity != null) {

                    // 0 shows the data; 97 calls HelpInfo.tosumbitData with mode 2 and the stored
                    // "cardno" and "cardpwd" preferences; any other code shows nothing.
                    if (entity.getResult() == 0) {
                        setData(entity);
                    } else if (entity.getResult() == 97) {
                        String userphone = PreferencesUtils.getString(InvestRecordActivity.this, "cardno", "");
                        String logintoken = PreferencesUtils.getString(InvestRecordActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(InvestRecordActivity.this, 2, userphone, logintoken);
                    }

                } else {


                    ToastUtil.showShort(InvestRecordActivity.this, "网络异常，请稍后尝试");
                }
                // Only a failed load-more is reported to the adapter. Example: page 3 returns
                // result 5, so loadMoreFail runs and pageNum stays 3, and the next load-more asks
                // for page 3 again.
                if (!isRefresh && (entity == null || entity.getResult() != 0)) {
                    adapter.loadMoreFail();
                }

                // Runs after every parsed or unparsed response, so the spinner and load-more state
                // never stay stuck.
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                isFirstLoad = false;
                showLoadingView(false);
            }

            @Override
            public void onFailure(Exception e, String errorInfo) {
                ToastUtil.showShort(InvestRecordActivity.this, "网络异常，请稍后尝试");
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                isFirstLoad = false;
                showLoadingView(false);
            }
        });
    }

    private void setData(InvestRecordEntity info) {
        // Advances even when the page is empty. Example: a refresh requests page 1 and on success
        // pageNum becomes 2, so the next load-more requests page 2.
        pageNum += 1;

        if (info.getData() != null) {
            moneyTxt.setText("¥" + info.getData().getTotalmoney());
            todayInvestTxt.setText("¥" + info.getData().getTodaymoney());
            monthInvestTxt.setText("¥" + info.getData().getMonthmoney());
            recomendNumsTxt.setText(info.getData().getAgentnum());
            vipNumsTxt.setText(info.getData().getMembernum());

            // A null list counts as 0 rows, which ends paging below.
            int size = info.getData().getList() == null ? 0 : info.getData().getList().size();

            if (info.getData().getList() != null) {

                if (isRefresh) {
                    // A refresh replaces all rows even with an empty list; a load-more appends
                    // only when rows arrived.
                    adapter.setNewData(info.getData().getList());

                } else {

                    if (size > 0) {
                        adapter.addData(info.getData().getList());
                    }
                }
            }


            // Example: 20 rows gives loadMoreComplete and paging goes on; 7 rows gives
            // loadMoreEnd. Passing isRefresh as the gone flag hides the end footer after a
            // refresh. When getData() is null, neither call is made.
            if (size < pageSize) {
                adapter.loadMoreEnd(isRefresh);
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

}
