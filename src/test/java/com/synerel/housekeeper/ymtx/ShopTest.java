package com.synerel.housekeeper.ymtx;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.synerel.housekeeper.ymtx.activity.ChatActivity;
import com.synerel.housekeeper.ymtx.activity.ClassifyActivity;
import com.synerel.housekeeper.ymtx.activity.ClassifyDetailActivity;
import com.synerel.housekeeper.ymtx.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.ymtx.activity.CommodityDetailsActivity1;
import com.synerel.housekeeper.ymtx.activity.ConfirmationOrderActivity;
import com.synerel.housekeeper.ymtx.activity.CustomWebActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.activity.NewReceiptaddressActivity;
import com.synerel.housekeeper.ymtx.activity.OrderDetailsActivity;
import com.synerel.housekeeper.ymtx.activity.OrderListActivity;
import com.synerel.housekeeper.ymtx.activity.ReceiptaddressActivity;
import com.synerel.housekeeper.ymtx.activity.ShippingListActivity;
import com.synerel.housekeeper.ymtx.activity.ShoppingCartActivity;
import com.synerel.housekeeper.ymtx.activity.TbkGoodsDetailsActivity;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.zhy.http.okhttp.request.RequestCall;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商城：商品页、购物车、确认订单、收货地址、订单列表与详情、货单审核、品质大牌、旧版商品页 */
public class ShopTest extends AppTest {
    private static final String NO_CARD = "13800000003";

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** 手机上装着 pkg（微信、淘宝；不是原来签名的那个：微信 SDK 认不出它，不会去支付） */
    private static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** 手机上装着微信，带微信的签名（微信 SDK 认得它）：支付请求交给它的支付界面 */
    static void weChat() throws ReflectiveOperationException {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[]{new Signature((String) cert.get(null))};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** 微信收到的支付请求：签名要是按微信的规则用商户密钥（只在替身的数据里）签的 */
    static Bundle payReq() throws Exception {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", i.getComponent().getPackageName());
        Bundle b = i.getExtras();
        String key = JsonParser.parseString(Files.readString(Path.of("stubs/server/data.json"))).getAsJsonObject()
                .getAsJsonObject("oil").getAsJsonObject("wxpay").get("merkey").getAsString();
        String signed = "appid=" + b.getString("_wxapi_payreq_appid") + "&noncestr=" + b.getString("_wxapi_payreq_noncestr")
                + "&package=" + b.getString("_wxapi_payreq_packagevalue") + "&partnerid=" + b.getString("_wxapi_payreq_partnerid")
                + "&prepayid=" + b.getString("_wxapi_payreq_prepayid") + "&timestamp=" + b.getString("_wxapi_payreq_timestamp")
                + "&key=" + key;
        assertEquals(HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(signed.getBytes(UTF_8))),
                b.getString("_wxapi_payreq_sign"));
        return b;
    }

    /** 应用向服务器发 key（参数依次是名、值）收到的应答 */
    static JSONObject answer(String key, String... params) throws JSONException {
        Context app = RuntimeEnvironment.getApplication();
        RequestParams rp = new RequestParams();
        for (int i = 0; i < params.length; i += 2) {
            rp.addBodyParameter(params[i], params[i + 1]);
        }
        String[] got = new String[1];
        HttpUtilNew.send(app, UrlConfigManager.getURLData(app, key), rp, new RequestCallBack<String>() {
            @Override
            public void onResponse(String result) {
                got[0] = result;
            }

            @Override
            public void onFailure(Exception e, String msg) {
            }
        });
        waitHttp();
        return new JSONObject(got[0]);
    }

    /** 从首页点进的商品页（PrivilegeFragment1 带 goodsid 打开它） */
    private static CommodityDetailsActivity goods(String goodsid) {
        return open(CommodityDetailsActivity.class, intent(CommodityDetailsActivity.class).putExtra("goodsid", goodsid));
    }

    /** 商品页加入购物车后，从右下角打开购物车 */
    private static ShoppingCartActivity cartWith(String goodsid) {
        CommodityDetailsActivity page = goods(goodsid);
        click(page, R.id.tv_shopcart);
        waitHttp();
        click(page, R.id.re_addshoppcart);
        return open(ShoppingCartActivity.class, next(page));
    }

    /** 列表第 i 行（由列表的适配器做出来） */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** 各行里 id 视图的文字 */
    private static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static int rowWith(ListView list, int id, String text) {
        int i = column(list, id).indexOf(text);
        assertTrue("列表里没有 " + text, i >= 0);
        return i;
    }

    /** 列表滚到底再向上拉：加载更多 */
    private static void pullUp(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        float pull = 100 * list.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, pull + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        waitHttp();
    }

    private static void clickIn(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitHttp();
    }

    /** 手指点在 row 上 id 视图所在的位置：按下、抬起从行的根视图按视图树分下去 */
    private static void tap(View row, int id) {
        View view = row.findViewById(id);
        int[] r = new int[2];
        int[] v = new int[2];
        row.getLocationInWindow(r);
        view.getLocationInWindow(v);
        float x = v[0] - r[0] + view.getWidth() / 2f;
        float y = v[1] - r[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        waitHttp();
    }

    private static void clickDialog(String label) {
        clickInDialog(label);
        waitHttp();
    }

    /** 商品页"立即购买"打开的确认订单 */
    private static ConfirmationOrderActivity buyNow(String goodsid) {
        CommodityDetailsActivity page = goods(goodsid);
        click(page, R.id.tv_buy);
        return open(ConfirmationOrderActivity.class, next(page));
    }

    /** 我的页面打开的订单列表，选在第 tab 个标签 */
    private static OrderListActivity orders(int tab) {
        Intent i = intent(OrderListActivity.class).putExtra("type", tab);
        return open(OrderListActivity.class, i);
    }

    /** 订单列表点第 tab 个标签，它那页的列表 */
    private static ListView tab(OrderListActivity list, int tab) {
        ((TabLayout) list.findViewById(R.id.tablayout_orderlist)).getTabAt(tab).select();
        waitHttp();
        ViewPager pager = list.findViewById(R.id.viewpager_orderlist);
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return f.getView().findViewById(R.id.listview_orderbase);
    }

    @Test
    public void theGoodsPageShowsTheGoodsAndAnAddedItemIsInTheCart() throws IOException {
        login(PHONE);
        CommodityDetailsActivity page = goods("101");
        assertEquals("洗车券", text(page, R.id.tv_goodsname));
        assertEquals("省15.00元", text(page, R.id.text_price1));
        assertEquals("好评率50%", text(page, R.id.text_Favorablerate));
        assertEquals("王五", text(page, R.id.text_username));
        TextView badge = page.findViewById(R.id.text_addshoppcart_num);
        int before = badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
        click(page, R.id.tv_shopcart);
        waitHttp();
        assertEquals("已加入购物车", toast());
        assertEquals(String.valueOf(before + 1), badge.getText().toString());
        click(page, R.id.re_addshoppcart);
        ShoppingCartActivity cart = open(ShoppingCartActivity.class, next(page));
        assertTrue(column(cart.findViewById(R.id.listview_shoppcart), R.id.item_chlid_name).contains("洗车券"));
    }

    @Test
    public void theGoodsPageShowsPointsTheNoticeAndOpensItsPages() throws IOException {
        login(PHONE);
        CommodityDetailsActivity points = goods("103");
        assertEquals(View.VISIBLE, points.findViewById(R.id.tv_point).getVisibility());
        assertEquals("+100积分", text(points, R.id.text_price1));
        CommodityDetailsActivity notice = goods("102");
        assertEquals("春节期间（2月9日至2月17日）保养套餐暂停预约，节后按下单顺序安排。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_onebutton_content)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.text_Nocomment).getVisibility());
        click(notice, R.id.customerservice_iv);
        assertTrue(next(notice).getStringExtra("webUrl").contains("/test/service?ssid="));
        click(notice, R.id.image_share);
        assertEquals("请先安装微信客户端", toast());
        CommodityDetailsActivity rated = goods("101");
        click(rated, R.id.button_morecomments);
        Intent reviews = next(rated);
        assertEquals(HtmlActivity_RightShow1.class.getName(), reviews.getComponent().getClassName());
        assertTrue(reviews.getStringExtra("webUrl").endsWith("&goodsid=101"));
    }

    @Test
    public void moreAndFewerChangeTheLineAndTheSum() throws IOException {
        login(PHONE);
        cartWith("103");
        ShoppingCartActivity cart = cartWith("101");
        ListView list = cart.findViewById(R.id.listview_shoppcart);
        int i = rowWith(list, R.id.item_chlid_name, "洗车券");
        int nums = Integer.parseInt(column(list, R.id.item_chlid_num).get(i));
        tap(list.getChildAt(i - list.getFirstVisiblePosition()), R.id.item_chlid_add);
        assertEquals(String.valueOf(nums + 1), column(list, R.id.item_chlid_num).get(rowWith(list, R.id.item_chlid_name, "洗车券")));
        BigDecimal sum = BigDecimal.ZERO;
        int count = 0;
        for (int r = 0; r < list.getAdapter().getCount(); r++) {
            int n = Integer.parseInt(column(list, R.id.item_chlid_num).get(r));
            sum = sum.add(new BigDecimal(column(list, R.id.item_chlid_money).get(r).substring(2)).multiply(BigDecimal.valueOf(n)));
            count += n;
        }
        assertEquals("￥" + sum.setScale(2), text(cart, R.id.cart_money));
        assertEquals("共" + count + "件商品", text(cart, R.id.cart_num));
        for (int n = nums + 1; n > 0; n--) {
            clickIn(row(list, rowWith(list, R.id.item_chlid_name, "洗车券")), R.id.item_chlid_close);
        }
        assertFalse(column(list, R.id.item_chlid_name).contains("洗车券"));
    }

    @Test
    public void buyNowSubmitsAnOrderThatIsListedUnpaid() throws IOException {
        login(PHONE);
        install("com.tencent.mm");
        ConfirmationOrderActivity confirm = buyNow("102");
        assertEquals("收货人：张三    13800000001", text(confirm, R.id.ReceivePersonNameAndPhone));
        assertEquals("￥199.00+0积分", text(confirm, R.id.tv_Totalprice));
        type(confirm, R.id.edittext_Remarkscontents, "工作日送货");
        click(confirm, R.id.cart_shopp_moular);
        waitHttp();
        OrderListActivity list = orders(1);
        ListView unpaid = tab(list, 1);
        assertEquals("合计:￥199.00", column(unpaid, R.id.text_allmoney).get(0));
        assertEquals("待支付", column(unpaid, R.id.text_orderstatus).get(0));
        unpaid.performItemClick(row(unpaid, 0), 0, 0);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, next(list));
        assertEquals("工作日送货", text(details, R.id.text_Remarkscontents));
        assertEquals("北京市北京市朝阳区建国路88号", text(details, R.id.text_address));
    }

    @Test
    public void checkingOutTheCartOrdersItAllAndEmptiesIt() throws IOException {
        login(PHONE);
        install("com.tencent.mm");
        ShoppingCartActivity cart = cartWith("103");
        String sum = text(cart, R.id.cart_money);
        click(cart, R.id.cart_shopp_moular);
        ConfirmationOrderActivity confirm = open(ConfirmationOrderActivity.class, next(cart));
        assertTrue(text(confirm, R.id.tv_Totalprice).startsWith(sum + "+"));
        click(confirm, R.id.cart_shopp_moular);
        waitHttp();
        ListView all = tab(orders(0), 0);
        assertEquals("合计:" + sum, column(all, R.id.text_allmoney).get(0));
        assertEquals(View.VISIBLE, open(ShoppingCartActivity.class, intent(ShoppingCartActivity.class))
                .findViewById(R.id.li_nodata).getVisibility());
    }

    @Test
    public void submittingNeedsWeChatAndAnAddress() throws IOException {
        login(NO_CARD);
        ConfirmationOrderActivity confirm = buyNow("101");
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.toSetReceiveAddress).getVisibility());
        click(confirm, R.id.cart_shopp_moular);
        assertEquals("请先安装微信客户端", toast());
        install("com.tencent.mm");
        click(confirm, R.id.cart_shopp_moular);
        waitHttp();
        assertEquals("请选择收货地址", toast());
    }

    @Test
    public void weChatGetsThePayRequestSignedByTheServerWhichKeepsTheKey() throws Exception {
        login(PHONE);
        weChat();
        click(buyNow("101"), R.id.cart_shopp_moular);
        waitHttp();
        String orderno = payReq().getString("_wxapi_payreq_extdata");
        clickIn(row(tab(orders(1), 1), 0), R.id.text_submitorder);
        assertEquals(orderno, payReq().getString("_wxapi_payreq_extdata"));
        assertFalse(answer("getwxorder", "orderno", orderno).has("merkey"));
    }

    @Test
    public void anAddedAddressIsListedAndPickedForTheOrder() throws IOException {
        login(PHONE);
        ConfirmationOrderActivity confirm = buyNow("101");
        click(confirm, R.id.addressInfo);
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals("1", pick.getStringExtra("type"));
        ReceiptaddressActivity addresses = open(ReceiptaddressActivity.class, pick);
        click(addresses, R.id.head_btn_right);
        NewReceiptaddressActivity add = open(NewReceiptaddressActivity.class, next(addresses));
        type(add, R.id.goodsreceipt_name, "李雷");
        type(add, R.id.goodsreceipt_phone, "13900000000");
        type(add, R.id.goodsreceipt_detailedaddress, "世纪大道1号");
        click(add, R.id.re_province);
        clickDialog("确定");
        String region = text(add, R.id.goodsreceipt_province);
        click(add, R.id.head_btn_right);
        waitHttp();
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
        ListView list = addresses.findViewById(R.id.adder_listview);
        int i = rowWith(list, R.id.text_name, "李雷");
        list.performItemClick(row(list, i), i, i);
        assertTrue(addresses.isFinishing());
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("收货人：李雷    13900000000", text(confirm, R.id.ReceivePersonNameAndPhone));
        assertEquals(region + "世纪大道1号", text(confirm, R.id.ReceivePersonAddress));
    }

    @Test
    public void anEditedAddressIsChangedAndADeletedOneIsGone() throws IOException {
        login(NO_CARD);
        ReceiptaddressActivity addresses = open(ReceiptaddressActivity.class, intent(ReceiptaddressActivity.class));
        click(addresses, R.id.head_btn_right);
        NewReceiptaddressActivity add = open(NewReceiptaddressActivity.class, next(addresses));
        type(add, R.id.goodsreceipt_name, "韩梅梅");
        type(add, R.id.goodsreceipt_phone, "13700000000");
        type(add, R.id.goodsreceipt_detailedaddress, "人民路2号");
        click(add, R.id.re_province);
        clickDialog("确定");
        click(add, R.id.head_btn_right);
        waitHttp();
        ListView list = addresses.findViewById(R.id.adder_listview);
        clickIn(row(list, rowWith(list, R.id.text_name, "韩梅梅")), R.id.text_modify);
        NewReceiptaddressActivity edit = open(NewReceiptaddressActivity.class, next(addresses));
        assertEquals("13700000000", text(edit, R.id.goodsreceipt_phone));
        type(edit, R.id.goodsreceipt_name, "韩梅");
        click(edit, R.id.head_btn_right);
        waitHttp();
        assertEquals("修改成功", toast());
        clickIn(row(list, rowWith(list, R.id.text_name, "韩梅")), R.id.text_modify);
        NewReceiptaddressActivity delete = open(NewReceiptaddressActivity.class, next(addresses));
        click(delete, R.id.li_delectadress);
        clickDialog("确定");
        assertEquals("删除成功", toast());
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.li_nodata).getVisibility());
    }

    @Test
    public void anAddressNeedsEveryFieldAndAPhoneNumber() throws IOException {
        login(PHONE);
        NewReceiptaddressActivity add = open(NewReceiptaddressActivity.class, intent(NewReceiptaddressActivity.class));
        click(add, R.id.head_btn_right);
        assertEquals("姓名不能为空", toast());
        type(add, R.id.goodsreceipt_name, "李雷");
        click(add, R.id.head_btn_right);
        assertEquals("电话不能为空", toast());
        type(add, R.id.goodsreceipt_phone, "12345");
        click(add, R.id.head_btn_right);
        assertEquals("省，市，区不能为空", toast());
        click(add, R.id.re_province);
        clickDialog("取消");
        assertEquals("已取消", toast());
        click(add, R.id.re_province);
        clickDialog("确定");
        click(add, R.id.head_btn_right);
        assertEquals("详细地址不能为空", toast());
        type(add, R.id.goodsreceipt_detailedaddress, "世纪大道1号");
        click(add, R.id.head_btn_right);
        waitHttp();
        assertEquals("手机号格式不正确", toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void eachTabListsTheOrdersOfItsStatus() throws IOException {
        login(PHONE);
        OrderListActivity list = orders(0);
        List<String> all = column(tab(list, 0), R.id.text_orderstatus);
        assertTrue(all.containsAll(Arrays.asList("待发货", "待收货", "待评价", "已失效")));
        String[] names = {null, "待支付", "待发货", "待收货", "待评价"};
        for (int t = 2; t < 5; t++) {
            List<String> rows = column(tab(list, t), R.id.text_orderstatus);
            assertFalse(rows.isEmpty());
            for (String s : rows) {
                assertEquals(names[t], s);
            }
        }
        ListView unpaid = tab(list, 1);
        View expired = row(unpaid, rowWith(unpaid, R.id.text_orderstatus, "已失效"));
        assertEquals(View.INVISIBLE, expired.findViewById(R.id.text_submitorder).getVisibility());
        assertEquals(View.GONE, row(tab(list, 2), 0).findViewById(R.id.re_orderbase).getVisibility());
    }

    @Test
    public void aRowIsCancelledAndAnEmptyListGoesShopping() throws IOException {
        login(PHONE);
        install("com.tencent.mm");
        ConfirmationOrderActivity confirm = buyNow("101");
        click(confirm, R.id.cart_shopp_moular);
        waitHttp();
        ListView unpaid = tab(orders(1), 1);
        int before = unpaid.getAdapter().getCount();
        String orderno = column(unpaid, R.id.text_ordernumber).get(0);
        clickIn(row(unpaid, 0), R.id.text_submitorder);
        assertEquals("请先安装微信客户端", toast());
        clickIn(row(unpaid, 0), R.id.text_cancelorder);
        assertEquals(before - 1, unpaid.getAdapter().getCount());
        assertFalse(column(tab(orders(0), 0), R.id.text_ordernumber).contains(orderno));

        login(NO_CARD);
        OrderListActivity empty = orders(0);
        View none = tab(empty, 0);
        assertEquals(View.VISIBLE, ((View) none.getParent()).findViewById(R.id.emptyview).getVisibility());
        ((View) none.getParent()).findViewById(R.id.button_nodata).performClick();
        Intent shop = next(empty);
        assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("type"));
    }

    @Test
    public void twoOrdersCancelledBeforeTheFirstAnswerAreTheTwoRemoved() throws Exception {
        login(PHONE);
        install("com.tencent.mm");
        click(buyNow("101"), R.id.cart_shopp_moular);
        waitHttp();
        ListView unpaid = tab(orders(1), 1);
        List<String> before = column(unpaid, R.id.text_ordernumber);
        row(unpaid, 0).findViewById(R.id.text_cancelorder).performClick();
        while (RequestCall.CLIENT.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20); // 第一单的回答到了，还没在主线程上处理
        }
        row(unpaid, 1).findViewById(R.id.text_cancelorder).performClick();
        waitHttp();
        assertEquals(before.subList(2, before.size()), column(unpaid, R.id.text_ordernumber));
    }

    @Test
    public void afterACancelEachRowOpensItsOwnOrder() throws IOException {
        login(PHONE);
        OrderListActivity list = orders(0);
        ListView all = tab(list, 0);
        int before = all.getAdapter().getCount();
        clickIn(row(all, 0), R.id.text_cancelorder);
        assertEquals(before - 1, all.getAdapter().getCount());
        for (int i = 0; i < before - 1; i++) {
            all.performItemClick(row(all, i), i, i);
            assertEquals(column(all, R.id.text_ordernumber).get(i), "订单编号:" + next(list).getStringExtra("orderno"));
        }
    }

    @Test
    public void anOrderCancelledOnItsPageReloadsTheListFromPageOne() throws IOException {
        login(PHONE);
        OrderListActivity list = orders(0);
        ListView all = tab(list, 0);
        // 11 单：拉到底取第二页
        pullUp(all);
        assertEquals(11, all.getAdapter().getCount());
        String orderno = column(all, R.id.text_ordernumber).get(0);
        all.performItemClick(row(all, 0), 0, 0);
        click(open(OrderDetailsActivity.class, next(list)), R.id.textview_order3);
        waitHttp();
        assertEquals(10, all.getAdapter().getCount());
        assertFalse(column(all, R.id.text_ordernumber).contains(orderno));
    }

    @Test
    public void orderDetailsCancelAnUnpaidOrderAndOpenThePagesOfAPaidOne() throws IOException {
        login(PHONE);
        install("com.tencent.mm");
        ConfirmationOrderActivity confirm = buyNow("103");
        click(confirm, R.id.cart_shopp_moular);
        waitHttp();
        OrderListActivity list = orders(1);
        ListView unpaid = tab(list, 1);
        String orderno = column(unpaid, R.id.text_ordernumber).get(0).substring(5);
        unpaid.performItemClick(row(unpaid, 0), 0, 0);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, next(list));
        assertEquals("￥25.00", text(details, R.id.textview_order2));
        assertEquals(View.VISIBLE, details.findViewById(R.id.li_payment).getVisibility());
        click(details, R.id.button_orderdetails);
        waitHttp();
        assertEquals("请先安装微信客户端", toast());
        click(details, R.id.textview_order3);
        waitHttp();
        assertEquals("订单已取消", toast());
        assertTrue(details.isFinishing());
        assertFalse(column(unpaid, R.id.text_ordernumber).contains("订单编号:" + orderno));

        ListView toShip = tab(list, 2);
        toShip.performItemClick(row(toShip, 0), 0, 0);
        OrderDetailsActivity paid = open(OrderDetailsActivity.class, next(list));
        assertEquals(View.GONE, paid.findViewById(R.id.li_payment).getVisibility());
        assertEquals("优惠券", text(paid, R.id.order_status_context));
        click(paid, R.id.order_status_context);
        assertTrue(next(paid).getStringExtra("webUrl").contains("/t/c?ssid="));
        click(paid, R.id.code_txt);
        Intent code = next(paid);
        assertEquals(CustomWebActivity.class.getName(), code.getComponent().getClassName());
        assertTrue(code.getStringExtra("webUrl").contains("/html5/order/code?orderno="));
        click(paid, R.id.tv_customerservice);
        assertEquals(ChatActivity.class.getName(), next(paid).getComponent().getClassName());
    }

    @Test
    public void thePickupCodeOpensOnceTheOrderIsThere() throws IOException {
        login(PHONE);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                intent(OrderDetailsActivity.class).putExtra("orderno", "20261201153000002")).create().start().resume().get();
        click(details, R.id.code_txt);
        assertNull(shadowOf(details).getNextStartedActivity());
        waitHttp();
        click(details, R.id.code_txt);
        assertTrue(next(details).getStringExtra("webUrl").contains("/html5/order/code?orderno=20261201153000002"));
    }

    @Test
    public void aPendingStockOrderIsApproved() throws IOException {
        login(PHONE);
        ShippingListActivity shipping = open(ShippingListActivity.class, intent(ShippingListActivity.class));
        RecyclerView rv = shipping.findViewById(R.id.shipping_rv);
        View pending = rv.getChildAt(0);
        assertEquals("待审核", ((TextView) pending.findViewById(R.id.state_txt)).getText().toString());
        clickIn(pending, R.id.ok_btn);
        clickDialog("确定");
        assertEquals("审核通过", toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("通过", ((TextView) rv.getChildAt(0).findViewById(R.id.state_txt)).getText().toString());
        clickIn(rv.getChildAt(0), R.id.detail_btn);
        assertTrue(next(shipping).getStringExtra("webUrl").endsWith("/html5/agent/stockorder?id=1"));
    }

    @Test
    public void aBrandPageThatFailedIsTriedAgain() throws Exception {
        login(PHONE);
        ViewPager pager = open(ClassifyActivity.class, intent(ClassifyActivity.class)).findViewById(R.id.viewpager_classify);
        RecyclerView grid = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.recycleview_fragmentfuyong);
        // 国货精选 21 件：第一页 20 件，第二页 1 件
        HomeTabsTest.failedPageTriedAgain(grid, "getbrandgoods");
        assertEquals(21, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
    }

    @Test
    public void brandsListTheirGoodsWhoseDetailGivesTheTaobaoCode() throws IOException {
        login(PHONE);
        ClassifyActivity brands = open(ClassifyActivity.class, intent(ClassifyActivity.class));
        assertEquals("登录失败 ", toast());
        ViewPager pager = brands.findViewById(R.id.viewpager_classify);
        assertEquals("数码大牌", pager.getAdapter().getPageTitle(1).toString());
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView grid = f.getView().findViewById(R.id.recycleview_fragmentfuyong);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("纯棉长袖T恤", ((TextView) grid.getChildAt(0).findViewById(R.id.name_txt)).getText().toString());
        grid.getChildAt(0).performClick();
        Intent detail = next(brands);
        assertTrue(detail.getStringExtra("webUrl").endsWith("/html5/tbk/item?goodsid=501"));
        ClassifyDetailActivity page = open(ClassifyDetailActivity.class, detail);
        WebView web = page.findViewById(R.id.classify_detail_wv);
        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        waitHttp();
        assertEquals(View.VISIBLE, page.findViewById(R.id.buy_layout).getVisibility());
        click(page, R.id.buy_btn);
        waitHttp();
        assertEquals("优惠券10元  |  佣金2.50元", text(page, R.id.coupon_txt));
        click(page, R.id.txt_layout);
        assertEquals("请先安装淘宝", toast());
        install("com.taobao.taobao");
        ComponentName taobao = new ComponentName("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(taobao);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(taobao, launcher);
        click(page, R.id.txt_layout);
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥YM501￥", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(taobao, next(page).getComponent());
    }

    @Test
    public void theOlderGoodsPageShowsTheDescriptionAndRecommendsGoods() throws IOException {
        login(PHONE);
        CommodityDetailsActivity1 page = open(CommodityDetailsActivity1.class,
                intent(CommodityDetailsActivity1.class).putExtra("goodsid", "101"));
        assertEquals("合作门店标准洗车一次", text(page, R.id.tv_goodsmessage));
        RecyclerView rec = page.findViewById(R.id.recycle_goodsdetails);
        shadowOf(Looper.getMainLooper()).idle();
        rec.getChildAt(0).findViewById(R.id.li_cycleview).performClick();
        Intent tbk = next(page);
        assertEquals(TbkGoodsDetailsActivity.class.getName(), tbk.getComponent().getClassName());
        assertEquals("523", tbk.getStringExtra("goodsid"));
        click(page, R.id.tv_shopcart);
        waitHttp();
        assertEquals("已加入购物车", toast());
    }
}
