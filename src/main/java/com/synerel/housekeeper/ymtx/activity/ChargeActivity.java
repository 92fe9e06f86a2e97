package com.synerel.housekeeper.ymtx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MainActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.GoodThingAdapter;
import com.synerel.housekeeper.ymtx.bean.GoodThingEntity2;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
import com.synerel.housekeeper.ymtx.bean.PayEntity;
import com.synerel.housekeeper.ymtx.bean.PayResultEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.Logger;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.WXPayUtils;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;
import com.synerel.housekeeper.ymtx.widgets.dialog.OneButtonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the list, the WebView and the values copied from server replies, so the list reply must
 * arrive before the charge button forwards complete data.
 */
public class ChargeActivity extends BaseActivity {

    private RecyclerView lifeRv;
    private SwipeRefreshLayout refreshLayout;
    private Button chargeBtn;
    /**
     * Last parsed package-list response, replaced by each successful parse.
     */
    private GoodThingEntity2 goodthingEntity;
    /**
     * pageNum is reset to 1 on pull-to-refresh; the package request sends no parameters.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * setData replaces the adapter data while this is true and appends otherwise; it starts true
     * and pull-to-refresh sets it true again.
     */
    private boolean isRefresh = true;
    private GoodThingAdapter goodThingAdapter;
    private List<GoodThingEntity2.ListBean> infos;
    private GoodThingEntity2.ListBean headInfo;
    /**
     * Index of the checked row in the adapter data; it starts at 0 because setData pre-checks row
     * 0 on a refresh, and the click handlers treat -1 as no selection.
     */
    private int pos = 0;

    private View headView;
    private TextView back_btn;
    /**
     * gold, payType and phone come from a successful list reply and are forwarded to
     * PayOrderActivity; payType is also sent as the order's paytype.
     */
    private String gold, payType, ssid, phone;
    /**
     * Last parsed order response from chrageData.
     */
    private PayEntity payEntity;
    private WebView charge_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件监听
        EventBus.getDefault().register(this);
        // ll_head comes from BaseActivity and is hidden here; this layout supplies its own
        // back_btn.
        setContentView(R.layout.activity_charge);
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        lifeRv = (RecyclerView) findViewById(R.id.life_rv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        chargeBtn = (Button) findViewById(R.id.charge_btn);
        charge_web = (WebView) findViewById(R.id.charge_web);
        back_btn = (TextView) findViewById(R.id.back_btn);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        // Padding scales with screen width: at 1080 px wide, left and right get 54 px and the top
        // gets 21 px, since 21.6 is truncated by the int cast.
        lifeRv.setPadding((int) (HelpClass.getPhoneWidth(this) * 0.05f), (int) (HelpClass.getPhoneWidth(this) * 0.02f),
                (int) (HelpClass.getPhoneWidth(this) * 0.05f), 0);
        // The cast needs the button's parent to be a RelativeLayout, or it throws
        // ClassCastException; at 1080 px each side margin is 68 px (68.04 truncated).
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chargeBtn.getLayoutParams();
        layoutParams.rightMargin = (int) (HelpClass.getPhoneWidth(this) * 0.063f);
        layoutParams.leftMargin = (int) (HelpClass.getPhoneWidth(this) * 0.063f);
        chargeBtn.setLayoutParams(layoutParams);
        // Both buttons route to this activity's onClick, which switches on the view id.
        chargeBtn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        // Runs after the views are bound, because initData wires lifeRv and refreshLayout and
        // starts the first request.
        initData();
    }

    private void initData() {
        // The adapter starts on an empty list; setData later swaps in the server's list with
        // setNewData.
        infos = new ArrayList<>();
        goodThingAdapter = new GoodThingAdapter(this, infos);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        lifeRv.setLayoutManager(llm);
        lifeRv.setAdapter(goodThingAdapter);
        goodThingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection: the old row is unchecked only when it differs from the
                // tapped one, so tapping the checked row leaves it checked.
                if (pos != -1 && position != pos) {
                    goodThingAdapter.getData().get(pos).setChcek(false);
                }
                goodThingAdapter.getData().get(position).setChcek(true);
                // Redraws every row, because both the old row and the new row change state.
                goodThingAdapter.notifyDataSetChanged();
                pos = position;
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and moves the selection back to row 0, matching the
                // row setData pre-checks; load-more stays off until the reply turns it back on.
                isRefresh = true;
                pageNum = 1;
                pos = 0;
                refreshLayout.setRefreshing(true);
                goodThingAdapter.setEnableLoadMore(false);
                loadDataa();
            }
        });
        // First load when the screen opens; later loads come only from pull-to-refresh.
        loadDataa();
    }


    /**
     * Sets up the WebView that shows hosted payment pages: JavaScript, DOM storage and database
     * on, no caching, wide viewport, and zoom without on-screen controls.
     */
    private void initWebView() {
        WebSettings webSettings = charge_web.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setTextZoom(100);
        // These two file-URL setters were added in API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 地址允许访问文件
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        //是否可访问Content Provider的资源，默认值 true
        webSettings.setAllowContentAccess(true);
        //设置是否开启应用APP缓存机制
        webSettings.setAppCacheEnabled(true);
        //数据库
        webSettings.setDatabaseEnabled(true);
        // Geolocation data goes to the app-private "database" directory, which Android creates as
        // app_database.
        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath());

        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDisplayZoomControls(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Lets page scripts call window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 覆写shouldOverrideUrlLoading实现内部显示网页
        charge_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: ssss=" + url);
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {// 如果是微信或者支付宝支付链接，跳转到支付应用进行支付流程
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(ChargeActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else {
                    // Other URLs get the default false, so the WebView loads them in place.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            // 证书校验失败时不继续加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load, so that page stays blank.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: WebResourceRequest=");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    // URLs with the app scheme are swallowed: returning true loads nothing. Other
                    // URLs fall to the default, which passes the URL string to the overload above,
                    // so the wallet-scheme handling still applies.
                    if (request.getUrl().getScheme().contentEquals("app")) {
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
            }

        });

        //解决H5中alert无效问题
        charge_web.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_btn:
                // The bounds check keeps a stale index from reaching get(): with an empty list,
                // pos 0 against size 0 does nothing.
                if (pos != -1 && pos < goodThingAdapter.getData().size()) {
                    Intent intent = new Intent(this, PayOrderActivity.class);
                    intent.putExtra("gold", gold);
                    intent.putExtra("phone", phone);
                    // The package id, price and bprice come from the checked row; gold, phone and
                    // type come from the list reply.
                    intent.putExtra("id", goodThingAdapter.getData().get(pos).getId());
                    intent.putExtra("price", goodThingAdapter.getData().get(pos).getPrice());
                    intent.putExtra("bprice", goodThingAdapter.getData().get(pos).getBprice());
                    intent.putExtra("type", payType);
                    startActivity(intent);
                }
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    //获取充值套餐列表
    private void loadDataa() {
        // The endpoint is looked up by the key "oilpkg" and sent with empty params.
        URLData url = UrlConfigManager.getURLData(this, "oilpkg");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(this, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ChargeActivity.this, "网络异常，请稍后尝试");
                // On failure the spinner stops and load-more is re-enabled, so the list can be
                // pulled again.
                refreshLayout.setRefreshing(false);
                goodThingAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which falls to the toast branch below.
                goodthingEntity = gson.fromJson(response, GoodThingEntity2.class);
                if (goodthingEntity != null) {
                    // Result 0 stores the list-level values and fills the list. Result 97 calls
                    // HelpInfo.tosumbitData with mode 2 and the card number and password stored in
                    // preferences. Any other code leaves the list unchanged with no message.
                    if (goodthingEntity.getResult() == 0) {
                        payType = goodthingEntity.getPaytype();
                        phone = goodthingEntity.getPhone();
                        gold = goodthingEntity.getGold();
                        setData(goodthingEntity);
                    } else if (goodthingEntity.getResult() == 97) {
                        String noId = PreferencesUtils.getString(ChargeActivity.this, "cardno", "");
                        String psd = PreferencesUtils.getString(ChargeActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ChargeActivity.this, 2, noId, psd);
                    }
                } else {
                    ToastUtil.showShort(ChargeActivity.this, "网络异常，请稍后尝试");
                }
                // Runs after every parsed outcome, so the spinner never stays on after a reply.
                refreshLayout.setRefreshing(false);
                goodThingAdapter.setEnableLoadMore(true);
            }
        });
    }

    //提交充值订单并发起支付
    private void chrageData(String type) {
        // Posts goodsid (the package id) and paytype; payType must already be set by a list reply.
        URLData url = UrlConfigManager.getURLData(this, "chrage");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", type);
        params.addBodyParameter("paytype", payType);
        HttpUtilNew.send(this, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ChargeActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                payEntity = gson.fromJson(response, PayEntity.class);
                if (payEntity != null) {
                    if (payEntity.getResult() == 0) {
                        // For payType "app", the WeChat request is built from the order's fields
                        // with the fixed package value "Sign=WXPay", and toWXPayNotSign sends it
                        // with the tag "pkgPay".
                        if ("app".equals(payType)) {
                            WXPayUtils weixnPayUtil = new WXPayUtils.WXPayBuilder()
                                    .setAppId(payEntity.getOrder().getAppid())
                                    .setPartnerId(payEntity.getOrder().getSellerid())
                                    .setPrepayId(payEntity.getOrder().getPrepay_id())
                                    .setNonceStr(payEntity.getOrder().getNonce_str())
                                    .setTimeStamp(payEntity.getOrder().getTimestamp())
                                    .setPackageValue("Sign=WXPay")
                                    .setSign(payEntity.getOrder().getSign())
                                    .build();
                            weixnPayUtil.toWXPayNotSign(ChargeActivity.this, payEntity.getOrder().getAppid(), "pkgPay");
                        } else {
                            // Any other pay type loads the returned URL in the WebView and at once
                            // asks whether payment finished, so the user confirms after paying in
                            // the page or in the app it opens.
                            String url = payEntity.getUrl();
                            charge_web.loadUrl(url);
                            PromptDialog("支付是否完成");
                        }
                    } else if (payEntity.getResult() == 97) {
                        // Same result-97 handling as the list request.
                        String noId = PreferencesUtils.getString(ChargeActivity.this, "cardno", "");
                        String psd = PreferencesUtils.getString(ChargeActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ChargeActivity.this, 2, noId, psd);
                    }
                } else {
                    ToastUtil.showShort(ChargeActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    private void setData(GoodThingEntity2 data) {
        // A null list counts as size 0; on a refresh a null list changes nothing, while an empty
        // list clears the adapter.
        int datasize = data.getList() == null ? 0 : data.getList().size();
        if (data.getList() != null) {
            if (isRefresh) {
                if (data.getList().size() > 0) {
                    // Pre-checks row 0 so the view matches pos = 0: a refresh with 3 packages
                    // shows row 0 checked.
                    data.getList().get(0).setChcek(true);
                }
                goodThingAdapter.setNewData(data.getList());
            } else if (datasize > 0) {
                goodThingAdapter.addData(data.getList());
            }
        }
        // Called even when nothing was added, so the adapter leaves its loading state.
        goodThingAdapter.loadMoreComplete();
    }

    /**
     * Shows a one-button notice titled with the fixed prompt text.
     */
    private void PromptDialog(final String msg) {
        OneButtonAlertDialog oneDialog = new OneButtonAlertDialog(this).builder();
        oneDialog.setContent("温馨提示", msg, "我知道了");
        oneDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two payment messages lead on: they open MainActivity with type "4" and
                // post MessageEvent(5) to other subscribers.
                if ("支付成功".equals(msg) || "支付是否完成".equals(msg)) {
                    Intent intent = new Intent(ChargeActivity.this, MainActivity.class);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                    MessageEvent event = new MessageEvent(5);
                    EventBus.getDefault().post(event);
                }
            }
        });
        oneDialog.show();
    }

    /**
     * Two-button chooser; the cancelable flag lets a tap outside close it.
     */
    private void payDialog(String msg) {
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setTitle("选择支付方式");
        alertDialog.setPositiveButton("微信支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders the package at pos, so pos must index the adapter's current data.
                chrageData(goodThingAdapter.getData().get(pos).getId());
            }
        });
        alertDialog.setNegativeButton("金币支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //可以点击空白处使Dialog消失
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        // Drops the registration made in onCreate, so EventBus no longer holds this activity after
        // it ends.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //处理微信支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(PayResultEvent event) {

    }

}
