package com.synerel.housekeeper.ymtx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.synerel.housekeeper.ymtx.activity.ChargeActivity;
import com.synerel.housekeeper.ymtx.activity.CustomWebActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.activity.TbkGoodsDetailsActivity;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.synerel.housekeeper.ymtx.HomeTabsTest.home;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 应用内浏览器（HtmlActivity_RightShow1）与协议页（CustomWebActivity） */
public class BrowserTest extends AppTest {

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_temp1));
    }

    /** 调页面里 window.bridge 的方法 */
    private static void bridge(Activity a, String method, Object... args) throws Exception {
        Object bridge = web(a).getJavascriptInterface("bridge");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.invoke(bridge, args);
            }
        }
        HomeTabsTest.idle();
    }

    /** 京东商品的页面：在浏览器里打开，页面加载完后取它的注入脚本 */
    @Test
    public void browserLoadsThePageThenItsTitleAndScript() throws Exception {
        home(PHONE);
        TbkGoodsDetailsActivity d = open(TbkGoodsDetailsActivity.class, new Intent().putExtra("goodsid", "505"));
        click(d, R.id.tv_click);
        HtmlActivity_RightShow1 b = open(HtmlActivity_RightShow1.class, started(d, HtmlActivity_RightShow1.class));
        String url = MyApplication.BASE_URL + "/html5/tbk/item?goodsid=505&v=" + HelpClass.getVersionInfo(b);
        assertEquals(url, web(b).getLastLoadedUrl());

        web(b).getWebViewClient().onPageFinished((WebView) b.findViewById(R.id.web_temp1), url);
        waitHttp();
        assertEquals("商品详情", text(b, R.id.head_textview_title));
        assertEquals("javascript:bridge.stopLoading();", web(b).getLastLoadedUrl());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, b.findViewById(R.id.loading_ll).getVisibility());
    }

    @Test
    public void pageBridgeStopsLoadingScansAndGoesToRecharge() throws Exception {
        home(PHONE);
        grantPermissions();
        HtmlActivity_RightShow1 b = open(HtmlActivity_RightShow1.class,
                new Intent().putExtra("webUrl", MyApplication.BASE_URL + "/html5/life/kfc").putExtra("title", ""));
        web(b).getWebViewClient().onPageStarted((WebView) b.findViewById(R.id.web_temp1), web(b).getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, b.findViewById(R.id.loading_ll).getVisibility());
        bridge(b, "stopLoading");
        assertEquals(View.GONE, b.findViewById(R.id.loading_ll).getVisibility());

        bridge(b, "setAgent", "ymtx/1.0");
        assertTrue(((WebView) b.findViewById(R.id.web_temp1)).getSettings().getUserAgentString().endsWith(" ymtx/1.0"));

        bridge(b, "scanImg");
        ShadowActivity.IntentForResult scan = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(b).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "YM-8800"));
        assertEquals("javascript:showCodeResult(\"YM-8800\")", web(b).getLastLoadedUrl());

        bridge(b, "goRecharge");
        started(b, ChargeActivity.class);
        assertTrue(b.isFinishing());
    }

    @Test
    public void thePageScriptStopsTheLoadingFromItsOwnThread() throws Exception {
        home(PHONE);
        HtmlActivity_RightShow1 b = open(HtmlActivity_RightShow1.class,
                new Intent().putExtra("webUrl", MyApplication.BASE_URL + "/html5/life/kfc").putExtra("title", ""));
        web(b).getWebViewClient().onPageStarted((WebView) b.findViewById(R.id.web_temp1), web(b).getLastLoadedUrl(), null);
        HomeTabsTest.idle();
        Object bridge = web(b).getJavascriptInterface("bridge");
        Throwable[] thrown = new Throwable[1];
        Thread js = new Thread(() -> {
            try {
                bridge.getClass().getMethod("stopLoading").invoke(bridge);
            } catch (InvocationTargetException e) {
                thrown[0] = e.getCause();
            } catch (ReflectiveOperationException e) {
                thrown[0] = e;
            }
        });
        js.start();
        js.join();
        assertNull(thrown[0]);
        HomeTabsTest.idle();
        assertEquals(View.GONE, b.findViewById(R.id.loading_ll).getVisibility());
    }

    @Test
    public void otherSitesGetNoSessionAndALocationOnlyWhenTheUserAllows() throws Exception {
        home(PHONE);
        HtmlActivity_RightShow1 b = open(HtmlActivity_RightShow1.class, new Intent()
                .putExtra("webUrl", MyApplication.BASE_URL + "/html5/life/movie").putExtra("title", "").putExtra("region", "北京市"));
        WebView view = b.findViewById(R.id.web_temp1);
        web(b).getWebViewClient().onPageFinished(view, "https://m.example.com/movie");
        assertFalse(web(b).getLastLoadedUrl().contains("ykssid"));
        web(b).getWebViewClient().onPageFinished(view, MyApplication.BASE_URL + "/html5/life/movie");
        assertEquals("javascript:localStorage.setItem('ykssid',\"" + PreferencesUtils.getString(b, "ssid") + "\");localStorage.setItem('position',\"北京市\");",
                web(b).getLastLoadedUrl());
        waitHttp();

        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow);
        web(b).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.example.com/", callback);
        assertTrue(answers.isEmpty());
        clickInDialog("不允许");
        web(b).getWebChromeClient().onGeolocationPermissionsShowPrompt(MyApplication.BASE_URL + "/", callback);
        clickInDialog("允许");
        assertEquals(List.of("https://m.example.com/ false", MyApplication.BASE_URL + "/ true"), answers);
    }

    @Test
    public void withdrawButtonAsksForWeChatUntilItIsBound() throws Exception {
        login("13800000003");
        Intent i = new Intent().putExtra("webUrl", MyApplication.BASE_URL + "/html5/act/newuser").putExtra("title", "")
                .putExtra("from", "1").putExtra("gold", "128.50");
        HtmlActivity_RightShow1 b = open(HtmlActivity_RightShow1.class, i);
        assertEquals("提现", text(b, R.id.head_btn_right));
        click(b, R.id.head_btn_right);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOfOtherAppsLeaveTheBrowser() throws Exception {
        home(PHONE);
        HtmlActivity_RightShow1 b = open(HtmlActivity_RightShow1.class,
                new Intent().putExtra("webUrl", MyApplication.BASE_URL + "/html5/life/movie").putExtra("title", ""));
        WebView view = b.findViewById(R.id.web_temp1);
        assertTrue(web(b).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/business"));
        assertEquals("weixin://dl/business", shadowOf(b).getNextStartedActivity().getDataString());
        web(b).getWebViewClient().shouldOverrideUrlLoading(view, "taobao://item.taobao.com/item.htm?id=501");
        assertEquals("com.taobao.taobao", shadowOf(b).getNextStartedActivity().getPackage());
        assertTrue(web(b).getWebViewClient().shouldOverrideUrlLoading(view, "https://pay.example/ykpay={\"result\":\"1\"}"));
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTaobaoLinkWithoutTaobaoSaysSo() {
        HtmlActivity_RightShow1 b = open(HtmlActivity_RightShow1.class,
                new Intent().putExtra("webUrl", MyApplication.BASE_URL + "/html5/life/movie").putExtra("title", ""));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(web(b).getWebViewClient().shouldOverrideUrlLoading((WebView) b.findViewById(R.id.web_temp1),
                "taobao://item.taobao.com/item.htm?id=501"));
        assertEquals("未安装相应的客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementOpensInThePlainWebPage() {
        Activity login = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        click(login, R.id.agreement_txt);
        CustomWebActivity page = open(CustomWebActivity.class, started(login, CustomWebActivity.class));
        assertEquals("用户及隐私协议", text(page, R.id.head_textview_title));
        assertEquals(MyApplication.BASE_URL + "/api/prirule",
                shadowOf((WebView) page.findViewById(R.id.custom_web)).getLastLoadedUrl());
    }
}
