/*
 * Loads the page given in the "webUrl" extra into a WebView and, on each page start, asks the
 * "getjscode" endpoint about that URL, showing or hiding buyLayout and updating the title from the
 * reply. Pressing buy_btn sends the WebView's current URL to "gettkl"; a successful reply stores
 * the returned tkl string, fills couponTxt and swaps buyLayout for txtLayout. Tapping txtLayout
 * copies tkl and launches another app if AppInstallUtils reports it installed. Back presses walk
 * the WebView history first and hide both layouts.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.JSCodeEntity;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.AppInstallUtils;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyDetailActivity extends BaseActivity {

	private WebView classifyDetailWv;
	private WebChromeClient webChromeClient;

	private String webUrl;
	private TextView buyBtn;
	private LinearLayout buyLayout;
	private LinearLayout txtLayout;
	private TextView couponTxt;
	/**
	 * Holds the value from the last "gettkl" reply with result 0; until then it is an empty
	 * string.
	 */
	private String tkl = "";

	private Gson gson;
	/**
	 * Overwritten by every "getjscode" reply, so it reflects the most recently answered page
	 * start.
	 */
	private JSCodeEntity jsCodeEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_classify_detail);
		setTitleShow("商品详情");
	}

	@Override
	protected void initVariables() {
		super.initVariables();
		// Read once here; initData later appends the version parameter to it.
		webUrl = getIntent().getStringExtra("webUrl");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		classifyDetailWv = (WebView) findViewById(R.id.classify_detail_wv);
		buyBtn = (TextView) findViewById(R.id.buy_btn);
		buyLayout = (LinearLayout) findViewById(R.id.buy_layout);
		txtLayout = (LinearLayout) findViewById(R.id.txt_layout);
		couponTxt = (TextView) findViewById(R.id.coupon_txt);

		// The activity itself is the listener, and onClick below dispatches on the view id.
		buyBtn.setOnClickListener(this);
		txtLayout.setOnClickListener(this);

		// Runs only after the WebView and layouts are found, because it configures the WebView,
		// starts the load, and the load's callbacks touch those layouts.
		initData();
	}

	private void initData() {
		// Created before the first load because the "getjscode" callback parses with it.
		gson = new Gson();
		WebSettings webSettings = classifyDetailWv.getSettings();
		webSettings.setSupportZoom(true); //支持缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setTextZoom(100);
		webSettings.setAllowContentAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDisplayZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Mixed content mode exists only from API 21; ALWAYS_ALLOW lets HTTP resources load inside
		// HTTPS pages.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

		}

		classifyDetailWv.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start sends a "getjscode" request for that URL, so back navigation and
				// in-page links also refresh the buy layout and title.
				loadJs(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
				return super.shouldOverrideUrlLoading(webView, request);
			}
		});

		// Every override here only defers to the base behavior.
		webChromeClient = new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		};

		classifyDetailWv.setWebChromeClient(webChromeClient);
		// For example, "page?id=3" becomes "page?id=3&v=" plus the version, while "page" becomes
		// "page?v=" plus the version.
		if (webUrl.contains("?")) {
			webUrl = webUrl + "&v=" + HelpClass.getVersionInfo(ClassifyDetailActivity.this);
		} else {
			webUrl = webUrl + "?v=" + HelpClass.getVersionInfo(ClassifyDetailActivity.this);
		}

		classifyDetailWv.loadUrl(webUrl);

	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.buy_btn:
				getUrl(classifyDetailWv.getUrl());
				break;
			case R.id.txt_layout:
				copyANDopentaob(tkl);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when history exists; otherwise the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && classifyDetailWv.canGoBack()) {      //表示按返回键 时的操作
			classifyDetailWv.goBack();   //后退
			// Both layouts are hidden because they belonged to the page being left; the next page
			// start's "getjscode" reply decides whether buyLayout shows again.
			buyLayout.setVisibility(View.GONE);
			txtLayout.setVisibility(View.GONE);

			return true;    //已处理
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// History and cache are cleared before destroy, since the WebView must not be used after
		// destroy.
		classifyDetailWv.clearHistory();
		classifyDetailWv.clearCache(true);
		classifyDetailWv.destroy();
		MyApplication.getInstance().removeActivity(this);
	}


	/**
	 * 加载JS代码
	 *
	 * @param url 网页的URL
	 */
	private void loadJs(String url) {
		URLData urlData = UrlConfigManager.getURLData(this, "getjscode");
		RequestParams params = new RequestParams();
		params.addBodyParameter("url", url);
		HttpUtilNew.send(this, urlData,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(Exception e, String s) {
						ToastUtil.showShort(ClassifyDetailActivity.this, "网络异常，请稍后尝试");
					}

					@Override
					public void onResponse(String s) {
						// An empty body makes fromJson return null, which the check below covers,
						// and the layout then stays as it was.
						jsCodeEntity = gson.fromJson(s, JSCodeEntity.class);
						if (jsCodeEntity != null && jsCodeEntity.getResult() == 0) {
							if ("1".equals(jsCodeEntity.getIsgoodsitem())) {
								buyLayout.setVisibility(View.VISIBLE);
							} else {
								buyLayout.setVisibility(View.GONE);
							}

							// A non-empty title in the reply wins; otherwise the WebView's current
							// title is shown.
							if (!TextUtils.isEmpty(jsCodeEntity.getJscode().getTitle())) {
								setTitleShow(jsCodeEntity.getJscode().getTitle());
							} else {
								setTitleShow(classifyDetailWv.getTitle());
							}
						}
					}
				});
	}

	private void getUrl(String url) {
		// The dialog is dismissed in onFailure and in the finally block below, so every reply path
		// closes it.
		showProgressDialog();
		URLData urlData = UrlConfigManager.getURLData(this, "gettkl");
		RequestParams params = new RequestParams();
		// The page URL is URL-encoded before it is sent as the "url" body parameter.
		params.addBodyParameter("url", URLEncoder.encode(url));
		HttpUtilNew.send(this, urlData,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(Exception e, String s) {
						ToastUtil.showShort(ClassifyDetailActivity.this, "网络异常，请稍后尝试");
						dissmissProgressDialog();
					}

					@Override
					public void onResponse(String json) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject.optInt("result") == 0) {
								tkl = jsonObject.getString("tkl");
								String coupon = jsonObject.getString("coupon");
								// For example, coupon "5" and fee "1.2" give the coupon text for
								// 5, then "  |  ", then the fee text for 1.2.
								String fee = "佣金" + jsonObject.getString("fee") + "元";
								couponTxt.setText("优惠券" + coupon + "元  |  " + fee);
								// Swapping the layouts replaces the buy button with the coupon
								// row, which copies tkl when tapped.
								buyLayout.setVisibility(View.GONE);
								txtLayout.setVisibility(View.VISIBLE);

							} else if (jsonObject.optInt("result") == 97) {
								// Result 97 gets the same handling as in ClassifyActivity: the
								// stored "cardno" and "cardpwd" go to HelpInfo.tosumbitData with
								// 2.
								String accountName = PreferencesUtils.getString(ClassifyDetailActivity.this, "cardno", "");
								String acountPwd = PreferencesUtils.getString(ClassifyDetailActivity.this, "cardpwd", "");
								HelpInfo.tosumbitData(ClassifyDetailActivity.this, 2,
										accountName, acountPwd);
							} else {
								ToastUtil.showShort(ClassifyDetailActivity.this, jsonObject.getString("msg"));
							}
						} catch (JSONException e) {
							// A parse error is only logged; the finally block still dismisses the
							// dialog.
							e.printStackTrace();
						} finally {
							dissmissProgressDialog();
						}
					}
				});
	}


	private void copyANDopentaob(String copyContext) {
		if (AppInstallUtils.isTaoBaoAvailable(this)) {
			// The text is copied before launching so it is already on the clipboard when the other
			// app opens.
			HelpClass.CopyContext(this, copyContext);
			Intent intent = getPackageManager()
					.getLaunchIntentForPackage("com.taobao.taobao");
			startActivity(intent);
		} else {
			ToastUtil.showShort(this, "请先安装淘宝");
		}
	}
}
