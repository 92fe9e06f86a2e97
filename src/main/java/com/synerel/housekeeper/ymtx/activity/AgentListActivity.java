package com.synerel.housekeeper.ymtx.activity;

import android.os.Bundle;

/**
 * 我的代理：我推荐的用户（getrecuser）
 */
public class AgentListActivity extends RecommendedusersActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleShow("我的代理");
    }
}
