package com.synerel.housekeeper.ymtx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.activity.AboutActivity;
import com.synerel.housekeeper.ymtx.activity.ChargeActivity;
import com.synerel.housekeeper.ymtx.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.ymtx.activity.FeedbackActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.activity.OilActivity;
import com.synerel.housekeeper.ymtx.activity.OrderListActivity;
import com.synerel.housekeeper.ymtx.activity.PopularPrivilegeActivity;
import com.synerel.housekeeper.ymtx.adapter.MyRecyclerViewAdapter;
import com.synerel.housekeeper.ymtx.bean.RefreshDataEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.fragment.GoodThingFragment1;
import com.synerel.housekeeper.ymtx.fragment.GoodThingFragment2;
import com.synerel.housekeeper.ymtx.fragment.GoodthingFragment;
import com.synerel.housekeeper.ymtx.fragment.MeFragment1;
import com.synerel.housekeeper.ymtx.fragment.OptimizationFragment;
import com.synerel.housekeeper.ymtx.fragment.PrivilegeFragment1;
import com.synerel.housekeeper.ymtx.fragment.PrivilegeFragment2;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页的四个标签：特权首页、好物、优选（见 GoodsTest）、我的 */
public class HomeTabsTest extends AppTest {

    /** 用 phone 登录后应用打开的主界面 */
    static MainActivity home(String phone) throws IOException {
        Intent next = login(phone);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return open(MainActivity.class, next);
    }

    /** 界面里 cls 的那个碎片 */
    static <T extends Fragment> T tab(FragmentActivity a, Class<T> cls) {
        return tab(a.getSupportFragmentManager(), cls);
    }

    /** fm 里 cls 的第一个碎片 */
    static <T extends Fragment> T tab(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("没有 " + cls.getSimpleName());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** 列表第 pos 行的视图（滚到它那里） */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("第 " + pos + " 行没有显示", h);
        return h.itemView;
    }

    /** 点列表第 pos 行（行本身或行里第一个能点的视图） */
    static void tapRow(RecyclerView rv, int pos) {
        View v = clickable(row(rv, pos));
        assertNotNull(v);
        v.performClick();
        idle();
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    static void tap(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** a 刚打开的界面（断言是 cls） */
    static Intent started(Activity a, Class<?> cls) {
        Intent i = next(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** a 刚打开了网页 url（本替身上的地址带上会话） */
    static void startedPage(Activity a, String path) {
        assertEquals(MyApplication.BASE_URL + path + ssid(), started(a, HtmlActivity_RightShow1.class).getStringExtra("webUrl"));
    }

    static String ssid() {
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "ssid");
    }

    /** 下拉刷新 */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        waitHttp();
    }

    /** 网络断了：step 里 key 的请求都连不上服务器，之后恢复 */
    static <T> T offline(String key, Callable<T> step) throws Exception {
        URLData data = UrlConfigManager.getURLData(RuntimeEnvironment.getApplication(), key);
        String url = data.getUrl();
        data.setUrl("http://127.0.0.1:1/api/" + key);
        try {
            return step.call();
        } finally {
            data.setUrl(url);
        }
    }

    /** 滚到列表底时 key 连不上：底部显示“加载失败，请点我重试”，点它再取这一页 */
    static void failedPageTriedAgain(RecyclerView rv, String key) throws Exception {
        offline(key, () -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            idle();
            waitHttp();
            return null;
        });
        idle();
        View retry = withText(rv, "加载失败，请点我重试");
        assertNotNull("底部没有显示加载失败", retry);
        retry.performClick();
        idle();
        waitHttp();
    }

    /** 替身收到 key 的次数 */
    static int asked(String key) throws IOException {
        return Files.readString(Path.of("target/stub-server.log")).split(" " + key + " \\{", -1).length - 1;
    }

    static int count(Fragment f, int id) {
        return ((RecyclerView) f.getView().findViewById(id)).getAdapter().getItemCount();
    }

    static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** 显示着的对话框里文字含 text 的视图 */
    static View inDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("没有显示着“" + text + "”的对话框");
    }

    /** v 里文字含 text 的视图 */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void homeTabShowsBannersToolsStripsAndTheNotice() throws Exception {
        MainActivity main = home(PHONE);
        PrivilegeFragment1 pri = tab(main, PrivilegeFragment1.class);
        assertEquals(8, count(pri, R.id.recycleview_pri));
        assertEquals(3, count(pri, R.id.recycleview_more));
        assertEquals(3, count(pri, R.id.recycleview_movice));
        View notice = inDialog("商城订单暂停发货");
        clickInDialog("我知道了");
        assertFalse(notice.isShown());

        tapRow(list(pri, R.id.recycleview_pri), 2);
        startedPage(main, "/html5/life/movie?ssid=");

        int before = asked("home");
        pull(pri.getView().findViewById(R.id.refefresh_layout));
        assertEquals(before + 1, asked("home"));
        assertFalse(((SwipeRefreshLayout) pri.getView().findViewById(R.id.refefresh_layout)).isRefreshing());
    }

    @Test
    public void moreThanEightToolsEndTheirEightTilesWithMore() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ArrayList<HashMap<String, String>> tools = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            HashMap<String, String> tool = new HashMap<>();
            tool.put("name", "特权" + i);
            tools.add(tool);
        }
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new GridLayoutManager(host, 4));
        rv.setAdapter(new MyRecyclerViewAdapter(host, tools));
        host.setContentView(rv);
        assertEquals("特权6", ((TextView) row(rv, 6).findViewById(R.id.recycle_tv)).getText().toString());
        assertEquals("更多", ((TextView) row(rv, 7).findViewById(R.id.recycle_tv)).getText().toString());
    }

    @Test
    public void homeToolsGetWhereYouAre() throws Exception {
        OilTest.locate();
        MainActivity main = home(PHONE);
        tapRow(list(tab(main, PrivilegeFragment1.class), R.id.recycleview_pri), 0);
        assertEquals("39.94", started(main, OilActivity.class).getStringExtra("lat"));
    }

    @Test
    public void middleAdvertWaitsForTheHomeData() throws Exception {
        MainActivity main = offline("home", () -> home(PHONE));
        tap(tab(main, PrivilegeFragment1.class), R.id.adv_img1);
        assertNull(shadowOf(main).getNextStartedActivity());
        // 旧版主界面的“好事美事”：广告也等它的数据
        MainActivity1 old = open(MainActivity1.class, new Intent());
        offline("viplife", () -> {
            click(old, R.id.rb_gt);
            waitHttp();
            return null;
        });
        tap(tab(old, GoodthingFragment.class), R.id.adv_img1);
        assertNull(shadowOf(old).getNextStartedActivity());
    }

    /** 碎片 f 的视图拆了再建，碎片本身还在 */
    static void rebuild(Fragment f) {
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
        waitHttp();
    }

    @Test
    public void aTabWhoseViewIsBuiltAgainStillWorks() throws Exception {
        OilTest.locate();
        MainActivity main = home(PHONE);
        GoodThingFragment1 gt = tab(main, GoodThingFragment1.class);
        rebuild(gt);
        assertEquals(4, count(gt, R.id.muen_rv));
        PrivilegeFragment1 pri = tab(main, PrivilegeFragment1.class);
        rebuild(pri);
        assertEquals(8, count(pri, R.id.recycleview_pri));
        OptimizationFragment opt = tab(main, OptimizationFragment.class);
        rebuild(opt);
        assertEquals(4, ((TabLayout) opt.getView().findViewById(R.id.tablayout_optimlist)).getTabCount());
        // 没有宿主的旧套餐页、旧油站列表
        GoodThingFragment2 pkg = new GoodThingFragment2();
        host(pkg);
        rebuild(pkg);
        assertEquals(3, count(pkg, R.id.life_rv));
        PrivilegeFragment2 oil = new PrivilegeFragment2();
        host(oil);
        rebuild(oil);
        assertEquals(4, count(oil, R.id.oil_rv));
    }

    @Test
    public void leavingBeforeTheRepliesIsFine() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, login(PHONE)).setup();
        waitHttp();
        // 点“我的”再取用户信息、首页刷新，回复到来前界面已关
        c.get().findViewById(R.id.rb_me).performClick();
        EventBus.getDefault().post(new RefreshDataEvent(5));
        c.pause().stop().destroy();
        waitHttp();
        // 旧版主界面：点“好事美事”取它的数据
        ActivityController<MainActivity1> old = Robolectric.buildActivity(MainActivity1.class).setup();
        waitHttp();
        old.get().findViewById(R.id.rb_gt).performClick();
        old.pause().stop().destroy();
        waitHttp();
    }

    @Test
    public void toolCateAndStripTagDecideTheScreen() throws Exception {
        MainActivity main = home(PHONE);
        PrivilegeFragment1 pri = tab(main, PrivilegeFragment1.class);
        RecyclerView tools = list(pri, R.id.recycleview_pri);
        tapRow(tools, 0);
        Intent oil = started(main, OilActivity.class);
        assertEquals("4.9E-324", oil.getStringExtra("lat"));
        assertFalse(oil.hasExtra("cate"));
        tapRow(tools, 1);
        assertEquals("cdz", started(main, OilActivity.class).getStringExtra("cate"));
        tapRow(tools, 7);
        assertEquals("0", started(main, PopularPrivilegeActivity.class).getStringExtra("tag"));
        tapRow(tools, 3);
        startedPage(main, "/html5/life/hotel?ssid=");

        tapRow(list(pri, R.id.recycleview_more), 0);
        assertEquals("101", started(main, CommodityDetailsActivity.class).getStringExtra("goodsid"));
        tapRow(list(pri, R.id.recycleview_more), 2);
        startedPage(main, "/html5/life/kfc?ssid=");
        tapRow(list(pri, R.id.recycleview_movice), 1);
        startedPage(main, "/html5/life/movie?mid=2&ssid=");
        tap(pri, R.id.adv_img1);
        startedPage(main, "/html5/act/oilday?ssid=");
    }

    /** 手机的地址服务：这里是杭州市西湖区 */
    @Implements(Geocoder.class)
    public static class HereGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address addr = new Address(Locale.CHINA);
            addr.setLocality("杭州市");
            addr.setSubLocality("西湖区");
            return Collections.singletonList(addr);
        }
    }

    @Test
    @Config(shadows = HereGeocoder.class)
    public void goodThingsTabShowsWhereYouAreAndTheCards() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.16);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = home(PHONE);
        GoodThingFragment1 gt = tab(main, GoodThingFragment1.class);
        assertEquals("杭州市", text(gt, R.id.city_txt));
        assertEquals("西湖区", text(gt, R.id.address_txt));
        assertEquals(4, count(gt, R.id.muen_rv));
        tapRow(list(gt, R.id.muen_rv), 0);
        assertEquals("103", started(main, CommodityDetailsActivity.class).getStringExtra("goodsid"));
        tap(gt, R.id.li_search);
        assertEquals("正在维护...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardJumptypeDecidesTheScreen() throws Exception {
        MainActivity main = home(PHONE);
        GoodThingFragment1 gt = tab(main, GoodThingFragment1.class);
        RecyclerView cards = list(gt, R.id.muen_rv);
        tapRow(cards, 1);
        Intent oil = started(main, OilActivity.class);
        assertFalse(oil.hasExtra("cate"));
        tapRow(cards, 2);
        startedPage(main, "/html5/act/oilday?ssid=");
        tapRow(cards, 3);
        assertEquals("cdz", started(main, OilActivity.class).getStringExtra("cate"));
    }

    @Test
    public void meTabShowsTheMemberAndLogsOut() throws Exception {
        MainActivity main = home(PHONE);
        click(main, R.id.rb_me);
        waitHttp();
        MeFragment1 me = tab(main, MeFragment1.class);
        assertEquals("张三", text(me, R.id.text_nickname));
        assertEquals(PHONE, text(me, R.id.text_phone));
        assertEquals("128.50", text(me, R.id.text_gold));
        assertEquals("300", text(me, R.id.money_tv));
        assertEquals("会员时长:2026-12-31", text(me, R.id.text_time));
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.text_gold).getVisibility());

        tap(me, R.id.login_out_btn);
        clickInDialog("确定");
        waitHttp();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        started(main, PhoneNumberLoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(main, "Logged"));
    }

    @Test
    public void guestSeesTapToLogIn() throws Exception {
        grantPermissions();
        Activity login = org.robolectric.Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        click(login, R.id.visitor_layout);
        waitHttp();
        MainActivity main = open(MainActivity.class, started(login, MainActivity.class));
        MeFragment1 me = tab(main, MeFragment1.class);
        assertEquals("点击登录", text(me, R.id.text_nickname));
        assertEquals(View.INVISIBLE, me.getView().findViewById(R.id.text_gold).getVisibility());
        assertEquals(View.INVISIBLE, me.getView().findViewById(R.id.text_time).getVisibility());
        tap(me, R.id.text_nickname);
        started(main, PhoneNumberLoginActivity.class);
    }

    @Test
    public void meLinksOpenTheirPages() throws Exception {
        MainActivity main = home(PHONE);
        MeFragment1 me = tab(main, MeFragment1.class);
        tap(me, R.id.about_btn);
        assertEquals("400-800-6688", started(main, AboutActivity.class).getStringExtra("companytel"));
        tap(me, R.id.order_btn);
        startedPage(main, "/third/order/bid/ymtx?ssid=");
        tap(me, R.id.order_btn1);
        startedPage(main, "/third/oilorder/bid/ymtx?ssid=");
        tap(me, R.id.order_btn2);
        assertEquals(0, started(main, OrderListActivity.class).getIntExtra("type", -1));
        tap(me, R.id.agent_btn);
        startedPage(main, "/api/agencyaccess?ssid=");
        tap(me, R.id.about_shop_txt);
        startedPage(main, "/html5/business/focus?ssid=");
        tap(me, R.id.shop_join_txt);
        startedPage(main, "/html5/business/entry?ssid=");
        tap(me, R.id.recharge_btn);
        assertEquals("http://open.8510086.com/oil/oilpre/bid/ymtx",
                started(main, HtmlActivity_RightShow1.class).getStringExtra("webUrl"));
        tap(me, R.id.feedback_btn);
        started(main, FeedbackActivity.class);
        tap(me, R.id.points_btn);
        started(main, ChargeActivity.class);
        for (int id : new int[]{R.id.phone_ll, R.id.join_iv}) {
            tap(me, id);
            Intent dial = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:400-800-6688", dial.getDataString());
        }
    }
}
