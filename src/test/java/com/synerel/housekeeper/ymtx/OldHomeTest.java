package com.synerel.housekeeper.ymtx;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.ymtx.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.ymtx.fragment.GoodthingFragment;
import com.synerel.housekeeper.ymtx.fragment.LifeFragment;
import com.synerel.housekeeper.ymtx.fragment.MeFragment1;
import com.synerel.housekeeper.ymtx.fragment.MemberdayFragment;
import com.synerel.housekeeper.ymtx.fragment.OptimizationFragment;
import com.synerel.housekeeper.ymtx.fragment.PrivilegeFragment;
import com.synerel.housekeeper.ymtx.fragment.PrivilegeLifeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static com.synerel.housekeeper.ymtx.HomeTabsTest.count;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.inDialog;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.list;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.started;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.startedPage;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.tab;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.tap;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 旧版主界面（MainActivity1）及其标签，生活列表，会员日商品 */
public class OldHomeTest extends AppTest {

    @Test
    public void olderMainScreenSwitchesItsTabs() throws Exception {
        login(PHONE);
        MainActivity1 main = open(MainActivity1.class, new Intent());
        inDialog("检测到新版本");
        clickInDialog("前往下载");
        assertEquals(MyApplication.BASE_URL + "/html5/download", shadowOf(main).getNextStartedActivity().getDataString());

        PrivilegeFragment pri = tab(main, PrivilegeFragment.class);
        assertEquals(8, count(pri, R.id.recycleview_pri));
        tapRow(list(pri, R.id.recycleview_pri), 2);
        startedPage(main, "/html5/life/movie?ssid=");

        click(main, R.id.rb_gt);
        waitHttp();
        GoodthingFragment gt = tab(main, GoodthingFragment.class);
        assertTrue(pri.isHidden());
        assertEquals(5, count(gt, R.id.recycleview_pri));
        tap(gt, R.id.adv_img4);
        assertEquals("102", started(main, CommodityDetailsActivity.class).getStringExtra("goodsid"));
        tap(gt, R.id.adv_img1);
        startedPage(main, "/html5/life/kfc?ssid=");

        click(main, R.id.rb_opt);
        assertTrue(gt.isHidden());
        assertFalse(tab(main, OptimizationFragment.class).isHidden());
        click(main, R.id.rb_me);
        waitHttp();
        MeFragment1 me = tab(main, MeFragment1.class);
        assertEquals("张三", HomeTabsTest.text(me, R.id.text_nickname));

        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDestroyedOlderMainScreenNoLongerGetsTheExitBroadcast() throws Exception {
        login(PHONE);
        ActivityController<MainActivity1> main = Robolectric.buildActivity(MainActivity1.class).setup();
        waitHttp();
        main.pause().stop().destroy();
        LocalBroadcastManager.getInstance(main.get()).sendBroadcastSync(new Intent(MainActivity1.MAINACTIVITYBACKAPP));
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void olderHomeStopsRefreshingWhenTheToolsFail() throws Exception {
        login(PHONE);
        MainActivity1 main = open(MainActivity1.class, new Intent());
        SwipeRefreshLayout layout = tab(main, PrivilegeFragment.class).getView().findViewById(R.id.refefresh_layout);
        HomeTabsTest.offline("tools", () -> {
            HomeTabsTest.pull(layout);
            return null;
        });
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void lifeListsShowTheirItems() throws Exception {
        login(PHONE);
        FragmentActivity life = host(new LifeFragment());
        RecyclerView rv = life.findViewById(R.id.assign_record_rv);
        assertEquals(21, rv.getAdapter().getItemCount()); // 第一页 20 件和底部
        FragmentActivity pri = host(new PrivilegeLifeFragment());
        RecyclerView prv = pri.findViewById(R.id.assign_record_rv);
        assertEquals(2, prv.getAdapter().getItemCount());
        tapRow(prv, 0);
        startedPage(pri, "/html5/life/video?ssid=");
    }

    @Test
    public void aLifePageThatFailedIsTriedAgain() throws Exception {
        login(PHONE);
        RecyclerView rv = host(new LifeFragment()).findViewById(R.id.assign_record_rv);
        // 21 件：第一页 20 件，第二页 1 件
        HomeTabsTest.failedPageTriedAgain(rv, "gettab");
        assertEquals(21, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
    }

    @Test
    public void lifeItemTagDecidesTheScreen() throws Exception {
        login(PHONE);
        FragmentActivity life = host(new LifeFragment());
        RecyclerView rv = life.findViewById(R.id.assign_record_rv);
        tapRow(rv, 0);
        assertEquals("101", started(life, CommodityDetailsActivity.class).getStringExtra("goodsid"));
        tapRow(rv, 1);
        startedPage(life, "/html5/life/kfc?ssid=");
        tapRow(rv, 3);
        assertEquals("3", started(life, MainActivity.class).getStringExtra("type"));
    }

    @Test
    public void memberDayCardOpensItsPageOrGoods() throws Exception {
        login(PHONE);
        HashMap<String, String> goods = new HashMap<>();
        goods.put("name", "洗车券");
        goods.put("des", "合作门店标准洗车一次");
        goods.put("price", "15.00");
        goods.put("pv", "88");
        goods.put("goodsid", "101");
        goods.put("appurl", "");
        FragmentActivity a = host(MemberdayFragment.newInstance(goods));
        assertEquals("已售88份", ((android.widget.TextView) a.findViewById(R.id.text_sellnum)).getText().toString());
        assertEquals("￥15.00", ((android.widget.TextView) a.findViewById(R.id.text_price)).getText().toString());
        a.findViewById(R.id.li_member).performClick();
        assertEquals("101", started(a, CommodityDetailsActivity.class).getStringExtra("goodsid"));

        goods.put("appurl", MyApplication.BASE_URL + "/html5/life/kfc");
        FragmentActivity b = host(MemberdayFragment.newInstance(goods));
        b.findViewById(R.id.li_member).performClick();
        startedPage(b, "/html5/life/kfc?ssid=");
    }
}
