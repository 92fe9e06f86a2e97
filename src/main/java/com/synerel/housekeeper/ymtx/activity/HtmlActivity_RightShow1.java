/*
 * Shows a web page, given by intent extras, in a WebView and connects it to native features. The
 * activity adds the app version to the URL and loads it. When a page under the app's own server
 * finishes loading, it writes the session and region into the page's localStorage. It then asks
 * the server for a per-URL script and title. A loading overlay appears on every page start; the
 * page hides it through the bridge, or loadingHandler hides it after a delay. Navigation to
 * special schemes opens other apps or starts payment. Results from the file chooser and the QR
 * scanner are passed back into the page.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.JSCodeEntity;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.AppInstallUtils;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.Logger;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.WXPayUtils;
import com.synerel.housekeeper.ymtx.utils.WeixinShareManager;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;
import com.synerel.housekeeper.ymtx.zxing.activity.CaptureActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements the EasyPermissions callbacks so that a camera grant, requested from the page through
 * the bridge, can lead on to the QR scanner.
 */
public class HtmlActivity_RightShow1 extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    private WebView webshow;
    /**
     * Values from the intent extras (webUrl, title, region, referer) and ssid from preferences,
     * used later by the WebViewClient and loadJs.
     */
    private String webUrl,ssid,region,referer,title;
    private WebChromeClient webChromeClient;
    /**
     * Pending callback from the file chooser used on newer WebViews; it is kept until
     * onActivityResult answers it or a new chooser replaces it.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Request code for the multi-file chooser; onActivityResult matches it only on Lollipop and
     * later.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Single-Uri callback from the older openFileChooser hooks, answered under
     * FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 2;
    private Gson gson;
    /**
     * Last successful getjscode response; loadingHandler reads it to rerun the onload script.
     */
    private JSCodeEntity jsCodeEntity;
    /**
     * True once the server response has set the title, so onReceivedTitle stops overwriting it;
     * loadJs clears it on each page finish.
     */
    private boolean isSetTitle=false;
    private  boolean flat=false;
    private  boolean isAlipay=false;
    private ImageView loading_iv1;
    private LinearLayout loading_ll;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application-wide activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_html__right_show);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        webshow=(WebView)findViewById(R.id.web_temp1);
        loading_ll= (LinearLayout) findViewById(R.id.loading_ll);
        loading_iv1= (ImageView) findViewById(R.id.loading_iv1);
        Intent intent=getIntent();
        webUrl=intent.getStringExtra("webUrl");
        title=intent.getStringExtra("title");
        region=intent.getStringExtra("region");
        referer=intent.getStringExtra("referer");
        // Opening a URL that contains test/service sets IS_Customerservice to false. onDestroy
        // always sets it back to true.
        if (!TextUtils.isEmpty(webUrl)&&webUrl.contains("test/service")){
            PreferencesUtils.putBoolean(this,"IS_Customerservice",false);
        }
        // The right button appears only when the extra "from" equals "1".
        if (intent.hasExtra("from")&&intent.getStringExtra("from").equals("1")){
            setRightBtnShow("提现");
            head_btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored appopenid starts authorisation instead of withdrawal.
                    // Otherwise the "gold" extra is passed on to WithdrawalActivity.
                    if (TextUtils.isEmpty(PreferencesUtils.getString(HtmlActivity_RightShow1.this, "appopenid", ""))) {
                        WeixinShareManager.getInstance(HtmlActivity_RightShow1.this).auth();
                    }else {
                        Intent intent = new Intent(HtmlActivity_RightShow1.this, WithdrawalActivity.class);
                        intent.putExtra("gold",getIntent().getStringExtra("gold"));
                        startActivity(intent);
                    }

                }
            });
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        WebSettings webSettings=webshow.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File URL pages may read other file URLs and any origin. These setters exist only
            // from API 16.
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }

        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDatabaseEnabled(true);
        // The geolocation database is kept in the app-private "database" directory.
        String dir = this.getApplicationContext().getDir(
                "database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);

        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDisplayZoomControls(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // With LOAD_NO_CACHE, every page load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        gson = new Gson();
        // ssid must be read before initData starts the load, because onPageFinished injects it.
        ssid= PreferencesUtils.getString(this,"ssid");
        initData();
        // The header back arrow steps back through the WebView history first. It closes the
        // activity only when there is no history left.
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webshow.canGoBack()) {
                    webshow.goBack();
                }else {
                    finish();
                }
            }
        });

        // The loading GIF is loaded without disk caching.
        Glide.with(this)
                .load(R.mipmap.loading_gif)
                .asGif()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(loading_iv1);
        loading_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while the overlay is visible consumes every touch, so the page
                // underneath cannot be tapped until the overlay is hidden.
                return loading_ll.getVisibility()==View.VISIBLE;
            }
        });
        // Exposes JSInterfacet to page scripts as the global object "bridge".
        webshow.addJavascriptInterface(new JSInterfacet(), "bridge");
    }


    /**
     * Installs the WebViewClient and WebChromeClient before loading, so the first page already
     * gets URL routing and overlay handling.
     */
    private void initData() {
        webshow.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clears any pending hide message from the previous page, so the overlay of the
                // new page is not hidden early.
                loadingHandler.removeCallbacksAndMessages(null);
                loading_ll.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (url.startsWith(MyApplication.BASE_URL + "/")) {// 会话只交给本应用服务器的页面
                    // JSONObject.quote escapes the values and wraps them in quotes, so a quote or
                    // backslash in ssid or region cannot break the injected script.
                    view.loadUrl("javascript:localStorage.setItem('ykssid',"+JSONObject.quote(ssid)+");localStorage.setItem('position',"+JSONObject.quote(region)+");");
                }
                super.onPageFinished(view, url);
                // Fetches the server script for this URL. Its reply may run the onload code and
                // schedule another hide.
                loadJs(url,view);
                // Fallback: whatever the bridge or server does, the overlay is hidden 5 seconds
                // after the page finishes.
                loadingHandler.sendEmptyMessageDelayed(1, 5000);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: ssss=" + url);
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi") || url.startsWith("imeituan://") || url.startsWith("didapinche://home")) {
                    // Steps the WebView back before handing the URL to another app. Either way,
                    // true is returned so the WebView itself never loads the scheme.
                    webshow.goBack();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(HtmlActivity_RightShow1.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                if (url.contains("androidamap://")) {
                    if (AppInstallUtils.isAmapAvailable(HtmlActivity_RightShow1.this)) {
                        flat=true;
                        // The map app is targeted by package name. If it is not installed, flat
                        // becomes false and the URL falls through to the later checks.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                        return true;
                    } else {
                        flat=false;
                    }
                } else if (url.contains("wap.amap.com")) {
                    // After a failed app handoff, the web map page opens in an external browser.
                    // After a successful handoff, that page load is stopped instead.
                    if (!flat) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                        return true;
                    } else {
                        view.stopLoading();
                        return false;
                    }
                } else if (url.contains("taobao://")) {
                    view.stopLoading();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setPackage("com.taobao.taobao");
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(HtmlActivity_RightShow1.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                if (url.contains("ykpay")) {
                    try {
                        String deUrl = URLDecoder.decode(url, "UTF-8");
                        // Takes the text after the first "ykpay" and drops its first character,
                        // the separator. For example, a decoded "...ykpay={"result":"0",...}"
                        // gives de "={...}" and json "{...}".
                        String de = deUrl.split("ykpay")[1];
                        String json = de.substring(1, de.length());
                        JSONObject jsonObject = new JSONObject(json);
                        Logger.i("Jstest", "jsonObject=" + jsonObject.toString());
                        String isSuc = jsonObject.optString("result");
                        // Only result "0" starts payment. The WXPayUtils builder gets appid,
                        // sellerid, prepay_id, nonceStr, timeStamp and sign from the JSON, plus a
                        // fixed package value.
                        if ("0".equals(isSuc)) {
                            new WXPayUtils.WXPayBuilder().setAppId(jsonObject.getString("appid"))
                                    .setPartnerId(jsonObject.getString("sellerid"))
                                    .setPrepayId(jsonObject.getString("prepay_id"))
                                    .setNonceStr(jsonObject.getString("nonceStr"))
                                    .setTimeStamp(jsonObject.getString("timeStamp"))
                                    .setPackageValue("Sign=WXPay")
                                    .setSign(jsonObject.getString("sign"))
                                    .build()
                                    .toWXPayNotSign(HtmlActivity_RightShow1.this, jsonObject.getString("appid"), jsonObject.getString("orderno"));
                        } else {
                            Toast.makeText(HtmlActivity_RightShow1.this, "解析失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any decode, split or JSON error is only logged. The branch still returns
                        // true, so the ykpay URL is never loaded.
                        e.printStackTrace();
                    }
                    return true;
                }
                // With a referer extra present, URLs containing wx.tenpay are reloaded with that
                // Referer header.
                if (!TextUtils.isEmpty(referer)&&url.contains("wx.tenpay")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the request, so the page with that error does not
                // load.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: WebResourceRequest=");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                } else {
                    if (webResourceRequest.getUrl().getScheme().contentEquals("app")) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }
            }

        });
        webChromeClient=new WebChromeClient(){
            // The older openFileChooser hooks are not annotated as overrides. The two longer
            // overloads ignore their extra arguments and funnel into this one, which always offers
            // images.
            public void openFileChooser( ValueCallback<Uri> uploadMsg ) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                HtmlActivity_RightShow1.this.startActivityForResult(Intent.createChooser(i, "Choose"), FILECHOOSER_RESULTCODE);
            }
            public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType )
            {
                openFileChooser(uploadMsg);
            }
            public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> _uploadMessage, WebChromeClient.FileChooserParams fileChooserParams) {
                // Any callback still pending is answered with null first, so that earlier request
                // is closed before the new one is stored.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = _uploadMessage;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // The chooser parameters from the page are ignored; only images are offered.
                // Returning true tells the WebView the app will answer uploadMessage.
                HtmlActivity_RightShow1.this.startActivityForResult(Intent.createChooser(i,"Image Chooser"), HtmlActivity_RightShow1.REQUEST_SELECT_FILE);
                return true;
            }
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // 页面要定位时先问用户
                AlertDialog alertDialog = new AlertDialog(HtmlActivity_RightShow1.this).builder();
                alertDialog.setTitle("位置信息");
                alertDialog.setMsg(origin + " 想要使用您的位置");
                alertDialog.setPositiveButton("允许", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument grants or refuses the request, and false for retain
                        // means the page will be asked again next time.
                        callback.invoke(origin,true,false);
                    }
                });
                alertDialog.setNegativeButton("不允许", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.invoke(origin,false,false);
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            // The page's own title is shown only when the getjscode response has not already set
            // one for this page.
            public void onReceivedTitle(WebView view, String title) {
                //获取网页内容的标题title
                if (!isSetTitle){
                    setTitleShow(title);
                }

            }

        };
        webshow.setWebChromeClient(webChromeClient);

        if (webUrl.contains("?")){
            webUrl = webUrl+"&v="+HelpClass.getVersionInfo(this);
        }else {
            webUrl = webUrl+"?v="+HelpClass.getVersionInfo(this);
        }
        webshow.loadUrl(webUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==11002&&resultCode==RESULT_OK){
            Bundle bundle = data.getExtras();
            //显示扫描到的内容
            String result = bundle.getString("qr_scan_result");
            // Hands the scanned text to the page function showCodeResult as an escaped JSON string
            // literal.
            webshow.loadUrl("javascript:showCodeResult("+JSONObject.quote(result)+")");
            Logger.d("scanCode",result);
        } else if (resultCode == RESULT_OK) {
            // On Lollipop and later, only REQUEST_SELECT_FILE results are delivered; below it,
            // only FILECHOOSER_RESULTCODE results are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (requestCode == REQUEST_SELECT_FILE) {
                    if (uploadMessage == null)
                        return;
                    // parseResult turns the returned intent into the Uri array the page's file
                    // input expects.
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    uploadMessage = null;
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE) {
                if (mUploadMessage == null)
                    return;
                Uri result = null;
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }else if (resultCode == RESULT_CANCELED) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks the WebView history before falling back to normal activity
        // behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webshow.canGoBack()){
            webshow.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView and restores the IS_Customerservice flag that initVariables may
        // have cleared.
        webshow.destroy();
        PreferencesUtils.putBoolean(HtmlActivity_RightShow1.this,"IS_Customerservice",true);
        MyApplication.getInstance().removeActivity(this);
        // Drops pending hide messages so handleMessage cannot run against the destroyed WebView.
        loadingHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts the finished page URL to the getjscode endpoint and applies the reply to the title and
     * the page.
     */
    private void loadJs(String url, final WebView view) {
        // Reset per page, so a title from the previous page's response does not block the new
        // page's onReceivedTitle.
        isSetTitle=false;
        URLData urlData= UrlConfigManager.getURLData(this,"getjscode");
        RequestParams params=new RequestParams();
        params.addBodyParameter("url",url);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(HtmlActivity_RightShow1.this,"网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only result 0 is used. Other results and parse errors leave jsCodeEntity as
                    // it was.
                    if (object.getInt("result") == 0) {
                        jsCodeEntity = gson.fromJson(response, JSCodeEntity.class);
                        if (jsCodeEntity != null) {
                            if (!TextUtils.isEmpty(jsCodeEntity.getJscode().getTitle())){
                                setTitleShow(jsCodeEntity.getJscode().getTitle());
                                isSetTitle=true;
                            }
                            if ("1".equals(jsCodeEntity.getIsonload())) {
                                    // When isonload is "1", the script runs now, again 2 seconds
                                    // later via loadingHandler, and again at the 5-second
                                    // fallback. A new page start cancels the pending runs.
                                    view.loadUrl("javascript:" + jsCodeEntity.getJscode().getOnload());
                                loadingHandler.sendEmptyMessageDelayed(1, 2000);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检测动态获取的权限返回
     */
        @Override
        public void onPermissionsGranted ( int requestCode, @NonNull List< String > list){
            Logger.d("scanCode", "允许了==" + requestCode);
            if (requestCode == RC_CAMERA) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 11002);
            }
        }

        @Override
        public void onPermissionsDenied ( int requestCode, @NonNull List< String > list){
            Logger.d("scanCode", " 拒绝了==" + requestCode);

            if (requestCode == RC_CAMERA) {
                // When the denial is permanent, a dialog points the user to the app settings,
                // because the system will no longer ask.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                    new AppSettingsDialog.Builder(this)
                            .setRationale("需要拍照权限")
                            .setPositiveButton("确认")
                            .setNegativeButton("取消")
                            .build()
                            .show();
                }
            }
        }

        /**
         * Request code shared by requiresPermission and both permission callbacks.
         */
        private final int RC_CAMERA = 4;

        /**
         * Requests the camera permission under RC_CAMERA through EasyPermissions; the callbacks
         * above handle the outcome.
         */
        private void requiresPermission () {
            String[] perms = {Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this, "需要拍照权限",
                        RC_CAMERA, perms);
            } else {
                EasyPermissions.requestPermissions(
                        new PermissionRequest.Builder(this, RC_CAMERA, perms)
                                .setRationale("需要拍照权限")
                                .setPositiveButtonText("确认")
                                .setNegativeButtonText("取消")
                                .build());
            }
        }


        /**
         * Its methods are called from page scripts as bridge.<name>(). They run on a WebView
         * background thread, so view changes are posted to the UI thread.
         */
        public class JSInterfacet
        {

            @JavascriptInterface
            public void stopLoading(){
                runOnUiThread(new Runnable() {
                    public void run() {
                        loading_ll.setVisibility(View.GONE);
                    }
                });
            }
            @JavascriptInterface
            public void goRecharge(){
               Intent intent=new Intent(HtmlActivity_RightShow1.this,ChargeActivity.class);
                startActivity(intent);
                finish();
            }
            @JavascriptInterface
            public void scanImg(){
                requiresPermission();
            }
            @JavascriptInterface
            public void setAgent(final String seq){
                Logger.d("scanCode", "userAgentDefault==" + "    seq==" + seq);
                runOnUiThread(new Runnable() {
                    public void run() {
                        WebSettings webSetting=webshow.getSettings();
                        // An empty string resets the user agent to the WebView default, so
                        // repeated calls replace the suffix instead of adding to it. For example,
                        // the default UA plus " " plus "abc".
                        webSetting.setUserAgentString("");
                        String userAgentDefault=webSetting.getUserAgentString()+" ";
                        webSetting.setUserAgentString(userAgentDefault+seq);
                        Logger.d("scanCode", "userAgentDefault==" + userAgentDefault+ "    seq==" + seq);
                    }
                });
            }
        }

    /**
     * H5有一个onload事件,js与android交互完成时会通知加载视图dialog
     * 超过5S，自动消失，不再显示...
     */
        private Handler loadingHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (jsCodeEntity!=null&&"1".equals(jsCodeEntity.getIsonload())){
                    webshow.loadUrl("javascript:"+jsCodeEntity.getJscode().getOnload());
                }
                loading_ll.setVisibility(View.GONE);
            }
        };
    }
