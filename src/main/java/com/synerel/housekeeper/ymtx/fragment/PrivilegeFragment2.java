/*
 * Shows a paged list of fuel stations with a banner, a row of server-defined tabs and two
 * drop-down pickers, one for fuel grade and one for sort order. onViewCreated asks for location
 * permission, wires the views and starts a Baidu location client. Each location fix either loads
 * the tab and fuel-grade data (when no tabs exist yet) or requests the station list, and then
 * stops the client. Checking a tab either opens a web page or sets curUrl, source and oilType and
 * fetches page one. The shared fields isRefresh and pageNum decide whether a list response
 * replaces the rows or is appended to them.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.synerel.housekeeper.ymtx.activity.GasInfoActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.adapter.HomeBannerAdapter1;
import com.synerel.housekeeper.ymtx.adapter.HomeOilRvAdapter;
import com.synerel.housekeeper.ymtx.adapter.OilTypeAdapter;
import com.synerel.housekeeper.ymtx.bean.HomeOilEntity;
import com.synerel.housekeeper.ymtx.bean.OilTypeEntity;
import com.synerel.housekeeper.ymtx.bean.RefreshEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.Logger;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.CustomPopWindow;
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
 * 加油清单
 */
public class PrivilegeFragment2 extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private SwipeRefreshLayout refreshLayout;
    private RadioGroup radioGroup;
    private RecyclerView oilRv;
    private ImageView loadingIv;
    private LinearLayout oilTypeLl;
    private TextView oilTypeTxt;
    private LinearLayout oilClassifyLl;
    private TextView classifyTxt;
    private RollPagerView bannerVp;
    private AppBarLayout appbarLayout;

    /**
     * Request code passed with every location permission request, so the EasyPermissions callbacks
     * carry it back as requestCode.
     */
    private final int RC_GPS_AND_LOCATION = 3;

    private List<HomeOilEntity.ListBean> oilInfos;
    private List<HomeOilEntity.BannerlistBean> bannerInfos;
    private List<OilTypeEntity.TabBean> tabInfos;
    private List<OilTypeEntity.ListBean> oilTypeInfos;

    private HomeOilRvAdapter homeOilRvAdapter;
    private ColorPointHintView hintView;
    private HomeBannerAdapter1 homeBannerAdapter;
    private View oilClassifyView;
    private CustomPopWindow oilClassifyPop;
    private CustomPopWindow oilTypePop;
    private View oilTypeView;
    private View bgClassifyView;
    private View bgView;
    private RecyclerView oilTypeRv;
    private OilTypeAdapter oilTypeAdapter;
    private TextView distanceTypeTv;
    private TextView priceTypeTv;
    /**
     * Sort order sent as the "sort" parameter, 0 or 1; it is changed only by the two options in
     * the sort popup.
     */
    private int sortType = 0;
    /**
     * Fuel grade sent as "oilNo". A tab sets it from getOilNo and the grade popup sets it from the
     * chosen item's id.
     */
    private String oilType = "92";
    /**
     * Index in oilTypeInfos of the currently checked grade item; it starts at 2 because
     * setOilTypeData pre-checks index 2.
     */
    private int typePos = 2;
    /**
     * True means the next list response replaces the rows and shows the loading image; false means
     * the response is appended as a load-more page.
     */
    private boolean isRefresh = true;
    /**
     * Page number sent with the next list request. It is reset to 1 by every tab, grade, sort,
     * refresh or location change, and advanced by setOilData after each successful page.
     */
    private int pageNum = 1;
    /**
     * A page with fewer rows than this tells the adapter there are no more pages.
     */
    private int pageSize = 10;
    /**
     * Endpoint of the selected tab; every list request, including load-more, is sent to this url.
     */
    private String curUrl;
    private String source;

    public LocationClient mLocationClient = null;//声明mLocationClient对象
    private LocationListener myListener;
    /**
     * Coordinates are kept as strings and start as the text of Double.MIN_VALUE; LocationListener
     * replaces them only when a fix's latitude text differs from that value.
     */
    private String lat = Double.MIN_VALUE + "";
    private String lng = Double.MIN_VALUE + "";

    /**
     * Empty-state view built once and attached to the list adapter when a refresh page arrives.
     */
    private View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment while it is still registered until
        // onDestroy, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_privilege3, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until the fragment itself is destroyed, so RefreshEvent is still
        // delivered while the view is being recreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //加载空视图
        emptyview=getLayoutInflater().inflate(R.layout.layout_empty_list,null);
        // Only the image and text are shown in the empty state; the button is hidden below.
        image_nodata=(ImageView)emptyview.findViewById(R.id.image_nodata);
        text_nodata=(TextView)emptyview.findViewById(R.id.text_nodata);
        button_nodata=(Button)emptyview.findViewById(R.id.button_nodata);

        refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.refefresh_layout);
        radioGroup=(RadioGroup)view.findViewById(R.id.radio_group);
        oilRv=(RecyclerView)view.findViewById(R.id.oil_rv);
        loadingIv=(ImageView)view.findViewById(R.id.loading_iv);
        oilTypeLl=(LinearLayout)view.findViewById(R.id.oil_type_ll);
        oilTypeTxt=(TextView)view.findViewById(R.id.oil_type_txt);
        oilClassifyLl=(LinearLayout)view.findViewById(R.id.oil_classify_ll);
        classifyTxt=(TextView)view.findViewById(R.id.classify_txt);

        bannerVp=(RollPagerView)view.findViewById(R.id.banner_vp);
        appbarLayout=(AppBarLayout)view.findViewById(R.id.appbar_layout);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        //初始化
        image_nodata.setImageResource(R.mipmap.vip_list_non);
        // Empty-state text, meaning no data.
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);

        oilTypeLl.setOnClickListener(this);
        oilClassifyLl.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Logger.d("checkId", "checked==" + checkedId);
                // checkedId can be used as a list index because setOilTypeData gives each
                // RadioButton the id i. A tab whose cate is "url" only opens its api page with the
                // stored ssid appended and leaves the list state untouched.
                if ("url".equals(tabInfos.get(checkedId).getCate())) {
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    Intent intent = new Intent(getActivity(),
                            HtmlActivity_RightShow1.class);
                    intent.putExtra("webUrl", tabInfos.get(checkedId).getApi() + "?ssid=" + ssid);
                    intent.putExtra("title", "");
                    startActivity(intent);
                } else {
                    // Any other tab resets paging and switches endpoint, source and grade before
                    // fetching page one; the label shows the grade with a "#", for example "92#".
                    isRefresh = true;
                    pageNum = 1;
                    curUrl = tabInfos.get(checkedId).getApi();
                    source = tabInfos.get(checkedId).getSource();
                    oilType = tabInfos.get(checkedId).getOilNo();
                    oilTypeTxt.setText(oilType + "#");
                    getOilListData(curUrl);
                }

            }
        });

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative once it is
                // scrolled up. Pull-to-refresh is allowed only at the top, and it is not switched
                // off while a refresh is running, so a spinner already shown is not cut short.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setEnabled(false);
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        // The lists and adapters must exist (initView) before initData attaches listeners to the
        // adapter. The location start then triggers the first data load, and the notice request
        // runs independently.
        requiresPermission();

        initView();
        initData();

        startLocation();

        loadNoticeData();
    }

    private void initView() {
        // These lists are handed by reference to the adapters, so later clear/addAll calls on them
        // followed by a notify update what is on screen.
        oilTypeInfos = new ArrayList<>();
        tabInfos = new ArrayList<>();
        oilInfos = new ArrayList<>();
        bannerInfos = new ArrayList<>();

        //banner
        homeBannerAdapter = new HomeBannerAdapter1(getActivity(), bannerInfos, bannerVp);
        // Banner dots use orange for the current page and white for the others.
        hintView = new ColorPointHintView(getActivity(),
                Color.parseColor("#F08300"), Color.parseColor("#ffffff"));
        bannerVp.setHintView(hintView);
        bannerVp.setAdapter(homeBannerAdapter);
        bannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes bannerInfos, which setOilData refills from each successful list
                // response; banners with an empty url do nothing.
                String url = bannerInfos.get(position).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(),
                            HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    // The ssid is added with "&" when the banner url already has a query string
                    // and with "?" otherwise, giving for example page?a=1&ssid=… or page?ssid=….
                    if (url.contains("?")) {
                        intent.putExtra("webUrl", url + "&ssid=" + ssid);
                    } else {
                        intent.putExtra("webUrl", url + "?ssid=" + ssid);
                    }
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });

        //加油清单列表适配器
        homeOilRvAdapter = new HomeOilRvAdapter(getActivity(), oilInfos);
        // The station list is a plain vertical list backed by oilInfos.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        oilRv.setLayoutManager(manager);
        oilRv.setAdapter(homeOilRvAdapter);

        homeOilRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row without a jumpurl opens the station detail with its gasId and the
                // currently selected grade; a row with one opens that url in the web page
                // activity, without an ssid.
                if (TextUtils.isEmpty(homeOilRvAdapter.getData().get(position).getJumpurl())) {
                    Intent intent = new Intent(getActivity(), GasInfoActivity.class);
                    intent.putExtra("gasId", homeOilRvAdapter.getData().get(position).getGasId());
                    intent.putExtra("oilType", oilType);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    intent.putExtra("webUrl", homeOilRvAdapter.getData().get(position).getJumpurl());
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });
        homeOilRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the distance view inside a row is handled; it opens the row's navurl in
                    // the web page activity.
                    case R.id.distance_tv:
                        HomeOilEntity.ListBean listBean = homeOilRvAdapter.getData().get(position);

                        Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                        intent.putExtra("webUrl", listBean.getNavurl());
                        intent.putExtra("title", "");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void initData() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does not request the list directly. It restarts location, and
                // LocationListener issues the request once a new fix arrives.
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                // Load-more stays off until the response callback turns it back on, so no
                // load-more request runs while page one is pending.
                homeOilRvAdapter.setEnableLoadMore(false);
                startLocation();
            }
        });

        homeOilRvAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more keeps pageNum as setOilData left it after the previous page, so it
                // asks for the next page of the same endpoint, grade and sort.
                isRefresh = false;
                getOilListData(curUrl);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.oil_type_ll:
                showOilTypePopView();
                break;
            case R.id.oil_classify_ll:
                showOilClassifyPop();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshEvent event) {
        // Only events of type 1 are handled; they repeat the location permission request.
        if (1 == event.getType()) {
            requiresPermission();
        }
    }

    private void loadNoticeData() {
        /**
         * 获取当前最新公告
         */
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "index_gethome");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String Msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // result 0 is success. A non-empty notice is shown in a dialog, and any other
                    // result shows the server's msg as a toast. A missing notice or msg key throws
                    // JSONException, which is only printed.
                    if (object.optInt("result") == 0) {

                        if (!TextUtils.isEmpty(object.getString("notice"))) {
                            PromptDialog(object.getString("notice"));
                        }
                    } else {
                        ToastUtil.showShort(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void getOilListData(String url) {
        // The animated loading image appears only for first-page requests; load-more relies on the
        // adapter's own footer.
        if (isRefresh) {
            //加载动画
            loadingIv.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.loading_gif).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingIv);
        }
        // The request settings come from the "gaslist" entry, but setUrl below sends them to the
        // selected tab's endpoint instead.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "gaslist");
        RequestParams params = new RequestParams();
        params.addBodyParameter("oilNo", oilType);//油类型
        params.addBodyParameter("source", source);//请求接口来源
        params.addBodyParameter("sort", sortType + "");//距离0-近 1-油价低
        params.addBodyParameter("lat", lat + "");
        params.addBodyParameter("lng", lng + "");
        params.addBodyParameter("page", pageNum + "");//页码
        urlData.setUrl(url);
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String Msg) {
                // On a network failure the refresh spinner is stopped, load-more is re-enabled and
                // the loading image hidden. Only a load-more request is also marked as failed, so
                // its footer can offer a retry.
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                homeOilRvAdapter.setEnableLoadMore(true);
                loadingIv.setVisibility(View.GONE);
                if (!isRefresh) {
                    homeOilRvAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response) {

                // Gson returns null for an empty body, which is reported here as a network error.
                HomeOilEntity homeOilEntity = new Gson().fromJson(response, HomeOilEntity.class);
                if (homeOilEntity != null) {
                    if (homeOilEntity.getResult() == 0) {
                        setOilData(homeOilEntity);
                    } else if (homeOilEntity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                    }
                    // Any non-zero result on a load-more request marks the load as failed; on a
                    // refresh request the old rows simply stay.
                    if (homeOilEntity.getResult() != 0 && !isRefresh) {
                        homeOilRvAdapter.loadMoreFail();
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }

                // These three steps run after every parsed or null response, so the spinner and
                // loading image never stay on after a reply.
                refreshLayout.setRefreshing(false);
                homeOilRvAdapter.setEnableLoadMore(true);
                loadingIv.setVisibility(View.GONE);
            }
        });
    }

    private void setOilData(HomeOilEntity homeOilEntity) {
        // pageNum advances before the rows are checked, even when the list is null. For example,
        // page 1 with 10 rows sets pageNum to 2 and calls loadMoreComplete. A following load-more
        // with 4 rows appends them, sets pageNum to 3 and ends loading.
        pageNum++;
        int len = 0;
        if (homeOilEntity.getList() == null) {
            len = 0;
        } else {
            len = homeOilEntity.getList().size();
        }

        if (homeOilEntity.getList() != null) {
            // A refresh replaces all rows and attaches the empty view, so a zero-row first page
            // shows the empty state. A load-more page appends only when it has rows.
            if (isRefresh) {
                homeOilRvAdapter.setEmptyView(emptyview);
                oilInfos.clear();
                oilInfos.addAll(homeOilEntity.getList());
                homeOilRvAdapter.setNewData(oilInfos);
            } else {
                if (len > 0) {
                    homeOilRvAdapter.addData(homeOilEntity.getList());
                }
            }

            // isRefresh is passed as loadMoreEnd's gone flag, so a short first page hides the end
            // footer while a short later page shows it.
            if (len < pageSize) {
                homeOilRvAdapter.loadMoreEnd(isRefresh);
            } else {
                homeOilRvAdapter.loadMoreComplete();
            }

        }

        //banner;
        if (homeOilEntity.getBannerlist() != null) {
            // The banner list is replaced only from a non-null bannerlist; the pager is hidden
            // when that list is null or empty.
            bannerInfos.clear();
            bannerInfos.addAll(homeOilEntity.getBannerlist());
            homeBannerAdapter.notifyDataSetChanged();
            if (bannerInfos.size() > 0) {
                bannerVp.setVisibility(View.VISIBLE);
            } else {
                bannerVp.setVisibility(View.GONE);
            }
        } else {
            bannerVp.setVisibility(View.GONE);
        }
    }


    private void getOilTypeData() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "oilinfo");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String Msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                OilTypeEntity oilTypeEntity = new Gson().fromJson(response, OilTypeEntity.class);
                if (oilTypeEntity != null) {
                    if (oilTypeEntity.getResult() == 0) {
                        setOilTypeData(oilTypeEntity);
                    } else if (oilTypeEntity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
            }
        });
    }

    private void setOilTypeData(OilTypeEntity oilTypeEntity) {

        // The grouped grade data is flattened into one section list, with one header entry per
        // group followed by one entry per item. For example, groups A with 3 items and B with 2
        // give header A, a1, a2, a3, header B, b1, b2. Entries are appended to oilTypeInfos, which
        // is never cleared here.
        if (oilTypeEntity.getList() != null) {
            for (int i = 0; i < oilTypeEntity.getList().size(); i++) {
                OilTypeEntity.ListBean header = new OilTypeEntity.ListBean(true, oilTypeEntity.getList().get(i).getTitle());
                oilTypeInfos.add(header);
                for (OilTypeEntity.ListBean.ItemsBean item : oilTypeEntity.getList().get(i).getItems()) {
                    OilTypeEntity.ListBean oilTypeInfo = new OilTypeEntity.ListBean(item);
                    oilTypeInfos.add(oilTypeInfo);
                }
            }

            // Index 2 is checked to match the initial typePos; in the example above that is a2.
            if (oilTypeInfos.size() > 2) {
                oilTypeInfos.get(2).t.setCheck(true);
            }
        }
        //油品类型tab
        if (oilTypeEntity.getTab() != null) {
            // Tabs are rebuilt from scratch each time: the old list and buttons are removed before
            // one button per tab is added.
            tabInfos.clear();
            tabInfos.addAll(oilTypeEntity.getTab());
            radioGroup.removeAllViews();
            for (int i = 0; i < tabInfos.size(); i++) {
                RadioButton radioButton = new RadioButton(getActivity());
                // The button id is its tab index, which the group's change listener relies on to
                // look the tab up.
                radioButton.setId(i);
                radioButton.setButtonDrawable(null);
                radioButton.setPadding(HelpClass.dip2px(getActivity(), 6), 0,
                        HelpClass.dip2px(getActivity(), 6), 0);
                radioButton.setText(tabInfos.get(i).getName());
                radioButton.setTextColor(getResources().getColor(R.color.white));
                radioButton.setBackgroundResource(R.drawable.tab_item_selector);
                // Only the first tab starts checked.
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.MATCH_PARENT);
                params.rightMargin = HelpClass.dip2px(getActivity(), 5);
                radioGroup.addView(radioButton, params);
            }
            if (tabInfos.size() > 0) {
                // curUrl and source are taken from tab 0 here as well, so the list endpoint is set
                // even before any tab change.
                curUrl = tabInfos.get(0).getApi();
                source = tabInfos.get(0).getSource();
                // 列表由 radioGroup 的监听去取：选中的第一个按钮加进去时它已被调用
            }

        }


    }

    /**
     * 油类型的选择
     */
    private void showOilTypePopView() {
        // A fresh popup view and adapter are built on every opening. The adapter wraps the shared
        // oilTypeInfos, so the check marks carry over between openings.
        oilTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.oil_type_layout, null);
        oilTypeRv = oilTypeView.findViewById(R.id.oil_type_rv);
        bgView = oilTypeView.findViewById(R.id.bg_view);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oilTypePop.dissmiss();
            }
        });

        // Grade items are laid out three per row, with headers coming from the adapter's header
        // layout.
        oilTypeRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        oilTypeAdapter = new OilTypeAdapter(getActivity(), R.layout.oil_type_item, R.layout.oil_type_header, oilTypeInfos);
        oilTypeRv.setAdapter(oilTypeAdapter);
        oilTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Headers are ignored. For an item, the check moves from typePos to the tapped
                // position, the label shows its oil number and oilType becomes its id; then page
                // one is fetched and the popup closes.
                if (!oilTypeInfos.get(position).isHeader) {
                    oilTypeAdapter.getData().get(typePos).t.setCheck(false);
                    oilTypeTxt.setText(oilTypeInfos.get(position).t.getOilNum());
                    oilTypeAdapter.getData().get(position).t.setCheck(true);
                    oilTypeAdapter.notifyDataSetChanged();
                    typePos = position;
                    oilType = oilTypeInfos.get(position).t.getId() + "";
                    isRefresh = true;
                    pageNum = 1;
                    getOilListData(curUrl);
                    oilTypePop.dissmiss();
                }
            }
        });
        // The popup is as wide as the screen and drops down under the grade selector; tapping
        // outside or on the background view closes it.
        oilTypePop = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(oilTypeView)
                .setAnimationStyle(R.style.popwin_anim_style)
                .setTouchable(true)
                .setFocusable(true)
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(oilTypeLl);
    }

    /**
     * 距离、油价排序的选择
     */
    private void showOilClassifyPop() {
        // Like the grade popup, this view is inflated fresh on each opening.
        oilClassifyView = LayoutInflater.from(getActivity()).inflate(R.layout.oil_classify_layout, null);
        distanceTypeTv = oilClassifyView.findViewById(R.id.distance_type_tv);
        priceTypeTv = oilClassifyView.findViewById(R.id.price_type_tv);

        bgClassifyView = oilClassifyView.findViewById(R.id.bg_classify_view);
        bgClassifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oilClassifyPop.dissmiss();
            }
        });

        // The option matching the current sortType is drawn filled and the other outlined, so the
        // popup shows the active sort.
        if (sortType == 0) {
            distanceTypeTv.setTextColor(getActivity().getResources().getColor(R.color.white));
            distanceTypeTv.setBackgroundResource(R.drawable.btn_coner_soilorang);
            priceTypeTv.setTextColor(getActivity().getResources().getColor(R.color.gray_darker));
            priceTypeTv.setBackgroundResource(R.drawable.btn_strokeorang_fillwhite);
        } else {
            priceTypeTv.setTextColor(getActivity().getResources().getColor(R.color.white));
            priceTypeTv.setBackgroundResource(R.drawable.btn_coner_soilorang);
            distanceTypeTv.setTextColor(getActivity().getResources().getColor(R.color.gray_darker));
            distanceTypeTv.setBackgroundResource(R.drawable.btn_strokeorang_fillwhite);
        }

        distanceTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option copies its own text into the sort label, sets sortType (0 here, 1
                // for price), resets paging, fetches page one and closes the popup.
                classifyTxt.setText(distanceTypeTv.getText().toString());
                sortType = 0;
                isRefresh = true;
                pageNum = 1;
                getOilListData(curUrl);
                oilClassifyPop.dissmiss();
            }
        });
        priceTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classifyTxt.setText(priceTypeTv.getText().toString());
                sortType = 1;
                isRefresh = true;
                pageNum = 1;
                getOilListData(curUrl);
                oilClassifyPop.dissmiss();
            }
        });
        // This popup is also anchored under the grade selector rather than under the sort
        // selector.
        oilClassifyPop = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(oilClassifyView)
                .setAnimationStyle(R.style.popwin_anim_style)
                .setTouchable(true)
                .setFocusable(true)
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(oilTypeLl);

    }

    private void PromptDialog(String message) {

        // One-button notice dialog titled 公告 with the button text 我知道了; the button's listener adds
        // no action of its own.
        OneButtonAlertDialog alertDialog = new OneButtonAlertDialog(getActivity()).builder();
        alertDialog.setContent("公告", message, "我知道了");
        alertDialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        alertDialog.show();
    }

    private void requiresPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Both branches request the same two location permissions with the same request code. The
        // first passes the rationale directly; the second builds a PermissionRequest with confirm
        // and cancel button texts.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this, "需要定位和GPS权限",
                    RC_GPS_AND_LOCATION, perms);
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_GPS_AND_LOCATION, perms)
                            .setRationale("需要定位和GPS权限")
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .build());
        }
    }

    /**
     * Granting triggers nothing here; location is started from onViewCreated and from
     * pull-to-refresh whatever the permission outcome.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            // The settings dialog reuses the same rationale text and confirm/cancel labels as the
            // request.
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
        // The result is forwarded so that EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        //声明LocationClient类
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        //注册监听
        myListener = new LocationListener();
        // Each call creates a new client and listener and overwrites mLocationClient, so the
        // listener stops whichever client the field refers to when the fix arrives.
        mLocationClient.registerLocationListener(myListener);

        // Only address information is requested; all other location options keep their defaults.
        LocationClientOption option = new LocationClientOption();

        option.setIsNeedAddress(true);// 需要地址信息

        mLocationClient.setLocOption(option);

        // Starting the client leads to a LocationListener callback, which is where the list
        // actually gets loaded.
        mLocationClient.start();

    }

    /**
     * 定位回调，取到经纬度后刷新加油站列表
     */
    class LocationListener extends BDAbstractLocationListener {
        /**
         * Handles one fix: it updates the coordinates, resets paging, loads data and stops the
         * client. isRefresh is not set here; it is already true at startup and after a
         * pull-to-refresh.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            if (!(Double.MIN_VALUE + "").equals("" + location.getLatitude())) {
                // The comparison is made on strings, so a fix whose latitude prints exactly like
                // Double.MIN_VALUE keeps the previous coordinates, while the request below still
                // runs.
                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
            }

            // Each fix restarts the list at page one.
            pageNum = 1;

            // On the first fix there are no tabs yet, so the grade and tab data are loaded and the
            // tab listener fetches the list. On later fixes the list is fetched directly with the
            // new coordinates.
            if (tabInfos.size() > 0) {
                getOilListData(curUrl);
            } else {
                getOilTypeData();
            }

            //获取到经纬度后，取消定位
            if (mLocationClient.isStarted()) {
                // The client is stopped after one fix, so each startLocation call produces one
                // data load.
                mLocationClient.stop();
            }

        }
    }
}
