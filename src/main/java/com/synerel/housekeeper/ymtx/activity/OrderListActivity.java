/*
 * Shows the user's orders in five tabs, each backed by its own fragment in a ViewPager that is
 * linked to a TabLayout. actionStart passes a tab index as the "type" extra. initVariables reads
 * it, and initViews selects that tab once the pager and tabs are linked.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.TabAdapter;
import com.synerel.housekeeper.ymtx.fragment.AllOrderListFragment;
import com.synerel.housekeeper.ymtx.fragment.CompleteOrderFragment;
import com.synerel.housekeeper.ymtx.fragment.DelivergoodsOrderFragment;
import com.synerel.housekeeper.ymtx.fragment.RateOrderFragment;
import com.synerel.housekeeper.ymtx.fragment.paymentOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页
 */
public class OrderListActivity extends BaseActivity {

    private TabLayout tablayout_orderlist;
    private ViewPager viewpager_orderlist;
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabAdapter tabAdapter;
    /**
     * This is the tab index to open. It is 0 (the "全部" tab) when no extra is given, and -1 only
     * when the extra exists but is not an int, in which case no tab is selected.
     */
    private int mtype;

    /**
     * type must be a tab position from 0 to 4, in the order built in initViews. getTabAt returns
     * null for any other non-negative value.
     */
    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        if (getIntent().hasExtra("type")) {
            mtype = getIntent().getIntExtra("type", -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_order_list);
        setTitleShow("订单列表");

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tablayout_orderlist = (TabLayout) findViewById(R.id.tablayout_orderlist);
        viewpager_orderlist = (ViewPager) findViewById(R.id.viewpager_orderlist);
        // Titles and fragments are added in the same order and passed together to TabAdapter, so a
        // new tab needs both lists extended at the same position.
        titleList = new ArrayList<>();
        titleList.add("全部");
        titleList.add("待支付");
        titleList.add("待发货");
        titleList.add("待收货");
        titleList.add("待评价");
        AllOrderListFragment orderfragment = new AllOrderListFragment();
        paymentOrderFragment paymentfragment = new paymentOrderFragment();
        DelivergoodsOrderFragment delivergoodsfragment = new DelivergoodsOrderFragment();
        CompleteOrderFragment completefragment = new CompleteOrderFragment();
        RateOrderFragment ratefragment = new RateOrderFragment();
        fragmentList.add(orderfragment);
        fragmentList.add(paymentfragment);
        fragmentList.add(delivergoodsfragment);
        fragmentList.add(completefragment);
        fragmentList.add(ratefragment);
        tabAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewpager_orderlist.setAdapter(tabAdapter);
        tablayout_orderlist.setupWithViewPager(viewpager_orderlist);//将TabLayout和ViewPager关联起来。

        tablayout_orderlist.setTabMode(TabLayout.MODE_FIXED);//固定标签，不滑动
        // Up to three pages on each side of the current one stay built. Starting on page 0
        // therefore also builds pages 1 to 3, and page 4 is built only when approached.
        viewpager_orderlist.setOffscreenPageLimit(3);//预加载
        // Selecting happens after setupWithViewPager, so the pager moves to the chosen page as
        // well.
        if (mtype >= 0) {
            tablayout_orderlist.getTabAt(mtype).select();
        }

    }

    @Override
    protected void loadData() {
        super.loadData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

}
