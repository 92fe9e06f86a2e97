package com.synerel.housekeeper.ymtx;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synerel.housekeeper.ymtx.activity.AccountDetailsActivity;
import com.synerel.housekeeper.ymtx.activity.AgentListActivity;
import com.synerel.housekeeper.ymtx.activity.ApplyWithdrawalActivity;
import com.synerel.housekeeper.ymtx.activity.BankListActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.activity.InvestRecordActivity;
import com.synerel.housekeeper.ymtx.activity.RecommendedusersActivity;
import com.synerel.housekeeper.ymtx.activity.ShippingListActivity;
import com.synerel.housekeeper.ymtx.activity.VeriFyCodeActivity;
import com.synerel.housekeeper.ymtx.activity.VipManagerActivity;
import com.synerel.housekeeper.ymtx.activity.WithdrawalActivity;
import com.synerel.housekeeper.ymtx.adapter.RecordAdapter;
import com.synerel.housekeeper.ymtx.bean.AgentOrderRecordEntity;
import com.synerel.housekeeper.ymtx.bean.BusinessesEntity;
import com.synerel.housekeeper.ymtx.bean.RefreshEvent;
import com.synerel.housekeeper.ymtx.bean.VipListEntity;
import com.synerel.housekeeper.ymtx.fragment.AssignRecordFragment;
import com.synerel.housekeeper.ymtx.fragment.BusinessesFragment;
import com.synerel.housekeeper.ymtx.fragment.MeFragment;
import com.synerel.housekeeper.ymtx.widgets.VipImageBehavior1;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 代理的账户：收益明细、提现（短信验证）、元宝提现、我的代理、我的VIP、账户明细、附近商家 */
public class AgentTest extends AppTest {

    /** 登录后的旧版“我的”页，放在它认定的 MainActivity 里 */
    static MeFragment me() throws IOException {
        MainActivity main = open(MainActivity.class, login(PHONE));
        MeFragment me = new MeFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        waitHttp();
        return me;
    }

    /** 在“我的”页上点 id，返回它打开的界面 */
    static Intent tap(MeFragment me, int id) {
        shadowOf(me.getActivity()).clearNextStartedActivities();
        me.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(me.getActivity()).getNextStartedActivity();
    }

    static Intent fromMe(int id) throws IOException {
        return tap(me(), id);
    }

    /** 让视图排好（ViewPager 建出页面、RecyclerView 建出行） */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static List<?> rows(View root, int id) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter()).getData();
    }

    static void clickRow(View root, int id, int position) {
        frames();
        ((RecyclerView) root.findViewById(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(ListView list) {
        ListAdapter a = list.getAdapter();
        return (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getCount();
    }

    private static BigDecimal money(String text) {
        return new BigDecimal(text.replace("¥", ""));
    }

    /** 收益明细页点提现打开的提现申请页 */
    private static ApplyWithdrawalActivity apply(InvestRecordActivity invest) {
        click(invest, R.id.withdraw_btn);
        return open(ApplyWithdrawalActivity.class, shadowOf(invest).getNextStartedActivity());
    }

    /** 在银行列表里选第 position 个，交回提现申请页 */
    private static void pickBank(ApplyWithdrawalActivity apply, int position) {
        click(apply, R.id.re_bankname);
        Intent pick = shadowOf(apply).getNextStartedActivity();
        BankListActivity banks = open(BankListActivity.class, pick);
        ListView list = banks.findViewById(R.id.listview_banklist);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertTrue(banks.isFinishing());
        shadowOf(apply).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    @Test
    public void earningsShowTheSummaryListAndButtons() throws Exception {
        InvestRecordActivity invest = open(InvestRecordActivity.class, fromMe(R.id.item_invest));
        frames();
        assertEquals("2", text(invest, R.id.recomend_nums_txt));
        assertEquals("3", text(invest, R.id.vip_nums_txt));
        assertEquals(20, rows(invest.getWindow().getDecorView(), R.id.invest_rv).size());
        click(invest, R.id.head_btn_right);
        assertEquals(ShippingListActivity.class.getName(), shadowOf(invest).getNextStartedActivity().getComponent().getClassName());
        click(invest, R.id.recomend_btn);
        assertEquals(AgentListActivity.class.getName(), shadowOf(invest).getNextStartedActivity().getComponent().getClassName());
        click(invest, R.id.vip_btn);
        assertEquals(VipManagerActivity.class.getName(), shadowOf(invest).getNextStartedActivity().getComponent().getClassName());
        click(invest, R.id.withdraw_btn);
        Intent withdraw = shadowOf(invest).getNextStartedActivity();
        assertEquals(ApplyWithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(text(invest, R.id.money_txt), "¥" + withdraw.getStringExtra("gold"));
    }

    @Test
    public void aPageThatFailedIsTriedAgainByTappingTheFooter() throws Exception {
        InvestRecordActivity invest = open(InvestRecordActivity.class, fromMe(R.id.item_invest));
        frames();
        // 替身重启，会话没了：下一页答 97，应用悄悄重新登录
        startServer();
        RecyclerView rv = invest.findViewById(R.id.invest_rv);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        frames();
        waitHttp();
        frames();
        View retry = withText(rv, "加载失败，请点我重试");
        assertNotNull(retry);
        retry.performClick();
        frames();
        waitHttp();
        assertEquals(21, rows(invest.getWindow().getDecorView(), R.id.invest_rv).size());
    }

    @Test
    public void withdrawingWaitsForTheBalance() throws Exception {
        Intent toInvest = fromMe(R.id.item_invest);
        // 替身重启，会话没了：收益明细这次取不到余额
        startServer();
        InvestRecordActivity invest = open(InvestRecordActivity.class, toInvest);
        click(invest, R.id.withdraw_btn);
        assertNull(shadowOf(invest).getNextStartedActivity());
    }

    @Test
    public void aWithdrawalConfirmedByTheSmsCodeLowersTheBalance() throws Exception {
        Intent toInvest = fromMe(R.id.item_invest);
        InvestRecordActivity invest = open(InvestRecordActivity.class, toInvest);
        frames();
        BigDecimal before = money(text(invest, R.id.money_txt));
        ApplyWithdrawalActivity apply = apply(invest);
        pickBank(apply, 3);
        assertEquals("微信零钱", text(apply, R.id.text_bankname));
        type(apply, R.id.money_edit, "10.50");
        click(apply, R.id.apply_btn);
        VeriFyCodeActivity verify = open(VeriFyCodeActivity.class, shadowOf(apply).getNextStartedActivity());
        type(verify, R.id.edittext_code, smsCode(PHONE));
        click(verify, R.id.button_sumbit);
        waitHttp();
        assertTrue(verify.isFinishing());
        InvestRecordActivity again = open(InvestRecordActivity.class, toInvest);
        frames();
        assertEquals(before.subtract(new BigDecimal("10.50")), money(text(again, R.id.money_txt)));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        ApplyWithdrawalActivity apply = apply(open(InvestRecordActivity.class, fromMe(R.id.item_invest)));
        pickBank(apply, 3);
        type(apply, R.id.money_edit, "1");
        click(apply, R.id.apply_btn);
        VeriFyCodeActivity verify = open(VeriFyCodeActivity.class, shadowOf(apply).getNextStartedActivity());
        type(verify, R.id.edittext_code, "000000".equals(smsCode(PHONE)) ? "111111" : "000000");
        click(verify, R.id.button_sumbit);
        waitHttp();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void theAmountTakesAtMostTwoDecimalsAndNoLeadingZero() {
        ApplyWithdrawalActivity apply = Robolectric.buildActivity(ApplyWithdrawalActivity.class,
                new Intent().putExtra("gold", "100.00")).setup().get();
        assertEquals("可用余额100.00元", text(apply, R.id.money_text));
        type(apply, R.id.money_edit, "12.345");
        assertEquals("12.34", text(apply, R.id.money_edit));
        type(apply, R.id.money_edit, ".");
        assertEquals("0.", text(apply, R.id.money_edit));
        type(apply, R.id.money_edit, "05");
        assertEquals("0", text(apply, R.id.money_edit));
    }

    @Test
    public void theFieldsAreCheckedAndWeChatNeedsNoCard() throws Exception {
        ApplyWithdrawalActivity apply = apply(open(InvestRecordActivity.class, fromMe(R.id.item_invest)));
        click(apply, R.id.apply_btn);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.money_edit, "5");
        click(apply, R.id.apply_btn);
        assertEquals("请选择银行开户行", ShadowToast.getTextOfLatestToast());
        pickBank(apply, 0);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.bankcard_la).getVisibility());
        click(apply, R.id.apply_btn);
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.edit_bankcard, "6222000011112222");
        click(apply, R.id.apply_btn);
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
        pickBank(apply, 3);
        assertEquals(View.GONE, apply.findViewById(R.id.bankcard_la).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.bankname_la).getVisibility());
        click(apply, R.id.apply_btn);
        Intent verify = shadowOf(apply).getNextStartedActivity();
        assertEquals(VeriFyCodeActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(PHONE, verify.getStringExtra("phone"));
        assertEquals("微信零钱", verify.getStringExtra("bank"));
    }

    @Test
    public void goldWithdrawalLowersTheUsersGold() throws Exception {
        // 浏览器（返利订单，带 from=1 与 gold）的提现按钮：这位用户早已绑了微信，打开提现页
        Intent web = fromMe(R.id.item_rebate);
        assertEquals("1", web.getStringExtra("from"));
        BigDecimal gold = new BigDecimal(web.getStringExtra("gold"));
        HtmlActivity_RightShow1 browser = open(HtmlActivity_RightShow1.class, web);
        click(browser, R.id.head_btn_right);
        WithdrawalActivity withdraw = open(WithdrawalActivity.class, next(browser));
        type(withdraw, R.id.money_edit, gold.add(BigDecimal.ONE).toPlainString());
        click(withdraw, R.id.apply_btn);
        waitHttp();
        assertEquals("提现金额不正确或超过可用元宝", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.money_edit, "20");
        click(withdraw, R.id.apply_btn);
        waitHttp();
        assertTrue(withdraw.isFinishing());
        assertEquals(gold.subtract(new BigDecimal("20")), new BigDecimal(fromMe(R.id.item_rebate).getStringExtra("gold")));
    }

    @Test
    public void myAgentsAndReferredUsersAreListed() throws Exception {
        InvestRecordActivity invest = open(InvestRecordActivity.class, fromMe(R.id.item_invest));
        click(invest, R.id.recomend_btn);
        AgentListActivity agents = open(AgentListActivity.class, shadowOf(invest).getNextStartedActivity());
        assertEquals(2, count(agents.findViewById(R.id.listview_recommenduser)));
        RecommendedusersActivity users = open(RecommendedusersActivity.class, new Intent());
        assertEquals(2, count(users.findViewById(R.id.listview_recommenduser)));
    }

    @Test
    public void vipCardsByStatusAndAssignmentRecords() throws Exception {
        InvestRecordActivity invest = open(InvestRecordActivity.class, fromMe(R.id.item_invest));
        click(invest, R.id.vip_btn);
        VipManagerActivity vips = open(VipManagerActivity.class, shadowOf(invest).getNextStartedActivity());
        frames();
        waitHttp();
        View root = vips.getWindow().getDecorView();
        assertEquals("0", ((VipListEntity.DataBean.ListBean) rows(root, R.id.vip_rv).get(0)).getStatus());
        click(vips, R.id.type_three_txt);
        waitHttp();
        List<?> activated = rows(root, R.id.vip_rv);
        assertEquals(1, activated.size());
        assertEquals("88000103", ((VipListEntity.DataBean.ListBean) activated.get(0)).getCardno());
        // 两个月各一条：两个月份头加两条记录
        assertEquals(4, rows(root, R.id.assign_record_rv).size());
    }

    @Test
    public void aRecordWhoseMoneyArrivedShowsArrived() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        List<AgentOrderRecordEntity.ListBean> records = new Gson().fromJson(
                "[{\"month\":\"2026-12\",\"data\":{\"money\":\"50.00\",\"status\":\"2\",\"timeline\":\"2026-12-09\"}}]",
                new TypeToken<List<AgentOrderRecordEntity.ListBean>>() { }.getType());
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(new RecordAdapter(host, records));
        host.setContentView(rv);
        frames();
        assertEquals("已到账", ((TextView) rv.getChildAt(0).findViewById(R.id.state_txt)).getText().toString());
    }

    @Test
    public void aListUnderTheVipImageFollowsAnUpwardScroll() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        CoordinatorLayout page = new CoordinatorLayout(host);
        page.addView(new RelativeLayout(host), new CoordinatorLayout.LayoutParams(-1, 300));
        NestedScrollView list = new NestedScrollView(host);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(-1, -1);
        lp.topMargin = 300;
        lp.setBehavior(new VipImageBehavior1(host, null));
        page.addView(list, lp);
        host.setContentView(page);
        frames();
        list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        list.dispatchNestedPreScroll(0, 20, new int[2], null);
        assertEquals(-20f, list.getTranslationY(), 0f);
    }

    @Test
    public void assignmentRecordsComePageAfterPage() throws Exception {
        login("13800000003");
        FragmentActivity host = host(new AssignRecordFragment());
        RecyclerView rv = host.findViewById(R.id.assign_record_rv);
        // 第一页 20 条：三个月份头加 20 条记录
        assertEquals(23, rows(rv, R.id.assign_record_rv).size());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        frames();
        waitHttp();
        // 第二页 2 条：再一个月份头加 2 条
        assertEquals(26, rows(rv, R.id.assign_record_rv).size());
    }

    @Test
    public void olderMeHeaderFollowsTheScreenHeight() throws Exception {
        MeFragment me = me();
        int height = me.getResources().getDisplayMetrics().heightPixels;
        assertEquals(height * 240 / 750, me.getView().findViewById(R.id.li_number).getLayoutParams().height);
    }

    @Test
    public void theAccountLogIsListed() throws Exception {
        login(PHONE);
        AccountDetailsActivity log = open(AccountDetailsActivity.class, new Intent());
        assertTrue(count(log.findViewById(R.id.listview_accountrecord)) >= 2);
    }

    @Test
    public void nearbyMerchantsComeNearestFirst() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment shops = new BusinessesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shops).commitNow();
        EventBus.getDefault().post(new RefreshEvent(2, "30.25,120.16"));
        waitHttp();
        List<?> list = rows(shops.getView(), R.id.assign_record_rv);
        assertEquals(10, list.size());
        assertEquals("城南洗车行", ((BusinessesEntity.ListBean) list.get(0)).getName());
        clickRow(shops.getView(), R.id.assign_record_rv, 0);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(HtmlActivity_RightShow1.class.getName(), web.getComponent().getClassName());
        assertEquals(((BusinessesEntity.ListBean) list.get(0)).getUrl(), web.getStringExtra("webUrl"));
        // 11 家：滚到底取第二页，第 11 家列一次
        RecyclerView rv = shops.getView().findViewById(R.id.assign_record_rv);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        frames();
        waitHttp();
        assertEquals(11, rows(shops.getView(), R.id.assign_record_rv).size());
    }
}
