package com.synerel.housekeeper.ymtx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优选分类Tab适配器，标题为各分类的name
 */
public class OptimizationAdapter extends TabAdapter {

    public OptimizationAdapter(FragmentManager fm, List<Fragment> fragmentList, List<HashMap<String, String>> tabsInfo) {
        super(fm, fragmentList, getTitles(tabsInfo));
    }

    private static List<String> getTitles(List<HashMap<String, String>> tabsInfo) {
        List<String> titleList = new ArrayList<>();
        for (HashMap<String, String> map : tabsInfo) {
            titleList.add(map.get("name"));
        }
        return titleList;
    }
}
