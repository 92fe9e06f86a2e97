package com.synerel.housekeeper.ymtx;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.activity.PopularPrivilegeActivity;
import com.synerel.housekeeper.ymtx.activity.SearchListActivity;
import com.synerel.housekeeper.ymtx.activity.TbkGoodsDetailsActivity;
import com.synerel.housekeeper.ymtx.fragment.FragmentFuYong;
import com.synerel.housekeeper.ymtx.fragment.OptimizationFragment;
import com.synerel.housekeeper.ymtx.fragment.PrivilegeFragment1;
import com.synerel.housekeeper.ymtx.widgets.swiperecyclerview.SwipeRecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.synerel.housekeeper.ymtx.HomeTabsTest.home;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.idle;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.list;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.started;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.tab;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.tap;
import static com.synerel.housekeeper.ymtx.HomeTabsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 优选标签与淘客商品：分类与分页、搜索、热门特权、商品页 */
public class GoodsTest extends AppTest {

    private static RecyclerView results(SearchListActivity s) {
        return ((SwipeRecyclerView) s.findViewById(R.id.recycleview_searchlist)).getRecyclerView();
    }

    private static void search(SearchListActivity s, String words) {
        type(s, R.id.edit_search, words);
        ((EditText) s.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitHttp();
    }

    @Test
    public void searchFindsGoodsByWordsAndKeepsTheHistory() throws Exception {
        MainActivity main = home(PHONE);
        OptimizationFragment opt = tab(main, OptimizationFragment.class);
        tap(opt, R.id.li_search);
        SearchListActivity s = open(SearchListActivity.class, started(main, SearchListActivity.class));
        search(s, "");
        assertEquals("请输入搜索文字", ShadowToast.getTextOfLatestToast());
        search(s, "蓝牙 耳机");
        assertEquals(1, results(s).getAdapter().getItemCount());
        tapRow(results(s), 0);
        assertEquals("521", started(s, TbkGoodsDetailsActivity.class).getStringExtra("goodsid"));

        // 再来时历史里有这次的词，点它再搜一次
        SearchListActivity again = open(SearchListActivity.class, new Intent());
        ListView history = again.findViewById(R.id.listview_searchrecord);
        assertEquals(1, history.getAdapter().getCount());
        history.getAdapter().getView(0, null, history).findViewById(R.id.tv_title).performClick();
        waitHttp();
        assertEquals(1, results(again).getAdapter().getItemCount());
        click(again, R.id.image_del);
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void aTappedHistoryRowSearchesTheWordsItShows() {
        search(open(SearchListActivity.class, new Intent()), "蓝牙 耳机");
        search(open(SearchListActivity.class, new Intent()), "无此商品");
        SearchListActivity s = open(SearchListActivity.class, new Intent());
        search(s, "蓝牙 耳机");
        ListView history = s.findViewById(R.id.listview_searchrecord);
        assertEquals("无此商品", history.getAdapter().getItem(0));
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        waitHttp();
        assertEquals(View.VISIBLE, s.findViewById(R.id.li_empview).getVisibility());
    }

    @Test
    public void popularPrivilegesListsThemAll() throws Exception {
        MainActivity main = home(PHONE);
        tapRow(list(tab(main, PrivilegeFragment1.class), R.id.recycleview_pri), 7);
        PopularPrivilegeActivity p = open(PopularPrivilegeActivity.class, started(main, PopularPrivilegeActivity.class));
        assertEquals("特权列表", text(p, R.id.head_textview_title));
        ListView l = p.findViewById(R.id.listview_popularpri);
        assertEquals(5, l.getAdapter().getCount());
        l.getAdapter().getView(2, null, l).performClick();
        HomeTabsTest.startedPage(p, "/html5/life/movie?ssid=");
    }

    /** 滑到列表底 */
    @SuppressWarnings("unchecked")
    private static void scrollToEnd(RecyclerView rv) throws ReflectiveOperationException {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) f.get(rv))) {
            l.onScrolled(rv, 0, 50);
        }
        waitHttp();
    }

    @Test
    public void selectedGoodsTabPagesEachCategory() throws Exception {
        MainActivity main = home(PHONE);
        OptimizationFragment opt = tab(main, OptimizationFragment.class);
        TabLayout tabs = opt.getView().findViewById(R.id.tablayout_optimlist);
        assertEquals(4, tabs.getTabCount());
        assertEquals("女装", tabs.getTabAt(0).getText().toString());
        SwipeRecyclerView goods = tab(opt.getChildFragmentManager(), FragmentFuYong.class).getView()
                .findViewById(R.id.recycleview_fragmentfuyong);
        RecyclerView rv = goods.getRecyclerView();
        assertEquals(6, rv.getAdapter().getItemCount());
        scrollToEnd(rv);
        assertEquals(7, rv.getAdapter().getItemCount());
        scrollToEnd(rv);
        assertEquals(7, rv.getAdapter().getItemCount());
        assertTrue(HomeTabsTest.find(goods, "没有更多数据").isShown());
    }

    @Test
    public void aPageThatFailedLoadsWhenScrolledAgain() throws Exception {
        MainActivity main = home(PHONE);
        FragmentFuYong first = tab(tab(main, OptimizationFragment.class).getChildFragmentManager(), FragmentFuYong.class);
        RecyclerView rv = ((SwipeRecyclerView) first.getView().findViewById(R.id.recycleview_fragmentfuyong)).getRecyclerView();
        HomeTabsTest.offline("getrecgoods", () -> {
            scrollToEnd(rv);
            return null;
        });
        assertEquals(6, rv.getAdapter().getItemCount());
        scrollToEnd(rv);
        assertEquals(7, rv.getAdapter().getItemCount());
    }

    @Test
    public void taobaoGoodsPageShowsTheGoodsAndCopiesItsCode() throws Exception {
        MainActivity main = home(PHONE);
        FragmentFuYong first = tab(tab(main, OptimizationFragment.class).getChildFragmentManager(), FragmentFuYong.class);
        tapRow(((SwipeRecyclerView) first.getView().findViewById(R.id.recycleview_fragmentfuyong)).getRecyclerView(), 0);
        TbkGoodsDetailsActivity d = open(TbkGoodsDetailsActivity.class, started(main, TbkGoodsDetailsActivity.class));
        assertEquals("纯棉长袖T恤", text(d, R.id.tv_goodsname));
        assertEquals("￥49.90", text(d, R.id.tv_SpecialPrice));
        assertEquals("￥59.90", text(d, R.id.tv_OriginalPrice));
        assertEquals("已售3241份", text(d, R.id.text_SoldNum));
        assertEquals("天猫原价", text(d, R.id.text_usertype));
        assertEquals("点击领取(返2.50充值金额)", text(d, R.id.tv_click));
        RecyclerView rec = d.findViewById(R.id.recycle_tbkgoodsdetails);
        assertEquals(6, rec.getAdapter().getItemCount());

        click(d, R.id.tv_click);
        assertEquals("请先安装淘宝", ShadowToast.getTextOfLatestToast());
        install("com.taobao.taobao");
        click(d, R.id.button_click);
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥YM501￥", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.taobao.taobao", shadowOf(d).getNextStartedActivity().getComponent().getPackageName());

        click(d, R.id.image_share);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        // 猜你喜欢：打开那件商品的页面（淘宝店的显示“淘宝原价”）
        tapRow(rec, 0);
        TbkGoodsDetailsActivity other = open(TbkGoodsDetailsActivity.class, started(d, TbkGoodsDetailsActivity.class));
        assertEquals("高腰牛仔裤", text(other, R.id.tv_goodsname));
        assertEquals("淘宝原价", text(other, R.id.text_usertype));
    }

    @Test
    public void jdAndPddGoodsOpenTheirPageInTheBrowser() throws Exception {
        home(PHONE);
        TbkGoodsDetailsActivity d = open(TbkGoodsDetailsActivity.class, new Intent().putExtra("goodsid", "505"));
        click(d, R.id.tv_click);
        assertEquals(MyApplication.BASE_URL + "/html5/tbk/item?goodsid=505",
                started(d, HtmlActivity_RightShow1.class).getStringExtra("webUrl"));
    }

    /** 手机上装了 pkg（带启动界面） */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, f);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        idle();
    }
}
