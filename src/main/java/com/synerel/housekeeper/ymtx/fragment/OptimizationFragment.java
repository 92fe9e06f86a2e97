/*
 * Builds a tabbed category screen with one pager page per category returned by the server.
 * loadData requests "gettbkcate", and parserData turns the returned "list" into goodsInfo maps.
 * initData then creates one FragmentFuYong per category id and binds pages and tabs through
 * OptimizationAdapter. The root view is inflated once and cached in mView, and it is reused on
 * later onCreateView calls. A RefreshDataEvent of type 7 posted on EventBus reruns the whole load;
 * registration is guarded in onCreateView and removed in onDestroy.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.SearchListActivity;
import com.synerel.housekeeper.ymtx.adapter.OptimizationAdapter;
import com.synerel.housekeeper.ymtx.bean.RefreshDataEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:优化宝贝主页面
 */

public class OptimizationFragment extends BaseFragment {

    private View mView;
    private static final String STATE_SAVE_IS_HIDDEN = "CCB_IS_HIDDEN";
    private TabLayout tablayout_optimlist;//类型
    private ViewPager viewpager_optimlist;//具体页面
    /**
     * Page i of fragmentList belongs to category goodsInfo[i]; the two lists are rebuilt together
     * on every reload so the indices keep matching.
     */
    private List<Fragment> fragmentList = new ArrayList<>();//装载具体页面的集合
    private List<HashMap<String,String>> goodsInfo = new ArrayList<>();//Tablay的类型
    private LinearLayout li_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run several times while the registration lasts until onDestroy, and
        // EventBus rejects registering the same subscriber twice, so the check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A cached view that is still attached to its old container must be detached first,
        // because Android refuses to add a view that already has a parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_optimization, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tablayout_optimlist = (TabLayout) view.findViewById(R.id.tablayout_optimlist);
        viewpager_optimlist = (ViewPager) view.findViewById(R.id.viewpager_optimlist);
        li_search = (LinearLayout) view.findViewById(R.id.li_search);

        // onViewCreated runs for every returned view, including the cached one, so each view
        // recreation fetches the categories again and rebuilds the pager.
        loadData();
    }

    //注册eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent event){
        // Only event type 7 concerns this screen; other refresh types are ignored.
        if (7 == event.getType()){
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData(){
        URLData urlData = UrlConfigManager.getURLData(getActivity(),"gettbkcate");
        RequestParams params = new RequestParams();

        // The request carries no body parameters.
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String content) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(final String content) {
                try {
                    JSONObject mJson = new JSONObject(content);
                    // result 0 means success. result 97 passes the stored card number and password
                    // to HelpInfo.tosumbitData and does not reload the list here. Any other code
                    // shows the server's "msg"; if "msg" is absent, the JSONException is only
                    // printed.
                    if (mJson.optInt("result") == 0) {
                        parserData(content);
                    } else if (mJson.optInt("result") == 97){
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(getActivity(), mJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**解析数据
     */
    private void parserData(String content){
        // An empty response changes nothing. A response without a "list" array throws before
        // initData is reached, so the existing tabs stay on screen.
        if (!TextUtils.isEmpty(content)){
            try {
                JSONObject mJson = new JSONObject(content);
                goodsInfo = new ArrayList<>();
                JSONArray jsonArry = mJson.getJSONArray("list");
                for (int i = 0; i < jsonArry.length();i++){
                    JSONObject jsonObject = jsonArry.getJSONObject(i);
                    HashMap<String,String> map = new HashMap<>();
                    map = HelpClass.getMap(jsonObject);
                    goodsInfo.add(map);
                }
                initData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initData(){
        // 每次重新加载时与goodsInfo保持一致
        fragmentList = new ArrayList<>();
        for (int i = 0; i < goodsInfo.size();i++) {
            // Each page is created from the category's "id" value alone.
            Fragment fragment = FragmentFuYong.newInstance(goodsInfo.get(i).get("id"));
            fragmentList.add(fragment);
        }
        // Tabs are linked to the pager before the adapter is set, so the TabLayout picks up the
        // adapter when it arrives and builds its tabs from it.
        tablayout_optimlist.setupWithViewPager(viewpager_optimlist);
        // getChildFragmentManager nests the category pages under this fragment, so their lifecycle
        // follows this fragment's lifecycle.
        OptimizationAdapter optAdapter = new OptimizationAdapter(getChildFragmentManager(), fragmentList, goodsInfo);
        viewpager_optimlist.setAdapter(optAdapter);
        tablayout_optimlist.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Setting the listener on each reload replaces the previous one, so only one search click
        // handler is active.
        li_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentSearch = new Intent(getActivity(),SearchListActivity.class);
                startActivity(intentSearch);
            }
        });
    }
}
