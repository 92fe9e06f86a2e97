package com.synerel.housekeeper.ymtx.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.WelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页（关于我们里再看一遍引导图）
 */
public class WelActivity extends BaseActivity {

    private int[] images = {R.mipmap.user_guide_one1, R.mipmap.user_guide_two1, R.mipmap.user_guide_three1, R.mipmap.user_guide_four, R.mipmap.user_guide_five};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel);
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        List<View> itemViews = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            itemViews.add(getLayoutInflater().inflate(R.layout.guild_item, null));
        }
        ((ViewPager) findViewById(R.id.wel_vp)).setAdapter(new WelAdapter(this, images, itemViews));
    }
}
