/*
 * Shows a single-column list of featured goods from "getfinegoods", fills the city and district
 * labels from a device location fix, and opens a screen chosen by each item's jump type.
 * onViewCreated binds the views, and then three steps run in order: initData sets up the adapter
 * and the listeners, startLocation begins locating, and loadData requests the list.
 * Pull-to-refresh and a RefreshDataEvent of type 6 both run loadData again, and setData refills
 * the list object that the adapter holds. The fragment registers with EventBus when its view is
 * created; in onDestroy it stops location and unregisters.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.activity.OilActivity;
import com.synerel.housekeeper.ymtx.adapter.GoogThingRvAdapter1;
import com.synerel.housekeeper.ymtx.bean.GoodThingEntity;
import com.synerel.housekeeper.ymtx.bean.RefreshDataEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.Logger;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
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

public class GoodThingFragment1 extends BaseFragment {
    private TextView cityTxt;
    private TextView addressTxt;
    private EditText liSearch;
    private RecyclerView muenRv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GoogThingRvAdapter1 thingRvAdapter;
    private ImageView loading_iv;
    private GoodThingEntity entity;
    private List<GoodThingEntity.GoodsBean> goodsInfo;
    private boolean isRefresh = false;
    /**
     * startLocation replaces this each time it runs, after stopping the earlier client.
     */
    public LocationClient mLocationClient = null;
    private LocationListener myListener;
    /**
     * Set to "latitude,longitude" from the last fix; for example, 30.5 and 114.3 give
     * "30.5,114.3".
     */
    private String region;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodthing1, container, false);
        // The isRegistered check keeps a recreated view from registering this fragment twice,
        // because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityTxt = (TextView) view.findViewById(R.id.city_txt);
        addressTxt = (TextView) view.findViewById(R.id.address_txt);
        liSearch = (EditText) view.findViewById(R.id.li_search);
        muenRv = (RecyclerView) view.findViewById(R.id.muen_rv);
        loading_iv = (ImageView) view.findViewById(R.id.loading_iv);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.black_17));
        addressTxt.setSelected(true);
        // initData must come before loadData, because the response callback fills the list and the
        // adapter that initData creates.
        initData();
        startLocation();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the client ends any pending fix before the fragment goes away, and
        // unregistering ends delivery of RefreshDataEvent.
        mLocationClient.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each fix updates the labels, and then the client is stopped, so each startLocation call uses
     * a single fix.
     */
    class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            //获取url编码后的地址信息
            String addrStr = location.getAddrStr();
            //获取国家信息
            String country = location.getCountry();
            //获取省份信息
            String province = location.getProvince();
            //获取城市信息
            String city = location.getCity();
            //获取区县信息
            String district = location.getDistrict();
            //获取街道信息
            String street = location.getStreet();
            Logger.d("GoodThingFragment1", latitude + "," + longitude + city + "  district= " + district + "  addr=  " + addrStr);
            // The city goes to cityTxt and the district to addressTxt; the other fields are only
            // logged.
            cityTxt.setText(city);
            addressTxt.setText(district);
            region = latitude + "," + longitude;
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

    private void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();//视图重建时停下上一个
        }
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        myListener = new LocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();        //设置定位参数
        // Address lookup is turned on so the fix carries the city and district shown in the
        // labels.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        //启动LocationClient进行定位
        mLocationClient.start();
    }

    private void initData() {
        muenRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        goodsInfo = new ArrayList<>();
        thingRvAdapter = new GoogThingRvAdapter1(getActivity(), goodsInfo);
        muenRv.setAdapter(thingRvAdapter);
        thingRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item taps are dispatched on jumptype: "3" opens a web page, "1" opens commodity
                // details by goodsid, "4" opens OilActivity with cate "cdz", and "2" opens
                // OilActivity without extras. Any other value does nothing.
                if ("3".equals(goodsInfo.get(position).getJumptype())) {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    //这里需要判断一下  原链接有没有带 ？ 如果有就用&  如不带就用？
                    String appurl = goodsInfo.get(position).getAppurl();
                    // The ssid is appended with the right separator; for example, "page?a=1"
                    // becomes "page?a=1&ssid=…" and "page" becomes "page?ssid=…".
                    if (appurl.contains("?")) {
                        intent.putExtra("webUrl", appurl + "&ssid=" + ssid);
                    } else {
                        intent.putExtra("webUrl", appurl + "?" + "ssid=" + ssid);
                    }
                    intent.putExtra("title", "");
                    startActivity(intent);
                } else if ("1".equals(goodsInfo.get(position).getJumptype())){
                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    intent.putExtra("goodsid", goodsInfo.get(position).getGoodsid());
                    startActivity(intent);
                }else if("4".equals(goodsInfo.get(position).getJumptype())){
                    Intent intent = new Intent(getActivity(), OilActivity.class);
                    intent.putExtra("cate","cdz");
                    startActivity(intent);
                }else if("2".equals(goodsInfo.get(position).getJumptype())){
                    Intent intent = new Intent(getActivity(), OilActivity.class);
                    startActivity(intent);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting isRefresh makes loadData skip the full-screen GIF, so only the swipe
                // spinner shows.
                isRefresh = true;
                swipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
        liSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search box only shows a toast; no search is started.
                ToastUtil.showShort(getActivity(),"正在维护...");
            }
        });
    }

    /*
    *
    * 接收Eventbus消息。
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent event) {
        // Only type 6 triggers a reload here; events of any other type are ignored.
        if (6 == event.getType()) {
            isRefresh = true;
            swipeRefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    private void loadData() {
        // Once a refresh or a type-6 event has set isRefresh, later loads no longer show the GIF,
        // because the shown code never clears the flag.
        if (!isRefresh) {
            loading_iv.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.loading_gif).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loading_iv);
        }
        URLData mData = UrlConfigManager.getURLData(getActivity(), "getfinegoods");
        RequestParams params = new RequestParams();
        // No body parameters are sent, so the whole list comes back in one response, without
        // paging.
        HttpUtilNew.send(getActivity(), mData, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                // Gson returns null for an empty body; that case takes the else branch and shows
                // the network toast.
                entity = gson.fromJson(result, GoodThingEntity.class);
                if (null != entity) {
                    if (entity.getResult() == 0) {
                        setData(entity);
                    } else if (entity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                    }
                }else {
                    ToastUtil.showShort(getActivity(),"网络异常，请稍后尝试");
                }
                // Both indicators are reset on every response path, whether the result was a
                // success or an error code.
                swipeRefreshLayout.setRefreshing(false);
                loading_iv.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(getActivity(),"网络异常，请稍后尝试");
                swipeRefreshLayout.setRefreshing(false);
                loading_iv.setVisibility(View.GONE);
            }


        });
    }

    private void setData(GoodThingEntity entity) {
        // When goods is null, the current rows stay. Otherwise the list the adapter holds is
        // cleared and refilled in place, so notifyDataSetChanged is enough to show the new rows.
        if (entity.getGoods() != null) {
            goodsInfo.clear();
            goodsInfo.addAll(entity.getGoods());
            thingRvAdapter.notifyDataSetChanged();
        }
    }

}
