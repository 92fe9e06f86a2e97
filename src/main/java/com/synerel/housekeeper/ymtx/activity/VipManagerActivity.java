package com.synerel.housekeeper.ymtx.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.TabFragmentPagerAdapter;
import com.synerel.housekeeper.ymtx.fragment.AssignRecordFragment;
import com.synerel.housekeeper.ymtx.fragment.VipListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的VIP：VIP会员、指派记录
 */
public class VipManagerActivity extends BaseActivity {

    private TextView vipTab, assignTab;
    private ViewPager vipVp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_manager);
        setTitleShow("我的VIP");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        vipTab = (TextView) findViewById(R.id.vip_tab);
        assignTab = (TextView) findViewById(R.id.assign_tab);
        vipVp = (ViewPager) findViewById(R.id.vip_vp);

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new VipListFragment());
        fragments.add(new AssignRecordFragment());
        vipVp.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        vipTab.setOnClickListener(this);
        assignTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.vip_tab:
                vipVp.setCurrentItem(0);
                break;
            case R.id.assign_tab:
                vipVp.setCurrentItem(1);
                break;
        }
    }
}
