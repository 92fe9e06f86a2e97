package com.synerel.housekeeper.ymtx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.ymtx.activity.ChargeActivity;
import com.synerel.housekeeper.ymtx.activity.ConfirmationOrderActivity;
import com.synerel.housekeeper.ymtx.activity.GasInfoActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.activity.OilActivity;
import com.synerel.housekeeper.ymtx.activity.PayOrderActivity;
import com.synerel.housekeeper.ymtx.activity.RechargeCenterActivity;
import com.synerel.housekeeper.ymtx.fragment.GoodThingFragment2;
import com.synerel.housekeeper.ymtx.fragment.PrivilegeFragment2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.synerel.housekeeper.ymtx.ShopTest.answer;
import static com.synerel.housekeeper.ymtx.ShopTest.payReq;
import static com.synerel.housekeeper.ymtx.ShopTest.weChat;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 加油：油站列表、油站与加油订单、会员充值与支付、旧版的充值页和油站列表、视频特权（屏幕高些，列表各行都显示出来） */
@Config(qualifiers = "h2000dp")
public class OilTest extends AppTest {
    private static final List<String> NEAREST_92 = Arrays.asList("中石化东直门加油站", "中石油朝阳门加油站", "壳牌三元桥加油站", "中化亮马桥加油站");

    /** 手机的位置：东直门（允许了定位） */
    static void locate() {
        grantPermissions();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.94);
        l.setLongitude(116.43);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** 登录，在首页点工具 name，打开它开的界面 */
    private static OilActivity fromTool(String name) throws IOException {
        locate();
        Activity main = open(MainActivity.class, login(PHONE));
        clickRow(main.findViewById(R.id.recycleview_pri), name);
        return open(OilActivity.class, next(main));
    }

    /** root 里含 text 字样的视图 */
    private static List<View> viewsWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void clickText(View root, String text) {
        assertTrue("没有 " + text, viewsWithText(root, text).size() > 0);
        viewsWithText(root, text).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点列表里有 text 的那一行 */
    private static void clickRow(View list, String text) {
        ViewGroup rv = (ViewGroup) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (!viewsWithText(rv.getChildAt(i), text).isEmpty()) {
                rv.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("列表里没有 " + text);
    }

    /** 各行里 id 视图的文字 */
    private static List<String> column(View list, int id) {
        List<String> out = new ArrayList<>();
        ViewGroup rv = (ViewGroup) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String get(String url) throws IOException {
        return new String(new URL(url).openStream().readAllBytes(), UTF_8);
    }

    @Test
    public void theOilToolListsStationsNearestFirstThatOpenAndNavigate() throws IOException {
        OilActivity oil = fromTool("加油");
        RecyclerView rv = oil.findViewById(R.id.oil_rv);
        assertEquals(NEAREST_92, column(rv, R.id.oil_name_tv));
        assertEquals("92#", text(oil, R.id.oil_type_txt));
        rv.getChildAt(0).findViewById(R.id.distance_tv).performClick();
        assertTrue(next(oil).getStringExtra("webUrl").endsWith("/html5/oil/station?gasId=G1001"));
        clickRow(rv, "中石化东直门加油站");
        Intent gas = next(oil);
        assertEquals(GasInfoActivity.class.getName(), gas.getComponent().getClassName());
        assertEquals("G1001", gas.getStringExtra("gasId"));
        assertEquals("92", gas.getStringExtra("oilType"));
    }

    @Test
    public void anotherGradeOrSortGivesAnotherList() {
        locate();
        OilActivity oil = open(OilActivity.class, new Intent(RuntimeEnvironment.getApplication(), OilActivity.class));
        RecyclerView rv = oil.findViewById(R.id.oil_rv);
        click(oil, R.id.oil_type_ll);
        clickRow(popup().findViewById(R.id.oil_type_rv), "95#");
        waitHttp();
        assertEquals(Arrays.asList("中石化东直门加油站", "中石油朝阳门加油站", "中化亮马桥加油站"), column(rv, R.id.oil_name_tv));
        assertEquals(Arrays.asList("7.45", "7.30", "7.60"), column(rv, R.id.oil_price_tv));
        click(oil, R.id.oil_classify_ll);
        clickText(popup(), "价格最低");
        waitHttp();
        assertEquals(Arrays.asList("7.30", "7.45", "7.60"), column(rv, R.id.oil_price_tv));
        assertEquals("价格最低", text(oil, R.id.classify_txt));
    }

    /** 在 a 的油站列表选 0#，滚到底取第二页；列出的站数 */
    private static int dieselStations(Activity a) {
        RecyclerView rv = a.findViewById(R.id.oil_rv);
        click(a, R.id.oil_type_ll);
        clickRow(popup().findViewById(R.id.oil_type_rv), "0#");
        waitHttp();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitHttp();
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void aFurtherPageOfStationsIsListedOnce() {
        locate();
        // 11 个柴油站：第一页 10 个，第二页 1 个；加油页与旧油站列表一样
        assertEquals(11, dieselStations(open(OilActivity.class, new Intent(RuntimeEnvironment.getApplication(), OilActivity.class))));
        assertEquals(11, dieselStations(host(new PrivilegeFragment2())));
    }

    @Test
    public void theChargingToolListsWhatOilinfosAddressGives() throws IOException {
        OilActivity oil = fromTool("充电桩");
        RecyclerView rv = oil.findViewById(R.id.oil_rv);
        assertEquals(Arrays.asList("国家电网工体充电站", "特来电三里屯充电站"), column(rv, R.id.oil_name_tv));
        assertEquals(View.INVISIBLE, oil.findViewById(R.id.tab_ll).getVisibility());
        clickRow(rv, "国家电网工体充电站");
        Intent page = next(oil);
        assertEquals(HtmlActivity_RightShow1.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("webUrl").endsWith("/html5/oil/station?gasId=K2002"));
    }

    @Test
    public void aStationOrderOfTheChosenGradeGunAndAmountStaysUnpaid() throws IOException {
        login(PHONE);
        locate();
        OilActivity oil = open(OilActivity.class, new Intent(RuntimeEnvironment.getApplication(), OilActivity.class));
        clickRow(oil.findViewById(R.id.oil_rv), "中石化东直门加油站");
        GasInfoActivity gas = open(GasInfoActivity.class, next(oil));
        assertEquals("中石化东直门加油站", text(gas, R.id.gas_name_tv));
        assertEquals("6.98", text(gas, R.id.gas_price_tv));
        clickRow(gas.findViewById(R.id.oil_type_rv), "95#");
        waitHttp();
        assertEquals("7.45", text(gas, R.id.gas_price_tv));
        assertEquals(Arrays.asList("3号枪"), column(gas.findViewById(R.id.oil_gun_rv), R.id.item_txt));
        click(gas, R.id.money_img1);
        waitHttp();
        assertEquals("-￥8.14", text(gas, R.id.coupon_money_txt));
        click(gas, R.id.pay_btn);
        clickInDialog("微信支付");
        waitHttp();
        String page = get(next(gas).getStringExtra("webUrl"));
        assertTrue(page, page.contains("中石化东直门加油站 95# 3号枪") && page.contains("应付￥91.86") && page.contains("待支付"));
        clickText(oil.findViewById(R.id.radio_group), "加油订单");
        page = get(next(oil).getStringExtra("webUrl"));
        assertTrue(page, page.contains("中石化东直门加油站 95# 3号枪 应付￥91.86 待支付"));
    }

    @Test
    public void theAmountIsNeededAndKeepsTwoDecimals() {
        GasInfoActivity gas = open(GasInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), GasInfoActivity.class)
                .putExtra("gasId", "G1001").putExtra("oilType", "92"));
        click(gas, R.id.pay_btn);
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
        type(gas, R.id.money_edit, "12.345");
        assertEquals("12.34", text(gas, R.id.money_edit));
        type(gas, R.id.money_edit, ".");
        assertEquals("0.", text(gas, R.id.money_edit));
        type(gas, R.id.money_edit, "05");
        assertEquals("0", text(gas, R.id.money_edit));
        waitHttp();
        type(gas, R.id.money_edit, "50");
        waitHttp();
        assertEquals("-￥4.20", text(gas, R.id.coupon_money_txt));
    }

    @Test
    public void aChosenPackageReachesPayOrderWhereWeChatPaysNothing() throws IOException {
        Activity main = open(MainActivity.class, login(PHONE));
        click(main, R.id.rb_me);
        click(main, R.id.points_btn);
        ChargeActivity charge = open(ChargeActivity.class, next(main));
        clickRow(charge.findViewById(R.id.life_rv), "269.00");
        click(charge, R.id.charge_btn);
        Intent pay = next(charge);
        assertEquals("103", pay.getStringExtra("id"));
        assertEquals("360.00", pay.getStringExtra("bprice"));
        assertEquals("128.50", pay.getStringExtra("gold"));
        PayOrderActivity order = open(PayOrderActivity.class, pay);
        assertEquals("￥269.00", text(order, R.id.price_tv));
        click(order, R.id.pay_btn);
        clickInDialog("微信支付");
        waitHttp();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatGetsThePackagesPayRequestSignedByTheServer() throws Exception {
        login(PHONE);
        weChat();
        PayOrderActivity order = open(PayOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("id", "103").putExtra("price", "269.00").putExtra("type", "app"));
        click(order, R.id.pay_btn);
        clickInDialog("微信支付");
        waitHttp();
        assertEquals("pkgPay", payReq().getString("_wxapi_payreq_extdata"));
        assertFalse(answer("chrage", "goodsid", "103", "paytype", "app").getJSONObject("order").has("merkey"));
    }

    @Test
    public void aPackageNotPaidInTheAppGoesToItsWebPage() throws IOException {
        login(PHONE);
        PayOrderActivity order = open(PayOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("id", "101").putExtra("price", "99.00").putExtra("type", "wap"));
        click(order, R.id.pay_btn);
        clickInDialog("微信支付");
        waitHttp();
        String page = get(shadowOf((WebView) order.findViewById(R.id.pay_web)).getLastLoadedUrl());
        assertTrue(page, page.contains("应付￥99.00") && page.contains("待支付"));
        clickInDialog("我知道了");
        assertEquals("4", next(order).getStringExtra("type"));
    }

    @Test
    public void theOlderPackagePageSendsTheChosenPackageToPayOrder() throws IOException {
        login(PHONE);
        FragmentActivity host = host(new GoodThingFragment2());
        clickRow(host.findViewById(R.id.life_rv), "899.00");
        click(host, R.id.charge_btn);
        Intent pay = next(host);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("112", pay.getStringExtra("id"));
    }

    @Test
    public void theOlderPackagePageWaitsForItsPackages() throws Exception {
        login(PHONE);
        FragmentActivity host = HomeTabsTest.offline("oilpkg", () -> host(new GoodThingFragment2()));
        click(host, R.id.charge_btn);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theOlderStationListAsksForItsFirstPageOnce() throws Exception {
        locate();
        int before = HomeTabsTest.asked("gaslist");
        host(new PrivilegeFragment2());
        assertEquals(before + 1, HomeTabsTest.asked("gaslist"));
    }

    @Test
    public void theOlderStationListShowsStationsAndItsBanner() {
        locate();
        FragmentActivity host = host(new PrivilegeFragment2());
        assertEquals(NEAREST_92, column(host.findViewById(R.id.oil_rv), R.id.oil_name_tv));
        assertEquals(View.VISIBLE, host.findViewById(R.id.banner_vp).getVisibility());
        clickRow(host.findViewById(R.id.oil_rv), "壳牌三元桥加油站");
        assertEquals("G1003", next(host).getStringExtra("gasId"));
    }

    @Test
    public void aVideoPackageGoesToTheOrderConfirmation() {
        RechargeCenterActivity center = open(RechargeCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeCenterActivity.class));
        GridView grid = center.findViewById(R.id.gridview_rechargecenter);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("一个月￥19.30", text(center, R.id.button_price));
        click(center, R.id.button_sumbit);
        Intent confirm = next(center);
        assertEquals(ConfirmationOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("V02", confirm.getStringExtra("goodsid"));
        assertEquals(1, confirm.getIntExtra("type", 0));
    }
}
