/*
 * Shows a privileges screen with a banner, a three-column grid of tool entries loaded from the
 * server for the device's location, and an optional server notice dialog. On creation it binds the
 * views, asks for location permission, starts a Baidu location client and separately fetches the
 * notice. The location listener stores the coordinates in lat and lng, then calls loadData, which
 * posts them to the "tools" endpoint and refills toolsInfo, the list the grid adapter holds.
 * Pull-to-refresh restarts location, so every refresh goes through a new fix before the grid
 * reloads.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.activity.OilActivity;
import com.synerel.housekeeper.ymtx.adapter.HomeBannerAdapter;
import com.synerel.housekeeper.ymtx.adapter.MyRecyclerViewAdapter;
import com.synerel.housekeeper.ymtx.adapter.MyRecyclerViewAdapter1;
import com.synerel.housekeeper.ymtx.bean.PrivilegeEntity;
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

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Acts as its own click listener and as the EasyPermissions callback target, so permission
 * outcomes arrive through onPermissionsGranted and onPermissionsDenied here.
 */
public class PrivilegeFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private SwipeRefreshLayout refefreshLayout;
    private LinearLayout frameLayout;
    private View line;
    private HomeBannerAdapter homeBannerAdapter;
    private RollPagerView bannerVp;
    private TextView oilTypeTxt;
    private TextView nameTxt;
    private TextView distanTipsTxt;
    private TextView oilNameTxt;
    private TextView oilAddressTv;
    private TextView distanceTv;
    private TextView oilPriceTv;
    private TextView bennifitTv;
    private TextView bpriceTv;
    private ImageView loadingIv;
    private Button okBtn;
    private RecyclerView recycleviewPri;
    private MyRecyclerViewAdapter1 adapter;
    /**
     * The same list instance is handed to the grid adapter, so it must be changed in place (clear
     * and addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<PrivilegeEntity.ToolsBean> toolsInfo;
    private ColorPointHintView hintView;
    /**
     * Request code passed with the location permission request, so EasyPermissions can route the
     * result back under this code.
     */
    private final int RC_GPS_AND_LOCATION = 3;
    private boolean isRefresh = false;
    private LocationListener myListener;
    public LocationClient mLocationClient = null;
    private String region = "";
    /**
     * Both coordinates start as the text form of Double.MIN_VALUE ("4.9E-324") and stay that way
     * until a usable fix arrives; loadData and the OilActivity intent send whatever text is stored
     * here.
     */
    private String lat = Double.MIN_VALUE + "";
    private String lng = Double.MIN_VALUE + "";
    private LinearLayout priceLine;
    private NestedScrollView scrollView_top;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privilege2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must run first, because the refresh listener, the network callbacks and setData
        // all use the fields it assigns; startLocation runs right after the permission request
        // without waiting for its result.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        requiresPermission();
        startLocation();
        loadNoticeData();
    }

    private void initData() {
    }

    private void initView(View view) {
        refefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refefresh_layout);
        frameLayout = (LinearLayout) view.findViewById(R.id.frame_layout);
        bannerVp = (RollPagerView) view.findViewById(R.id.banner_vp);
        oilTypeTxt = (TextView) view.findViewById(R.id.oil_type_txt);
        nameTxt = (TextView) view.findViewById(R.id.name_txt);
        line = view.findViewById(R.id.line);
        distanTipsTxt = (TextView) view.findViewById(R.id.distan_tips_txt);
        oilNameTxt = (TextView) view.findViewById(R.id.oil_name_txt);
        oilAddressTv = (TextView) view.findViewById(R.id.oil_address_tv);
        distanceTv = (TextView) view.findViewById(R.id.distance_tv);
        priceLine = (LinearLayout) view.findViewById(R.id.price_line);
        oilPriceTv = (TextView) view.findViewById(R.id.oil_price_tv);
        bennifitTv = (TextView) view.findViewById(R.id.bennifit_tv);
        bpriceTv = (TextView) view.findViewById(R.id.bprice_tv);
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        recycleviewPri = (RecyclerView) view.findViewById(R.id.recycleview_pri);
        loadingIv = (ImageView) view.findViewById(R.id.loading_iv);
        scrollView_top = (NestedScrollView) view.findViewById(R.id.scrollView_top);

        okBtn.setOnClickListener(this);
        distanceTv.setOnClickListener(this);
        scrollView_top.setHorizontalFadingEdgeEnabled(false);// 取消水平渐变边框
        scrollView_top.setVerticalFadingEdgeEnabled(false);// 取消竖直渐变边框

        bpriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        //刷新
        refefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_6));
        // Sets the spinner and restarts location; the spinner is only cleared later, in loadData's
        // failure or response callbacks once the new fix has triggered a reload.
        refefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                refefreshLayout.setRefreshing(true);
                startLocation();
            }
        });

        //轮播
        hintView = new ColorPointHintView(getActivity(), Color.parseColor("#F08300"), Color.parseColor("#ffffff"));
        bannerVp.setHintView(hintView);
        homeBannerAdapter = new HomeBannerAdapter(getActivity(), new ArrayList<PrivilegeEntity.BannertopBean>(), bannerVp);
        bannerVp.setAdapter(homeBannerAdapter);
        bannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

        //特权
        recycleviewPri.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        toolsInfo = new ArrayList<>();
        adapter = new MyRecyclerViewAdapter1(getActivity(), toolsInfo);
        recycleviewPri.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An entry whose cate is "app" opens the native OilActivity with the current
                // coordinate strings; any other entry opens its url in the web activity with an
                // empty title.
                if ("app".equals(toolsInfo.get(position).getCate())) {
                    Intent intent = new Intent(getActivity(), OilActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String webUrl = toolsInfo.get(position).getUrl();
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    // Adds the stored ssid as a query parameter, choosing the separator by whether
                    // a query already exists: "/p?a=1" becomes "/p?a=1&ssid=abc", "/p" becomes
                    // "/p?ssid=abc".
                    if (webUrl.contains("?")) {
                        webUrl = webUrl + "&" + "ssid=" + ssid;
                    } else {
                        webUrl = webUrl + "?" + "ssid=" + ssid;
                    }
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Fetches the home notice once per view creation with no parameters. A result of 0 with a
     * non-empty notice shows it in a dialog, any other result toasts the server's msg, and a
     * network failure toasts and clears the refresh spinner.
     */
    private void loadNoticeData() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "index_gethome");
        RequestParams requestParams = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String error) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int result = jsonObject.optInt("result");
                    if (result == 0) {
                        // getString throws JSONException when the key is absent; the catch below
                        // then just prints the trace and no dialog or toast appears.
                        if (!TextUtils.isEmpty(jsonObject.getString("notice"))) {
                            PromptDialog(jsonObject.getString("notice"));
                        }
                    } else {
                        ToastUtil.showShort(getActivity(), jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the current lat and lng strings to the "tools" endpoint and parses the reply with Gson
     * into PrivilegeEntity.
     */
    private void loadData() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "tools");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("lat", lat);
        requestParams.addBodyParameter("lng", lng);
        HttpUtilNew.send(getActivity(), urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String error) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String content) {
                PrivilegeEntity infos = new Gson().fromJson(content, PrivilegeEntity.class);
                if (infos != null) {
                    // Result 0 refreshes the grid; result 97 passes the stored card number and
                    // password, with the value 2, to HelpInfo.tosumbitData; other results change
                    // nothing on screen.
                    if (infos.getResult() == 0) {
                        setData(infos);
                    } else if (infos.getResult() == 97) {
                        String cardNo = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardPwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardNo, cardPwd);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // Reached for every parsed response, null or not, so the pull-to-refresh spinner
                // stops after each reload.
                refefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * A null tools list leaves the grid as it was instead of emptying it; otherwise the contents
     * are replaced in place and the adapter is told to redraw.
     */
    private void setData(PrivilegeEntity infos) {
        if (infos.getTools() != null) {
            toolsInfo.clear();
            toolsInfo.addAll(infos.getTools());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    /**
     * Builds a one-button dialog titled "公告" showing the server notice; the button's listener adds
     * no action of its own.
     */
    private void PromptDialog(String content) {
        OneButtonAlertDialog alertDialog = new OneButtonAlertDialog(getActivity()).builder();
        alertDialog.setContent("公告", content, "我知道了");
        alertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Both branches request the fine and coarse location pair under RC_GPS_AND_LOCATION: the first
     * gives only a rationale string, the second a built request with confirm and cancel button
     * text.
     */
    private void requiresPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Have permissions, do the thing!
            EasyPermissions.requestPermissions(this, "需要定位和GPS权限", RC_GPS_AND_LOCATION, perms);
        } else {

            // Ask for both permissions
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_GPS_AND_LOCATION, perms)
                            .setRationale("需要定位和GPS权限")
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .build());
        }


    }

    /**
     * Only when a permission was permanently denied does it offer the app settings dialog; an
     * ordinary denial shows nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("需要定位和GPS权限")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .build()
                    .show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the raw result to EasyPermissions is what makes onPermissionsGranted and
        // onPermissionsDenied get called at all.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Each call builds a fresh LocationClient and listener and overwrites both fields, asking for
     * address data with the fix; the listener stops the client after its first report.
     */
    private void startLocation() {
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * One-shot listener: each start of the client leads to exactly one loadData call.
     */
    class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // When the reported latitude equals the Double.MIN_VALUE text, the previous lat and
            // lng are kept, so the first load without a fix still sends "4.9E-324".
            if (!(Double.MIN_VALUE + "").equals(location.getLatitude() + "")) {// 4.9E-324 == Double.MIN_VALUE
                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
            }
            // Called whether or not the fix was usable, so the grid always reloads and the refresh
            // spinner is always released.
            loadData();

            // Stops updates after the first report, so a later refresh needs startLocation again
            // to get a new fix.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }
}
