/*
 * Shows a list of fuel stations with a banner carousel, a row of source tabs, an oil-grade picker
 * and a distance/price sort picker, and opens detail or web pages on tap. Data flows from a Baidu
 * location fix to an oil-info request and then to a station-list request. The location listener
 * stores lat/lng and calls getOilTypeData, whose result fills the grade list and rebuilds the tab
 * RadioGroup. Tab, grade and sort choices each reset paging and call getOilListData with the
 * current tab's URL. Paging state (pageNum, isRefresh) and filter state (oilType, sortType,
 * source, curUrl) are shared fields that every request reads and every callback updates.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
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

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements EasyPermissions callbacks so the location permission result is routed back here
 * through onRequestPermissionsResult.
 */
public class OilActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private ImageView image_nodata;// 无数据图片
    private TextView text_nodata;// 无数据内容
    private Button button_nodata;// 无数据刷新

    private SwipeRefreshLayout refreshLayout;
    private RadioGroup radioGroup;
    private RecyclerView oilRv;
    private ImageView loadingIv;
    private LinearLayout oilTypeLl;
    private TextView oilTypeTxt;
    private TextView backBtn;
    private LinearLayout oilClassifyLl;
    private TextView classifyTxt;
    private RollPagerView bannerVp;
    private AppBarLayout appbarLayout;
    private LinearLayout tabLl;
    private View emptyview;

    private CustomPopWindow oilTypePop;
    private RecyclerView oilTypeRv;
    private OilTypeAdapter oilTypeAdapter;
    private View oilTypeView;
    private View bgView;

    private CustomPopWindow oilClassifyPop;
    private View classifyView;
    private TextView distanceTypeTv;
    private TextView priceTypeTv;
    private View bgClassifyView;

    private HomeBannerAdapter1 homeBannerAdapter;
    private ColorPointHintView hintView;
    private HomeOilRvAdapter homeOilRvAdapter;
    /**
     * Filled from the list response; the banner adapter and its click handler both index into this
     * same list.
     */
    private List<HomeOilEntity.BannerlistBean> bannerInfos;
    /**
     * Backing list for homeOilRvAdapter; it is cleared and refilled on a refresh, while later
     * pages go through addData.
     */
    private List<HomeOilEntity.ListBean> oilInfos;

    /**
     * Flattened grade list: each group from the response adds one header entry followed by one
     * entry per item.
     */
    private List<OilTypeEntity.ListBean> oilTypeInfos;
    /**
     * Tab definitions from the oil-info response; a tab RadioButton's id is its index in this
     * list.
     */
    private List<OilTypeEntity.TabBean> tabInfos;

    /**
     * Request code used for both permission requests, so the callbacks can be matched to them.
     */
    private final int RC_GPS_AND_LOCATION = 3;

    /**
     * Sent as the "sort" body parameter on every list request.
     */
    private int sortType = 0;//0为距离 1为价格
    private String oilType = "92";//默认92号油
    /**
     * Index in oilTypeInfos of the entry shown as checked; it starts at 2 because setOilTypeData
     * pre-checks entry 2.
     */
    private int typePos = 2;
    /**
     * True for a first page (replace the list), false for load-more (append); the response and
     * failure paths branch on it.
     */
    private boolean isRefresh = true;
    /**
     * Page sent with the next list request; reset to 1 before a first-page request and increased
     * by one after each successful parse.
     */
    private int pageNum = 1;
    /**
     * Only compared with the returned item count to decide whether more pages exist; it is not
     * sent to the server.
     */
    private int pageSize = 10;

    /**
     * API address of the selected tab; getOilListData puts it in place of the configured "gaslist"
     * URL.
     */
    private String curUrl;
    private String source;
    /**
     * Sent as "cate" to the oil-info request; initVariables overwrites it with the intent extra.
     */
    private String cate = "";

    /**
     * Replaced by startLocation on each location request and stopped in onDestroy and after the
     * first fix.
     */
    public LocationClient mLocationClient = null;//定位服务相关类
    private LocationListener myListener;
    /**
     * The listener only overwrites these when the reported latitude differs from this same text,
     * so a fix with that value keeps the previous coordinates.
     */
    private String lat = "4.9E-324";
    private String lng = "4.9E-324";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; until then RefreshEvent posts
        // reach MessageEventBus.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_oil);
        setTitleShow("一键加油");
        // Hides the inherited header bar; this screen uses its own back button and app bar
        // instead.
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Coordinates and category passed by the caller replace the field defaults; a missing
        // extra gives null, and null is then sent until a location fix arrives.
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        cate = getIntent().getStringExtra("cate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the client created by startLocation during initViews so it does not keep
        // delivering fixes after the screen is gone.
        mLocationClient.stop();
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Inflated without a parent and attached later in setOilData as the adapter's empty view,
        // so a refresh with zero stations shows the "暂无数据" layout.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list,
                null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refefresh_layout);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        oilRv = (RecyclerView) findViewById(R.id.oil_rv);
        loadingIv = (ImageView) findViewById(R.id.loading_iv);
        oilTypeLl = (LinearLayout) findViewById(R.id.oil_type_ll);
        oilTypeTxt = findViewById(R.id.oil_type_txt);
        backBtn = findViewById(R.id.back_btn);
        oilClassifyLl = findViewById(R.id.oil_classify_ll);
        classifyTxt = findViewById(R.id.classify_txt);
        bannerVp = findViewById(R.id.banner_vp);
        appbarLayout = findViewById(R.id.appbar_layout);
        tabLl = findViewById(R.id.tab_ll);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        image_nodata.setImageResource(R.mipmap.vip_list_non);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);
        // These three clicks are dispatched by id in onClick.
        oilTypeLl.setOnClickListener(this);
        oilClassifyLl.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //checkId就是获取到的选择的id，方便与你的逻辑判断
                Logger.d("checkId", "checked==" + checkedId);
                // checkedId is a list index because setOilTypeData gives each button the id i; a
                // tab whose cate is "url" opens a web page instead of filtering the list.
                if ("url".equals(tabInfos.get(checkedId).getCate())) {
                    String ssid = PreferencesUtils.getString(OilActivity.this, "ssid");
                    Intent GoToHtmlOther = new Intent(OilActivity.this,
                            HtmlActivity_RightShow1.class);
                    GoToHtmlOther
                            .putExtra("webUrl", tabInfos.get(checkedId).getApi() + "?ssid=" + ssid);
                    GoToHtmlOther.putExtra("title", "");
                    startActivity(GoToHtmlOther);
                } else {
                    // Switching tabs starts over at page 1 with the tab's URL, source and oil
                    // grade, and the grade label shows the number followed by "#".
                    isRefresh = true;
                    pageNum = 1;
                    curUrl = tabInfos.get(checkedId).getApi();
                    source = tabInfos.get(checkedId).getSource();
                    oilType = tabInfos.get(checkedId).getOilNo();
                    oilTypeTxt.setText(oilType + "#");
                    // For source "kuaid" the filter bar is made INVISIBLE, which keeps its space
                    // in the layout, and it is shown again for any other source.
                    if ("kuaid".equals(source)) {
                        tabLl.setVisibility(View.INVISIBLE);
                    } else {
                        tabLl.setVisibility(View.VISIBLE);
                    }
                    getOilListData(curUrl);
                }
            }
        });

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0);
                // once it collapses, refresh is disabled unless one is already running.
                if (verticalOffset >= 0) {//表示AppBarLayout处于完成展示的状态
                    refreshLayout.setEnabled(true);//SwipeRefreshLayout允许触发刷新动作
                } else {
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setEnabled(false);
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        // Asks for location permission before startLocation, whose fix triggers the first data
        // load; initView and initData must run first so the adapters and listeners exist when
        // responses arrive.
        requiresPermission();
        initView();
        initData();
        startLocation();

    }

    /**
     * 初始化界面
     */
    private void initView() {
        oilTypeInfos = new ArrayList<>();
        tabInfos = new ArrayList<>();
        oilInfos = new ArrayList<>();
        bannerInfos = new ArrayList<>();

        // The banner adapter gets the bannerInfos list itself, so setOilData can refill that list
        // and call notifyDataSetChanged.
        homeBannerAdapter = new HomeBannerAdapter1(this, bannerInfos, bannerVp);
        hintView =
                new ColorPointHintView(this, Color.parseColor("#F08300"), Color.parseColor("#ffffff"));
        bannerVp.setHintView(hintView);
        bannerVp.setAdapter(homeBannerAdapter);

        //轮播图点击监听
        bannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only banners with a non-empty URL open a page; the session id is joined with "&"
                // if the URL already has a query, e.g. "pay?id=1" becomes "pay?id=1&ssid=<ssid>",
                // otherwise with "?".
                String url = bannerInfos.get(position).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent GoToHtmlOther =
                            new Intent(OilActivity.this, HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(OilActivity.this, "ssid");
                    if (url.contains("?")) {
                        GoToHtmlOther.putExtra("webUrl", url + "&ssid=" + ssid);
                    } else {
                        GoToHtmlOther.putExtra("webUrl", url + "?ssid=" + ssid);
                    }
                    GoToHtmlOther.putExtra("title", "");
                    startActivity(GoToHtmlOther);
                }
            }
        });

        // The adapter receives oilInfos, the list that setOilData clears and refills on refresh.
        homeOilRvAdapter = new HomeOilRvAdapter(this, oilInfos);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        oilRv.setLayoutManager(manager);
        oilRv.setAdapter(homeOilRvAdapter);

        homeOilRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stations without a jump URL open the native detail page with the station id and
                // the selected grade; otherwise the jump URL opens in a web page.
                if(TextUtils.isEmpty(homeOilRvAdapter.getData().get(position).getJumpurl())){
                    Intent intent = new Intent(OilActivity.this, GasInfoActivity.class);
                    intent.putExtra("gasId", homeOilRvAdapter.getData().get(position).getGasId());
                    intent.putExtra("oilType", oilType);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(OilActivity.this, HtmlActivity_RightShow1.class);
                    intent.putExtra("webUrl", homeOilRvAdapter.getData().get(position).getJumpurl());
                    intent.putExtra("title","");
                    startActivity(intent);
                }
            }
        });

        homeOilRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on the distance text opens the station's navigation URL; other child
                // views do nothing here.
                if (view.getId() == R.id.distance_tv) {
                    HomeOilEntity.ListBean listBean = homeOilRvAdapter.getData().get(position);
                    Intent intent = new Intent(OilActivity.this, HtmlActivity_RightShow1.class);
                    intent.putExtra("webUrl", listBean.getNavurl() );
                    intent.putExtra("title","");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A swipe refresh starts over from a new location fix, so the grade list, tabs and station
        // list are all fetched again in that order; load-more is disabled until the list callback
        // enables it again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                homeOilRvAdapter.setEnableLoadMore(false);
                startLocation();
            }
        });

        // Load-more reuses the current URL and filters with the pageNum left by the last
        // successful page.
        homeOilRvAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                getOilListData(curUrl);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.oil_type_ll:
                showOilTypePopView();
                break;
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.oil_classify_ll:
                showOilClassifyPop();
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread; type 1 asks for the location permission again, and other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshEvent event) {
        if (1 == event.getType()) {
            requiresPermission();
        }
    }

    /**
     * 获取加油站列表
     */
    private void getOilListData(String curUrl) {
        // The "gaslist" entry supplies the request headers and settings, and its URL is replaced
        // with the tab's API before sending.
        URLData urlData =
                UrlConfigManager.getURLData(this, "gaslist");//获取url和headers
        RequestParams mRequestParams = new RequestParams();
        // oilType and source come from the selected tab or grade, and lat/lng from the last fix or
        // from the intent.
        mRequestParams.addBodyParameter("oilNo", oilType);
        mRequestParams.addBodyParameter("source", source);
        mRequestParams.addBodyParameter("sort", sortType + "");
        mRequestParams.addBodyParameter("lat", lat);
        mRequestParams.addBodyParameter("lng", lng);
        mRequestParams.addBodyParameter("page", pageNum + "");

        urlData.setUrl(curUrl);
        HttpUtilNew.send(this, urlData, mRequestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(final Exception e, String errorMsg) {
                        ToastUtil.showShort(OilActivity.this, "网络异常，请稍后尝试");
                        // On a failed load-more the adapter shows its retry footer; a failed first
                        // page only clears the refresh spinner.
                        if (!isRefresh) {
                            homeOilRvAdapter.loadMoreFail();
                        }
                        refreshLayout.setRefreshing(false);
                        // Both callbacks enable load-more again because the swipe-refresh handler
                        // disabled it.
                        homeOilRvAdapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onResponse(String info) {
                        // Gson yields null for an empty body, which falls through to the
                        // network-error toast.
                        HomeOilEntity mResponse =
                                new Gson().fromJson(info, HomeOilEntity.class);
                        if (mResponse != null) {
                            if (mResponse.getResult() == 0) {
                                setOilData(mResponse);
                            } else if (mResponse.getResult() == 97) {
                                String cardno = PreferencesUtils.getString(OilActivity.this, "cardno", "");
                                String cardpwd = PreferencesUtils.getString(OilActivity.this, "cardpwd", "");
                                HelpInfo.tosumbitData(OilActivity.this, 2, cardno, cardpwd);
                            }
                        } else {
                            ToastUtil.showShort(OilActivity.this, "网络异常，请稍后尝试");
                        }
                        // A load-more whose response is missing or has a non-zero result is marked
                        // failed, the same way as a network failure.
                        if (!isRefresh && (mResponse == null || mResponse.getResult() != 0)) {
                            homeOilRvAdapter.loadMoreFail();
                        }
                        refreshLayout.setRefreshing(false);
                        homeOilRvAdapter.setEnableLoadMore(true);
                    }
                });
    }

    private void setOilData(HomeOilEntity mResponse) {
        // Counts the page as consumed before the list is checked, so a response with a null list
        // still advances the next page number.
        pageNum++;
        int size = 0;
        if (mResponse.getList() != null) {
            size = mResponse.getList().size();
        } else {
            size = 0;
        }
        if (mResponse.getList() != null) {
            if (isRefresh) {
                // Setting the empty view on a refresh means a first page with zero items shows the
                // empty layout rather than a blank list.
                homeOilRvAdapter.setEmptyView(emptyview);
                oilInfos.clear();
                oilInfos.addAll(mResponse.getList());
                homeOilRvAdapter.setNewData(oilInfos);
            } else {
                if (size > 0) {
                    homeOilRvAdapter.addData(mResponse.getList());
                }
            }
            // Fewer items than pageSize means the last page: e.g. a first page of 7 calls
            // loadMoreEnd(true) and a later page of 7 calls loadMoreEnd(false); exactly 10 calls
            // loadMoreComplete so another page can be requested.
            if (size < pageSize) {
                homeOilRvAdapter.loadMoreEnd(isRefresh);
            } else {
                homeOilRvAdapter.loadMoreComplete();
            }
        }

        // The banner is shown only when the response carries at least one banner; a null or empty
        // list hides the carousel.
        if (mResponse.getBannerlist() != null) {
            bannerInfos.clear();
            bannerInfos.addAll(mResponse.getBannerlist());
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

    /**
     * 获取油品信息
     */
    private void getOilTypeData() {
        // Uses the configured "oilinfo" URL as-is; its result decides the tabs and grades that the
        // list request then uses.
        URLData urlData =
                UrlConfigManager.getURLData(this, "oilinfo");//获取url和headers
        RequestParams mRequestParams = new RequestParams();
        // cate comes from the intent and may be null if the caller did not pass it.
        mRequestParams.addBodyParameter("cate", cate);

        HttpUtilNew.send(this, urlData, mRequestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(final Exception e, String errorMsg) {
                        ToastUtil.showShort(OilActivity.this, "网络异常，请稍后尝试");
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String info) {
                        OilTypeEntity mResponse =
                                new Gson().fromJson(info, OilTypeEntity.class);
                        if (mResponse != null) {
                            if (mResponse.getResult() == 0) {
                                setOilTypeData(mResponse);
                            } else if (mResponse.getResult() == 97) {
                                String cardno = PreferencesUtils.getString(OilActivity.this, "cardno", "");
                                String cardpwd = PreferencesUtils.getString(OilActivity.this, "cardpwd", "");
                                HelpInfo.tosumbitData(OilActivity.this, 2, cardno, cardpwd);
                            }
                        } else {
                            ToastUtil.showShort(OilActivity.this, "网络异常，请稍后尝试");
                        }
                        // 没取到油品就不会去取列表：在这里收起刷新
                        if (mResponse == null || mResponse.getResult() != 0) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void setOilTypeData(OilTypeEntity mResponse) {
        if (mResponse.getList() != null) {
            oilTypeInfos.clear();
            for (int i = 0; i < mResponse.getList().size(); i++) {
                // Flattens groups into one list for the sectioned grid, e.g. groups of 2 and 3
                // items give 7 entries: header, 2 items, header, 3 items.
                OilTypeEntity.ListBean headerInfo = new OilTypeEntity.ListBean(true, mResponse.getList().get(i).getTitle());
                oilTypeInfos.add(headerInfo);
                for (OilTypeEntity.ListBean.ItemsBean typeBean : mResponse.getList().get(i).getItems()) {
                    OilTypeEntity.ListBean itemInfo = new OilTypeEntity.ListBean(typeBean);
                    oilTypeInfos.add(itemInfo);
                }
            }
            // Entry 2 is checked to match the initial typePos; with a first group of one item that
            // index falls on the next header instead.
            if (oilTypeInfos.size() > 2) {
                oilTypeInfos.get(2).t.setCheck(true);
            }
        }
        if (mResponse.getTab() != null) {
            tabInfos.clear();
            tabInfos.addAll(mResponse.getTab());
            // Old buttons are removed before rebuilding, and the first tab's URL and source become
            // current before any tab change arrives.
            radioGroup.removeAllViews();
            if (tabInfos.size() > 0) {
                curUrl = tabInfos.get(0).getApi();
                source = tabInfos.get(0).getSource();
            }
            for (int i = 0; i < tabInfos.size(); i++) {
                RadioButton button = new RadioButton(this);
                // The id must equal the index i, because the checked-change listener reads
                // tabInfos.get(checkedId).
                button.setId(i);//设置id
                button.setButtonDrawable(null);
                button.setPadding(HelpClass.dip2px(this, 6), 0, HelpClass.dip2px(this, 6), 0);
                button.setText(tabInfos.get(i).getName());
                button.setGravity(Gravity.CENTER);
                button.setTextColor(getResources().getColorStateList(R.color.radiobutton_textcolor));
                button.setBackgroundResource(R.drawable.tab_item_selector);
                // Only the first button starts checked, so the first tab is the active one after
                // each rebuild.
                if (i == 0) {
                    button.setChecked(true);
                }
                // Buttons wrap their text, fill the group's height and are spaced 5dp apart.
                RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rp.rightMargin = HelpClass.dip2px(this, 5);
                radioGroup.addView(button, rp);
            }
        }
    }

    /**
     * The view, adapter and popup are created again on each open, so the grid always reflects the
     * current oilTypeInfos and typePos.
     */
    private void showOilTypePopView() {
        oilTypeView = LayoutInflater.from(this).inflate(R.layout.oil_type_layout, null);
        oilTypeRv = oilTypeView.findViewById(R.id.oil_type_rv);
        bgView = oilTypeView.findViewById(R.id.bg_view);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oilTypePop.dissmiss();
            }
        });

        oilTypeRv.setLayoutManager(new GridLayoutManager(this, 3));
        oilTypeAdapter = new OilTypeAdapter(this, R.layout.oil_type_item, R.layout.oil_type_header, oilTypeInfos);
        oilTypeRv.setAdapter(oilTypeAdapter);
        oilTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header entries ignore taps; an item tap moves the check mark from typePos to the
                // tapped position and reloads page 1 with the new grade.
                if (!oilTypeInfos.get(position).isHeader) {
                    oilTypeAdapter.getData().get(typePos).t.setCheck(false);
                    oilTypeTxt.setText(oilTypeInfos.get(position).t.getOilNum());
                    oilTypeAdapter.getData().get(position).t.setCheck(true);
                    oilTypeAdapter.notifyDataSetChanged();
                    typePos = position;
                    // The request uses the item's id as the grade, while the label shows its
                    // getOilNum text.
                    oilType = oilTypeInfos.get(position).t.getId() + "";
                    isRefresh = true;
                    pageNum = 1;
                    getOilListData(curUrl);
                    oilTypePop.dissmiss();
                }
            }
        });

        // Builds a full-width popup anchored below the grade bar; tapping bgView or outside it
        // dismisses it.
        oilTypePop = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(oilTypeView)
                .setAnimationStyle(R.style.popwin_anim_style)
                .setTouchable(true)
                .setFocusable(true)
                .enableOutsideTouchableDissmiss(true)
                .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(oilTypeLl);
    }

    /**
     * The sort popup is also rebuilt on each open, and its two options are styled from the current
     * sortType.
     */
    private void showOilClassifyPop() {
        classifyView = LayoutInflater.from(this).inflate(R.layout.oil_classify_layout, null);
        distanceTypeTv = classifyView.findViewById(R.id.distance_type_tv);
        priceTypeTv = classifyView.findViewById(R.id.price_type_tv);
        bgClassifyView = classifyView.findViewById(R.id.bg_classify_view);
        bgClassifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oilClassifyPop.dissmiss();
            }
        });
        // The selected option gets white text on the orange background and the other gray text on
        // the unselected background.
        if (sortType == 0) {
            distanceTypeTv.setTextColor(getResources().getColor(R.color.white));
            distanceTypeTv.setBackgroundResource(R.drawable.btn_coner_soilorang);
            priceTypeTv.setTextColor(getResources().getColor(R.color.gray_dark));
            priceTypeTv.setBackgroundResource(R.mipmap.item_select);
        } else {
            priceTypeTv.setTextColor(getResources().getColor(R.color.white));
            priceTypeTv.setBackgroundResource(R.drawable.btn_coner_soilorang);
            distanceTypeTv.setTextColor(getResources().getColor(R.color.gray_dark));
            distanceTypeTv.setBackgroundResource(R.mipmap.item_select);
        }
        // Choosing a sort copies the option text into the bar label, sets sortType (0 distance, 1
        // price) and reloads page 1.
        distanceTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Like the grade popup, it is anchored below oilTypeLl and fills the width.
        oilClassifyPop = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(classifyView)
                .setAnimationStyle(R.style.popwin_anim_style)
                .setTouchable(true)
                .setFocusable(true)
                .enableOutsideTouchableDissmiss(true)
                .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(oilTypeLl);
    }

    //提示弹出框
    private void PromptDialog(String message) {
        // Builds a one-button dialog titled "公告" with the given message; the button's listener
        // adds no action of its own.
        final OneButtonAlertDialog promptDialog = new OneButtonAlertDialog(this)
                .builder();
        promptDialog.setContent("公告", message, "我知道了");
        promptDialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        promptDialog.show();
    }

    /**
     * 需要定位的权限
     */
    private void requiresPermission() {
        // Asks for both fine and coarse location with the same request code.
        String[] perms = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // Both branches call EasyPermissions.requestPermissions; the second builds a
        // PermissionRequest with explicit rationale and Chinese button texts.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 有权限
            EasyPermissions.requestPermissions(this, "需要定位和GPS权限", RC_GPS_AND_LOCATION, perms);
        } else {
            // 无权限 弹出dialog请求权限
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_GPS_AND_LOCATION, perms)
                            .setRationale("需要定位和GPS权限")
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .build());

        }
    }

    //获取到权限
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    //拒绝权限
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only when the user has chosen not to be asked again is the system settings dialog
        // offered, since a normal request would not show a prompt.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("需要定位和GPS权限")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .build()
                    .show();
        }
    }

    //处理申请的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forward results to EasyPermissions
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 启动定位
     */

    private void startLocation() {
        // The previous client is stopped before being replaced, so a new swipe refresh does not
        // leave an earlier client still reporting to its listener.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // The application context is used so the client holds no reference to this activity.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        LocationClientOption option = new LocationClientOption();
        // Address details are requested in the fix; only latitude and longitude are read by the
        // listener.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();

    }

    /**
     * 实现实位回调监听
     */

    class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果


            if (!"4.9E-324".equals(location.getLatitude() + "")) {
                // Coordinates are kept as strings because they go straight into the request body.
                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
            }

            // Resets paging before the reload, so the list fetched after the new tabs starts at
            // page 1.
            pageNum = 1;
            getOilTypeData();

            // Stopping after the first fix makes location one-shot; the next fix needs
            // startLocation again, as the swipe refresh does.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }


    }
}
