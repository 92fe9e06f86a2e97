package com.synerel.housekeeper.ymtx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.List;

/**
 * 品质大牌Tab适配器，标题为各品牌的name
 */
public class ClassifyAdapter extends OptimizationAdapter {

    public ClassifyAdapter(FragmentManager fm, List<Fragment> fragmentList, List<HashMap<String, String>> brandsInfo) {
        super(fm, fragmentList, brandsInfo);
    }
}
