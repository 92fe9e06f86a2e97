/*
 * Builds a home screen of offers: a top banner pager, two horizontal coupon lists, a four-column
 * tool grid and a middle ad image, all filled from one "home" request parsed into PrivilegeEntity.
 * onViewCreated fixes the order: views and adapters first, then the location permission request,
 * the home data and the notice. Each adapter is built over a list field that setData later clears
 * and refills in place, so click handlers index the same lists the adapters show. A location fix
 * stores lat/lng strings for OilActivity and reloads the home data, and EventBus events of type 5
 * reload it too.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.activity.OilActivity;
import com.synerel.housekeeper.ymtx.activity.PopularPrivilegeActivity;
import com.synerel.housekeeper.ymtx.adapter.HomeBannerAdapter;
import com.synerel.housekeeper.ymtx.adapter.HomeMoviceRvAdapter;
import com.synerel.housekeeper.ymtx.adapter.HomeShopAdapter;
import com.synerel.housekeeper.ymtx.adapter.MyRecyclerViewAdapter;
import com.synerel.housekeeper.ymtx.adapter.MyRecyclerViewAdapter1;
import com.synerel.housekeeper.ymtx.bean.PrivilegeEntity;
import com.synerel.housekeeper.ymtx.bean.RefreshDataEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.dialog.OneButtonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Handles clicks on the middle ad image itself and receives EasyPermissions results for the
 * location request.
 */
public class PrivilegeFragment1 extends BaseFragment implements  View.OnClickListener,EasyPermissions.PermissionCallbacks{
    private RollPagerView bannerVp;
    private ImageView loadingIv;
    /**
     * Backs homeBannerAdapter; the banner click handler indexes this same list, so a pager
     * position maps straight to an element here.
     */
    private List<PrivilegeEntity.BannertopBean> bannerInfos ;
    private ColorPointHintView hintView;
    private MyRecyclerViewAdapter1 adapter;
    private ImageView advImg1;
    private RecyclerView recycleviewPri;
    private RecyclerView recycleviewMore;
    private SwipeRefreshLayout refefreshLayout;
    private List<PrivilegeEntity.ToolsBean> toolsInfo ;
    private HomeBannerAdapter homeBannerAdapter;
    private HomeShopAdapter homeShopAdapter;
    private HomeMoviceRvAdapter homeMoviceRvAdapter;

    /**
     * Holds the list of the first couponlist group (index 0), shown in recycleviewMore.
     */
    private List<PrivilegeEntity.CouponlistBean.ListBean> bannerbotBeanList;
    /**
     * Holds the list of the second couponlist group (index 1), shown in recyclerviewMovice.
     */
    private List<PrivilegeEntity.CouponlistBean.ListBean> moviceList;
    private NestedScrollView scrollView_top; // 滚动控件
    /**
     * Last parsed home response; it stays null until a response arrives, and the middle ad click
     * reads its bannermid URL.
     */
    private PrivilegeEntity entity;
    private TextView textTips1; // 提示文字
    private LinearLayout frameLayout,priceLine;
    private TextView nameTxt,distanTipsTxt;
    private View line;
    private RecyclerView recyclerviewMovice;
    /**
     * Request code that ties requiresPermission to the EasyPermissions callbacks.
     */
    private final int RC_GPS_AND_LOCATION = 3;
    private boolean isRefresh = false;
    /**
     * Created only in startLocation, so it stays null if permission is never granted; onDestroy
     * checks for that.
     */
    public LocationClient mLocationClient = null;
    private LocationListener myListener;
    private String region = "";
    /**
     * Starts as the string form of Double.MIN_VALUE, the same text the listener treats as "no
     * fix". Until a valid fix arrives, OilActivity is given this text as lat and lng.
     */
    private String lat = "4.9E-324",lng = "4.9E-324";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privilege1, container, false);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // while the fragment lives, so the check guards a second registration; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before loadData, because the response handler writes into the lists
        // and adapters that initView creates.
        initView(view);
        initData();
        // Permission handling is asynchronous, so loadData starts at once without waiting for
        // location.
        requiresPermission();
        loadData();
        loadNoticeData();
    }

    private void initView(View view) {
        refefreshLayout = view.findViewById(R.id.refefresh_layout);
        frameLayout = view.findViewById(R.id.frame_layout);
        bannerVp = view.findViewById(R.id.banner_vp);
        nameTxt = view.findViewById(R.id.name_txt);
        line = view.findViewById(R.id.line);
        distanTipsTxt = view.findViewById(R.id.distan_tips_txt);
        priceLine = view.findViewById(R.id.price_line);
        recycleviewPri = view.findViewById(R.id.recycleview_pri);
        loadingIv = view.findViewById(R.id.loading_iv);
        advImg1 = view.findViewById(R.id.adv_img1);
        recycleviewMore = view.findViewById(R.id.recycleview_more);
        recyclerviewMovice = view.findViewById(R.id.recycleview_movice);
        advImg1.setOnClickListener(this);
        scrollView_top = view.findViewById(R.id.scrollView_top);
        textTips1 = view.findViewById(R.id.text_tips1);
        scrollView_top.setHorizontalFadingEdgeEnabled( false );// 设置水平渐变隐藏边框
        scrollView_top.setVerticalFadingEdgeEnabled( false );// 设置垂直渐变隐藏边框
        refefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_6));
        // Pull-to-refresh reloads only the home data; the notice request is not repeated.
        refefreshLayout.setOnRefreshListener(() -> {
            isRefresh = true;
            refefreshLayout.setRefreshing(true);
            loadData();
        });
        // 设置 banner
        bannerInfos = new ArrayList<>();
        homeBannerAdapter = new HomeBannerAdapter(getActivity(),bannerInfos,bannerVp);
        hintView =new ColorPointHintView(getActivity(), Color.parseColor("#F08300"), Color.parseColor("#ffffff"));
        bannerVp.setHintView(null);
        bannerVp.setAdapter(homeBannerAdapter);
        // Appends the stored ssid as a query parameter: "/page?id=1" becomes
        // "/page?id=1&ssid=abc", while "/page" becomes "/page?ssid=abc". An item with an empty URL
        // does nothing.
        bannerVp.setOnItemClickListener(position -> {
            String weburl = bannerInfos.get(position).getUrl();
            if(!TextUtils.isEmpty(weburl)){
                Intent intent;
                //跳转至别的界面
                intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                String ssid = PreferencesUtils.getString(getActivity(),"ssid");
                if(weburl.contains("?")){
                    weburl=weburl+"&ssid="+ssid;
                }else{
                    weburl=weburl+"?ssid="+ssid;
                }
                intent.putExtra("webUrl", weburl);
                intent.putExtra("title","");
                startActivity(intent);
            }

        });

        bannerbotBeanList = new ArrayList<>();
        homeShopAdapter = new HomeShopAdapter(getActivity(),bannerbotBeanList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleviewMore.setLayoutManager(layoutManager);
        recycleviewMore.setAdapter(homeShopAdapter);
        // Tag "1" opens the commodity detail screen by goodsid; any other tag opens appurl in the
        // web screen, with ssid appended by the same "?"/"&" rule as the banner.
        homeShopAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            PrivilegeEntity.CouponlistBean.ListBean bean = bannerbotBeanList.get(position);
            if("1".equals(bean.getTag())){
                Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                intent.putExtra("goodsid", bean.getGoodsid());
                startActivity(intent);
            }else{
                Intent intent;
                //跳转至别的界面
                intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                String weburl = bean.getAppurl();
                String ssid = PreferencesUtils.getString(getActivity(),"ssid");
                if(weburl.contains("?")){
                    weburl=weburl+"&ssid="+ssid;
                }else{
                    weburl=weburl+"?ssid="+ssid;
                }
                intent.putExtra("webUrl", weburl);
                intent.putExtra("title","");
                startActivity(intent);
            }

        });

        moviceList = new ArrayList<>();
        homeMoviceRvAdapter = new HomeMoviceRvAdapter(getActivity(),moviceList);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewMovice.setLayoutManager(layoutManager1);
        recyclerviewMovice.setAdapter(homeMoviceRvAdapter);
        // Same routing as the first coupon list, but positions index moviceList.
        homeMoviceRvAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            PrivilegeEntity.CouponlistBean.ListBean bean = moviceList.get(position);

            if("1".equals(bean.getTag())){
                Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                intent.putExtra("goodsid", bean.getGoodsid());
                startActivity(intent);
            }else{
                Intent intent;
                //跳转至别的界面
                intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                String weburl = bean.getAppurl();
                String ssid = PreferencesUtils.getString(getActivity(),"ssid");
                if(weburl.contains("?")){
                    weburl=weburl+"&ssid="+ssid;
                }else{
                    weburl=weburl+"?ssid="+ssid;
                }
                intent.putExtra("webUrl", weburl);
                intent.putExtra("title","");
                startActivity(intent);
            }


        });

        // Four columns, so tools fill rows of four in the order the server returns them.
        recycleviewPri.setLayoutManager(new GridLayoutManager(getActivity(),4));
        toolsInfo = new ArrayList<>();
        adapter = new MyRecyclerViewAdapter1(getActivity(),toolsInfo);
        recycleviewPri.setAdapter(adapter);

        // Routes by cate. "app" and "cdz" both open OilActivity with the current lat/lng strings,
        // and "cdz" also passes cate; "more" opens PopularPrivilegeActivity with tag "0". Any
        // other value opens the tool URL in the web screen with ssid appended.
        adapter.setOnItemClickListener(new MyRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PrivilegeEntity.ToolsBean bean =  toolsInfo.get(position);
                if ("app".equals(bean.getCate())) {
                    Intent intent = new Intent(getActivity(), OilActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    startActivity(intent);
                } else if("more".equals(bean.getCate())){
                    Intent intent = new Intent(getActivity(), PopularPrivilegeActivity.class);
                    intent.putExtra("tag", "0");
                    startActivity(intent);
                }else if("cdz".equals(bean.getCate())){
                    Intent intent = new Intent(getActivity(), OilActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("cate", "cdz");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String weburl = toolsInfo.get(position).getUrl();
                    String ssid = PreferencesUtils.getString(getActivity(),"ssid");
                    if(weburl.contains("?")){
                        weburl=weburl+"&ssid="+ssid;
                    }else{
                        weburl=weburl+"?ssid="+ssid;
                    }
                    intent.putExtra("webUrl", weburl);
                    intent.putExtra("title","");
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * 查询最新公告
     */
    private void loadNoticeData() {
        // Sends "index_gethome" with no parameters. With result 0 and a non-empty "notice", the
        // notice shows in a dialog; any other result toasts "msg". org.json getString throws when
        // a key is absent, so a missing notice or msg ends in the catch and shows nothing.
        URLData urlData = UrlConfigManager.getURLData(getActivity(),"index_gethome");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(),urlData,params,new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String error) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                // Failure also stops the refresh spinner, although refresh gestures never start
                // this request.
                refefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("result")==0){
                        if(!TextUtils.isEmpty(jsonObject.getString("notice"))){
                            PromptDialog(jsonObject.getString("notice"));
                        }
                    }else{
                        ToastUtil.showShort(getActivity(),jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 查询最新数据
     */
    private void loadData() {
        // Sends "home" with no parameters; the lat/lng fields are not sent with it. Every refresh,
        // EventBus reload and location fix comes through here.
        URLData urlData = UrlConfigManager.getURLData(getActivity(),"home");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(),urlData,params,new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String error) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                // Once the fragment is detached, the response is dropped before any view is
                // touched; the spinner is then left as it is.
                if (getActivity() == null) {
                    return;// 已离开这个界面
                }
                Gson gson = new Gson();
                // Gson returns null for an empty body, which is the case the else branch reports
                // as a network error.
                entity = gson.fromJson(response, PrivilegeEntity.class);
                if (entity!=null) {
                    // Result 0 fills the screen. Result 97 passes the stored card number and
                    // password to HelpInfo.tosumbitData; any other result changes nothing but the
                    // spinner.
                    if(entity.getResult() == 0){
                        setData(entity);
                    }else if(entity.getResult() == 97){
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                    }
                }else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                refefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 设置首页数据
     */
    private void setData(PrivilegeEntity entity) {
        // Replaces each section only when the response carries it, so a missing section keeps its
        // previous content. Lists are cleared and refilled rather than reassigned because the
        // adapters hold these exact list objects. The middle ad picture is then loaded as a
        // centre-cropped bitmap with the source cached on disk.
        if (entity.getTools() != null) { // 服务工具
            toolsInfo.clear();
            toolsInfo.addAll(entity.getTools());
            adapter.notifyDataSetChanged();
        }
        if(entity.getCouponlist() != null) {
            // The size checks fill each list only if its group exists: a couponlist with one group
            // refreshes the first list and leaves the second as it was.
            if(entity.getCouponlist().size() > 0 &&   entity.getCouponlist().get(0).getList() != null){

                bannerbotBeanList.clear();
                bannerbotBeanList.addAll(entity.getCouponlist().get(0).getList());
                homeShopAdapter.notifyDataSetChanged();
            }
            if(entity.getCouponlist().size() > 1 &&   entity.getCouponlist().get(1).getList() != null){
                moviceList.clear();
                moviceList.addAll(entity.getCouponlist().get(1).getList());
                homeMoviceRvAdapter.notifyDataSetChanged();
            }
        }
        // Top banners are swapped in the same in-place way, keeping banner click positions aligned
        // with the pager.
        if (entity.getBannertop() != null) {
            bannerInfos.clear();
            bannerInfos.addAll(entity.getBannertop());
            homeBannerAdapter.notifyDataSetChanged();
        }
        // 加载中部广告图
        Glide.with(getActivity())
                .load(entity.getBannermid().getPic())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .dontAnimate()
                .into(advImg1);
    }

    /**
     * 刷新数据
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent event) {
        // Runs on the main thread, so it can touch the refresh layout directly. Only type 5
        // triggers a reload; every other type is ignored.
        switch (event.getType()) {
            case 5: // 更新
                isRefresh = true;
                refefreshLayout.setRefreshing(true);
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates so the listener cannot call loadData after the fragment is
        // destroyed.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 点击中部广告
            case R.id.adv_img1:
                // Ignores taps until a response with result 0 has been stored; a failed response
                // leaves entity set but still blocks the tap.
                if (entity == null || entity.getResult() != 0) {
                    break;// 首页数据还没有取到
                }
                // Opens the middle ad's URL with ssid appended by the same "?"/"&" rule as the
                // lists.
                String weburl = entity.getBannermid().getUrl();
                Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                String ssid = PreferencesUtils.getString(getActivity(),"ssid");
                if(weburl.contains("?")){
                    weburl=weburl+"&ssid="+ssid;
                }else{
                    weburl=weburl+"?ssid="+ssid;
                }
                intent.putExtra("webUrl", weburl);
                intent.putExtra("title","");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void PromptDialog(String content) {
        // Shows the notice with the title "公告" and one "我知道了" button; the button listener adds no
        // action of its own.
        final OneButtonAlertDialog aDialog = new OneButtonAlertDialog(getActivity()).builder();
        aDialog.setContent("公告",content,"我知道了");
        aDialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        aDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    private void requiresPermission() {
        // 检查定位权限
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // With both permissions already held, EasyPermissions reports them straight to
        // onPermissionsGranted, so location starts without a prompt. Otherwise a rationale with
        // confirm and cancel buttons comes before the system request.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this, "需要定位和GPS权限",
                    RC_GPS_AND_LOCATION, perms);
        }else {
            // 申请权限
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_GPS_AND_LOCATION, perms)
                    .setRationale("需要定位和GPS权限")
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .build());
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Starts location whenever any of the requested permissions is granted; the request code
        // is not checked.
        startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads to the app-settings dialog. After a plain denial nothing
        // happens and lat/lng keep their initial text.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("需要定位和GPS权限")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .build()
                    .show();
        }
    }

    // 手动申请权限的接受
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which turns it into onPermissionsGranted or
        // onPermissionsDenied calls.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions会将权限的请求结果传给EasyPermissions.PermissionCallbacks接口
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void startLocation() {  //开始定位
        //声明LocationClient类
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        //注册监听函数
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // Asks for address data with each fix; the other options keep LocationClientOption
        // defaults.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }
    private void initData() {
    }
    /*****
     *
     * 定位结果回调
     *
     */
    class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){

            // 4.9E-324 表示未获取到有效定位
            if (! ((location.getLatitude() + "").equals("4.9E-324"))) {
                lat = "" + location.getLatitude();
                lng = "" + location.getLongitude();
            }
            // Reloads home data after every fix, valid or not, then stops the client, so only one
            // fix is taken per startLocation call.
            loadData();
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

}
