/*
 * Shows a selectable list of packages fetched from the server and hands the chosen one to
 * PayOrderActivity for payment. loadData fills the adapter through setData, and the item click
 * listener moves a single checked flag, whose index is kept in pos. The charge button reads pos
 * and sends that item's id and prices, plus the phone, gold and pay type from the last successful
 * response. A second payment path (payDialog to chrageData) either starts a WeChat payment or
 * loads a payment page into a configured WebView, then shows a prompt that returns to
 * MainActivity. EventBus registration is tied to onCreateView and released in onDestroy.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.MainActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.PayOrderActivity;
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
 * Holds the list state across callbacks: pos, isRefresh and the response-derived payType, phone
 * and gold are all written by network callbacks or click listeners and read later by onClick and
 * chrageData.
 */
public class GoodThingFragment2 extends BaseFragment implements View.OnClickListener {
    private RecyclerView lifeRv;
    private SwipeRefreshLayout refreshLayout;
    private GoodThingAdapter goodThingAdapter;
    /**
     * Starts as an empty list so the adapter can be built before any response arrives; a refresh
     * later swaps the adapter's data for the response list via setNewData.
     */
    private List<GoodThingEntity2.ListBean> infos;
    private int pageNum = 1, pageSize = 20;
    /**
     * setData replaces the adapter data when this is true and appends otherwise; the swipe
     * listener sets it back to true before reloading.
     */
    private boolean isRefresh = true;
    private GoodThingEntity2 goodthingEntity;
    private Button chargeBtn;
    private WebView charge_web;
    private PayEntity payEntity;
    /**
     * Taken from the list response; chrageData sends it as paytype and compares it with "app" to
     * choose between the WeChat SDK and the web page.
     */
    private String payType;
    /**
     * Index of the checked item. It starts at 0 to match setData checking item 0 on refresh, and
     * the item click and onClick checks treat -1 as no selection.
     */
    private int pos = 0;
    private View headView;
    /**
     * Both are copied from the last list response with result 0 and forwarded unchanged as extras
     * to PayOrderActivity.
     */
    private String phone, gold;

    private GoodThingEntity2.ListBean headInfo;
    private String ssid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered guard keeps a recreated view from registering the same instance twice,
        // which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_goodthing2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifeRv = (RecyclerView) view.findViewById(R.id.life_rv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
        chargeBtn = (Button) view.findViewById(R.id.charge_btn);
        charge_web = (WebView) view.findViewById(R.id.charge_web);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        // Padding is a share of the screen width: for a 1080 px wide phone that is 54 px left and
        // right and 21 px on top, since 21.6 is truncated by the int cast.
        lifeRv.setPadding((int) (HelpClass.getPhoneWidth(getActivity()) * 0.05f), (int) (HelpClass.getPhoneWidth(getActivity()) * 0.02f), (int) (HelpClass.getPhoneWidth(getActivity()) * 0.05f), 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chargeBtn.getLayoutParams();
        // Both side margins are 6.3% of the width, so a 1080 px screen gives 68 px each (68.04
        // truncated).
        params.rightMargin = (int) (HelpClass.getPhoneWidth(getActivity()) * 0.063f);
        params.leftMargin = (int) (HelpClass.getPhoneWidth(getActivity()) * 0.063f);
        chargeBtn.setLayoutParams(params);
        chargeBtn.setOnClickListener(this);
        // Must run after the views above are found, since initData wires the adapter and refresh
        // listener into them and starts the first load.
        initData();

    }


    private void initData() {
        infos = new ArrayList<>();
        goodThingAdapter = new GoodThingAdapter(getActivity(), infos);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        lifeRv.setLayoutManager(manager);
        lifeRv.setAdapter(goodThingAdapter);
        goodThingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps one item checked: with pos 0 and a tap on row 2, item 0 is unchecked, item
                // 2 is checked and pos becomes 2. Tapping the already checked row leaves it
                // checked, with no toggle off.
                if (pos != -1 && position != pos) {
                    goodThingAdapter.getData().get(pos).setChcek(false);
                }
                goodThingAdapter.getData().get(position).setChcek(true);
                // A full refresh is used because two rows may change at once, the old and the new
                // selection.
                goodThingAdapter.notifyDataSetChanged();
                pos = position;
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNum = 1;
                // Reset to 0 because setData checks the first item of a refreshed list, keeping
                // pos and the checked flag in step.
                pos = 0;
                refreshLayout.setRefreshing(true);
                // Load-more stays off while a refresh is in flight; both loadData callbacks turn
                // it back on, whether the request succeeds or fails.
                goodThingAdapter.setEnableLoadMore(false);
                loadData();
            }
        });
        loadData();
    }

    private void initWebView() {
        //控制页面的Settings——getSettings()
        WebSettings webSettings = charge_web.getSettings();
        webSettings.setSupportZoom(true);//设置可以缩放
        webSettings.setBuiltInZoomControls(true);//设置内置放大控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置网页布局方式：适应屏幕尺寸
        webSettings.setTextZoom(100);//设置页面字体缩放百分比
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);//允许js同源策略下跨文件代码
            webSettings.setAllowUniversalAccessFromFileURLs(true);//允许js不同源策略下跨文件代码访问
        }
        webSettings.setAllowContentAccess(true);
        //*-----本地存储-----*/
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String dir = this.getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();//获取数据库目录路径
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        /*-----网页布局设置-------*/
        webSettings.setLoadWithOverviewMode(true);//设置加载的页面自适应手机屏幕
        webSettings.setUseWideViewPort(true);//设置webview推荐使用的窗口
        /*--------对页面中插件的使用---------*/
        webSettings.setPluginState(WebSettings.PluginState.ON);
        /*-----设置是否显示放大缩小控件----*/
        webSettings.setDisplayZoomControls(false);
        /*--------开启DOM storage API 功能----------*/
        webSettings.setDomStorageEnabled(true);
        /*--------开启JavaScript支持-------*/
        webSettings.setJavaScriptEnabled(true);
        /*-----------应用缓存设置---------*/
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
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
                // Payment app links cannot be loaded by the WebView, so they are handed to
                // whatever app handles the scheme. If none is installed, startActivity throws
                // ActivityNotFoundException, which is caught and shown as a toast. Returning true
                // in both cases stops the WebView from trying the URL itself.
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) { //weixin://wap/pay?
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;

                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            /*SSL证书错误时取消加载*/
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: WebResourceRequest=");
                // Only called by WebView on API 21 and later, where it replaces the String
                // overload. The default super implementation forwards request.getUrl() to the
                // String overload above, so weixin and alipays links are still handled there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else if (request.getUrl().getScheme().contentEquals("app")) {
                    return true; //Event has been "consumed"
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        charge_web.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_btn:
                // The bounds check skips the launch when the list is empty or shorter than pos.
                // For example, with pos 0 and no data loaded, size is 0 and nothing happens.
                if (pos != -1 && pos < goodThingAdapter.getData().size()) {
                    Intent intent = new Intent(getActivity(), PayOrderActivity.class);
                    intent.putExtra("gold", gold);
                    intent.putExtra("phone", phone);
                    // id, price and bprice all come from the same checked item, so they always
                    // describe one package.
                    intent.putExtra("id", goodThingAdapter.getData().get(pos).getId());
                    intent.putExtra("price", goodThingAdapter.getData().get(pos).getPrice());
                    intent.putExtra("bprice", goodThingAdapter.getData().get(pos).getBprice());
                    intent.putExtra("type", payType);
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    private void loadData() {
        // Requests the endpoint registered under the key oilpkg with no parameters; pageNum and
        // pageSize are not added to the request.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "oilpkg");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                goodThingAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String arg0) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which falls to the generic network toast
                // below instead of a null dereference.
                goodthingEntity = gson.fromJson(arg0, GoodThingEntity2.class);
                if (goodthingEntity != null) {
                    // Result 0 is the only case that updates the list and the payment fields. Any
                    // other code except 97 leaves the list as it was, with no message.
                    if (goodthingEntity.getResult() == 0) {
                        payType = goodthingEntity.getPaytype();
                        phone = goodthingEntity.getPhone();
                        gold = goodthingEntity.getGold();
                        setData(goodthingEntity);
                    } else if (goodthingEntity.getResult() == 97) {
                        // For result 97 the card number and password stored in preferences, empty
                        // strings if absent, are passed to HelpInfo.tosumbitData with mode 2.
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // Runs after every parsed response, whatever its result code, so the spinner
                // always stops and load-more is re-enabled.
                refreshLayout.setRefreshing(false);
                goodThingAdapter.setEnableLoadMore(true);
            }
        });
    }

    private void chrageData(String goodsid) {
        // Posts the selected goods id and the current payType to the endpoint keyed chrage. Unlike
        // loadData, it does not touch the refresh spinner.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "chrage");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", goodsid);
        params.addBodyParameter("paytype", payType);
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String arg0) {
                Gson gson = new Gson();
                payEntity = gson.fromJson(arg0, PayEntity.class);
                if (payEntity != null) {
                    if (payEntity.getResult() == 0) {
                        // payType "app" builds a WeChat payment request from the order fields in
                        // the response, with the fixed package value Sign=WXPay. Any other type is
                        // treated as a web payment: its URL is loaded in charge_web and the
                        // completion prompt is shown at once.
                        if ("app".equals(payType)) {
                            new WXPayUtils.WXPayBuilder()
                                    .setAppId(payEntity.getOrder().getAppid())
                                    .setPartnerId(payEntity.getOrder().getSellerid())
                                    .setPrepayId(payEntity.getOrder().getPrepay_id())
                                    .setNonceStr(payEntity.getOrder().getNonce_str())
                                    .setTimeStamp(payEntity.getOrder().getTimestamp())
                                    .setPackageValue("Sign=WXPay")
                                    .setSign(payEntity.getOrder().getSign())
                                    .build().toWXPayNotSign(getActivity(),payEntity.getOrder().getAppid(),"pkgPay");
                        } else {
                            String url = payEntity.getUrl();
                            charge_web.loadUrl(url);
                            PromptDialog("支付是否完成");
                        }
                    } else if (payEntity.getResult() == 97) {
                        // Same result 97 handling as loadData, using the stored card credentials.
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

    private void setData(GoodThingEntity2 entity) {
        int size = 0;
        // A null list counts as size 0. In that case neither branch below runs, and only
        // loadMoreComplete is called.
        if (entity.getList() == null) {
            size = 0;
        } else {
            size = entity.getList().size();
        }
        if (entity.getList() != null) {
            if (isRefresh) {
                if (entity.getList().size() > 0) {
                    // The first item is checked before it reaches the adapter, so a fresh list
                    // shows item 0 selected, in line with pos 0.
                    entity.getList().get(0).setChcek(true);
                }
                goodThingAdapter.setNewData(entity.getList());
            } else {
                if (size > 0) {
                    // On the append path an empty page adds nothing, while loadMoreComplete below
                    // still closes the load-more state.
                    goodThingAdapter.addData(entity.getList());
                }
            }
        }
        // Called on every path, including a null list, so the adapter's load-more indicator never
        // stays stuck in the loading state.
        goodThingAdapter.loadMoreComplete();

    }


    private void PromptDialog(String msg) {
        final String title = "温馨提示";
        OneButtonAlertDialog mDialog = new OneButtonAlertDialog(getActivity()).builder();
        mDialog.setContent(title, msg, "我知道了");
        mDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two messages lead on: the button then opens MainActivity with type
                // "4" and posts MessageEvent(5). Any other message gets no extra action from this
                // listener.
                if ("支付成功".equals(msg) || "支付是否完成".equals(msg)) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                    EventBus.getDefault().post(new MessageEvent(5));
                }
            }
        });
        mDialog.show();
    }

    private void payDialog(String msg){
        AlertDialog dialog = new AlertDialog(getActivity()).builder();
        dialog.setTitle("选择支付方式");
        dialog.setPositiveButton("微信支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Charges the item at pos, so pos must be a valid index into the adapter data when
                // the button is pressed.
                chrageData(goodThingAdapter.getData().get(pos).getId());
            }
        });

        dialog.setNegativeButton("金币支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so the instance stops receiving events
        // once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(PayResultEvent payResultEvent) {
    }

}
