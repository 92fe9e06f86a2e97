package com.synerel.housekeeper.ymtx;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.activity.AddContactsActivity;
import com.synerel.housekeeper.ymtx.activity.BuyTicketsActivity;
import com.synerel.housekeeper.ymtx.activity.CityPickerActivity;
import com.synerel.housekeeper.ymtx.activity.ContactsListActivity;
import com.synerel.housekeeper.ymtx.activity.DatePickerActivity;
import com.synerel.housekeeper.ymtx.activity.SearchTicketsListActivity;
import com.synerel.housekeeper.ymtx.activity.TicketsDetailsActivity;
import com.synerel.housekeeper.ymtx.adapter.SearchTicketsListAdapter;
import com.synerel.housekeeper.ymtx.utils.DateUtil;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.DayOfWeek;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 火车票：查询表单、选城市、选日期、车次列表、车票详情与下单、常用乘客 */
public class TrainTest extends AppTest {
    private Intent started;

    /** 明天以后的第一个星期一（G103 只在周一、三、五开） */
    private static String monday() {
        return LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY)).toString();
    }

    /** 点 from 上的 id，打开它为结果启动的 cls 界面 */
    private <T extends Activity> T openForResult(Activity from, int id, Class<T> cls) {
        click(from, id);
        started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return open(cls, started);
    }

    /** to 结束后把它的结果交回 from */
    private void returnTo(Activity from, Activity to) {
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        waitHttp();
    }

    /** from 刚打开的 cls 界面 */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    /** 点 root 里显示 text 的那个可点的视图 */
    private static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View v = withText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 列表第 pos 行的视图 */
    private static View row(Activity a, int listId, int pos) {
        ListView lv = a.findViewById(listId);
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** 点列表里第一行文字含 text 的那一行 */
    private static void pick(Activity a, int listId, String text) {
        ListView lv = a.findViewById(listId);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (withText(v, text) != null) {
                lv.performItemClick(v, i, i);
                waitHttp();
                return;
            }
        }
        throw new AssertionError("列表里没有 " + text);
    }

    private static int count(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    /** 手机上装着一个微信（不是腾讯签名的那个：微信 SDK 认不出它，不会去支付） */
    private static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** 替身记下的 G101 二等座一张 543 元的订单数 */
    private static int orders() throws IOException {
        return Files.readString(Path.of("target/stub-server.log")).split(" G101 二等座 x1 ￥543\n", -1).length - 1;
    }

    /** 在常用乘客里选中 name，确定后回到车票详情 */
    private void pickPassenger(TicketsDetailsActivity details, String name) {
        ContactsListActivity list = openForResult(details, R.id.image_addcontacts, ContactsListActivity.class);
        for (int i = 0; i < count(list, R.id.listview_contactslist); i++) {
            View v = row(list, R.id.listview_contactslist, i);
            if (withText(v, name) != null) {
                v.findViewById(R.id.checkbox).performClick();
            }
        }
        click(list, R.id.head_btn_right);
        returnTo(details, list);
    }

    /** 查询表单打开的车次列表：date 那天北京到上海 */
    private static SearchTicketsListActivity trains(String date) {
        return open(SearchTicketsListActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchTicketsListActivity.class)
                .putExtra("date", date).putExtra("fcity", "北京").putExtra("tcity", "上海"));
    }

    /** 从车次列表点开 G101 的车票详情 */
    private static TicketsDetailsActivity details(String date) {
        SearchTicketsListActivity list = trains(date);
        pick(list, R.id.listview_searchticket, "G101");
        return next(list, TicketsDetailsActivity.class);
    }

    // ---------- 各项工作 ----------

    /** 在城市选择页上选出发北京、到达上海 */
    private void fromBeijingToShanghai(BuyTicketsActivity buy) {
        CityPickerActivity picker = openForResult(buy, R.id.left_tv, CityPickerActivity.class);
        tap(picker.getWindow().getDecorView(), "北京");
        returnTo(buy, picker);
        picker = openForResult(buy, R.id.right_tv, CityPickerActivity.class);
        tap(picker.getWindow().getDecorView(), "上海");
        returnTo(buy, picker);
    }

    @Test
    public void searchFormSendsTheCitiesAndTomorrowAndSwaps() {
        ActivityController<BuyTicketsActivity> c = Robolectric.buildActivity(BuyTicketsActivity.class).setup();
        BuyTicketsActivity buy = c.get();
        c.windowFocusChanged(true);
        assertEquals(DateUtil.getNDayTime(1) + "  (明天)", text(buy, R.id.textview_time));

        fromBeijingToShanghai(buy);
        assertEquals("北京", text(buy, R.id.left_tv));
        assertEquals("上海", text(buy, R.id.right_tv));

        click(buy, R.id.btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(buy, R.id.button_search);
        Intent search = shadowOf(buy).getNextStartedActivity();
        assertEquals(SearchTicketsListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("上海", search.getStringExtra("fcity"));
        assertEquals("北京", search.getStringExtra("tcity"));
        assertEquals(DateUtil.getNDayTime(1), search.getStringExtra("date"));
    }

    @Test
    public void afterASwapTheTappedCityIsTheOneThatChanges() {
        ActivityController<BuyTicketsActivity> c = Robolectric.buildActivity(BuyTicketsActivity.class).setup();
        BuyTicketsActivity buy = c.get();
        c.windowFocusChanged(true);
        fromBeijingToShanghai(buy);
        click(buy, R.id.btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // 对调后上海在左边：点它，改成杭州
        View left = withText(buy.getWindow().getDecorView(), "上海");
        assertTrue(left.getLeft() < withText(buy.getWindow().getDecorView(), "北京").getLeft());
        CityPickerActivity picker = openForResult(buy, left.getId(), CityPickerActivity.class);
        tap(picker.getWindow().getDecorView(), "杭州");
        returnTo(buy, picker);
        click(buy, R.id.button_search);
        Intent search = shadowOf(buy).getNextStartedActivity();
        assertEquals("杭州", search.getStringExtra("fcity"));
        assertEquals("北京", search.getStringExtra("tcity"));
    }

    @Test
    public void cityPickerFindsByLettersAndReturnsTheStation() {
        BuyTicketsActivity buy = Robolectric.buildActivity(BuyTicketsActivity.class).setup().get();
        CityPickerActivity picker = openForResult(buy, R.id.left_tv, CityPickerActivity.class);
        assertNotNull(withText(picker.getWindow().getDecorView(), "杭州"));

        type(picker, R.id.edit_searchcity, "xyz");
        waitHttp();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.text_nodata).getVisibility());
        click(picker, R.id.text_cancel);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.indexableLayout).getVisibility());

        type(picker, R.id.edit_searchcity, "shhq");
        waitHttp();
        assertEquals(1, count(picker, R.id.listview_searchcity));
        pick(picker, R.id.listview_searchcity, "上海虹桥");
        returnTo(buy, picker);
        assertEquals("上海虹桥", text(buy, R.id.left_tv));

        picker = openForResult(buy, R.id.right_tv, CityPickerActivity.class);
        click(picker, R.id.image_back);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void datePickerReturnsThePickedDayToTheSearch() {
        BuyTicketsActivity buy = Robolectric.buildActivity(BuyTicketsActivity.class).setup().get();
        DatePickerActivity dates = openForResult(buy, R.id.re_time, DatePickerActivity.class);
        LocalDate day = LocalDate.parse(monday());
        View month = withText(dates.getWindow().getDecorView(), day.getYear() + "年" + day.getMonthValue() + "月");
        ViewGroup months = (ViewGroup) month.getParent();
        int i = months.indexOfChild(month) + 1;
        View cell = null;
        for (; cell == null; i++) {
            cell = withText(months.getChildAt(i), String.valueOf(day.getDayOfMonth()));
        }
        cell.performClick();
        returnTo(buy, dates);
        assertEquals(monday(), text(buy, R.id.textview_time));

        click(buy, R.id.button_search);
        assertEquals(monday(), shadowOf(buy).getNextStartedActivity().getStringExtra("date"));
    }

    @Test
    public void trainListShowsTheDaysTrainsAndOpensOne() {
        SearchTicketsListActivity list = trains(monday());
        assertEquals(3, count(list, R.id.listview_searchticket));
        View first = row(list, R.id.listview_searchticket, 0);
        assertEquals("G101", ((TextView) first.findViewById(R.id.text_trainnumber)).getText().toString());
        assertEquals("4时28分", ((TextView) first.findViewById(R.id.text_alltime)).getText().toString());

        pick(list, R.id.listview_searchticket, "D301");
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TicketsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("24000000D30C", open.getStringExtra("TrainNo"));
        assertEquals("D301", open.getStringExtra("TrainName"));
        assertEquals(monday(), open.getStringExtra("date"));
    }

    @Test
    public void aRowReusedForATrainWithNoSeatsKeepsNoOldPriceOrSeats() {
        ListView lv = trains(monday()).findViewById(R.id.listview_searchticket);
        HashMap<String, String> train = (HashMap<String, String>) lv.getAdapter().getItem(0);
        HashMap<String, String> noSeats = new HashMap<>(train);
        noSeats.put("SeatList", "[]");
        SearchTicketsListAdapter adapter = new SearchTicketsListAdapter();
        adapter.setData(Arrays.asList(train, noSeats), lv.getContext());
        View row = adapter.getView(1, adapter.getView(0, null, lv), lv);
        assertEquals("", ((TextView) row.findViewById(R.id.text_price)).getText().toString());
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.li_seatlist)).getChildCount());
    }

    @Test
    public void bookingSendsTheOrderAndLeavesPayingToWeChat() throws IOException {
        login(PHONE);
        TicketsDetailsActivity details = details(monday());
        assertEquals("北京南", text(details, R.id.text_fromcity));
        assertEquals("上海虹桥", text(details, R.id.text_tocity));

        click(details, R.id.text_timetable);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView stops = pop.findViewById(R.id.listview_timetable);
        assertEquals(3, stops.getAdapter().getCount());
        assertNotNull(withText(stops.getAdapter().getView(1, null, stops), "南京南"));
        assertEquals("G101时刻表", ((TextView) pop.findViewById(R.id.text_timetable_name)).getText().toString());
        pop.findViewById(R.id.image_close).performClick();

        pickPassenger(details, "张三");
        type(details, R.id.edittext_phonenumber, "13800000001");
        installWeChat();
        int orders = orders();
        click(details, R.id.button_sumbit);
        waitHttp();
        assertEquals(orders + 1, orders());
        assertEquals("请先安装微信客户端", toast());
    }

    @Test
    public void aChildPassengerIsOrderedAsAChild() throws IOException {
        login(PHONE);
        TicketsDetailsActivity details = details(monday());
        pickPassenger(details, "张小明");
        type(details, R.id.edittext_phonenumber, "13800000001");
        installWeChat();
        click(details, R.id.button_sumbit);
        waitHttp();
        String log = Files.readString(Path.of("target/stub-server.log"));
        String sent = log.substring(log.lastIndexOf(" addorder "));
        sent = sent.substring(0, sent.indexOf('\n'));
        assertTrue(sent, sent.contains("张小明") && sent.contains("\"cate\":\"儿童\"") && !sent.contains("成人"));
    }

    @Test
    public void passengersAreAddedEditedAndDeleted() throws IOException {
        login("13800000003");
        TicketsDetailsActivity details = details(monday());
        ContactsListActivity list = openForResult(details, R.id.image_addcontacts, ContactsListActivity.class);
        assertEquals(0, count(list, R.id.listview_contactslist));

        click(list, R.id.text_contactslist);
        AddContactsActivity add = next(list, AddContactsActivity.class);
        type(add, R.id.edit_name, "王五");
        type(add, R.id.edit_idcard, "320102199203034567");
        click(add, R.id.text_Studentticket);
        click(add, R.id.button_sumbit);
        waitHttp();
        assertEquals("王五", ((TextView) row(list, R.id.listview_contactslist, 0).findViewById(R.id.text_name)).getText().toString());
        assertEquals("学生票", ((TextView) row(list, R.id.listview_contactslist, 0).findViewById(R.id.text_type)).getText().toString());

        row(list, R.id.listview_contactslist, 0).findViewById(R.id.text_modify).performClick();
        AddContactsActivity edit = next(list, AddContactsActivity.class);
        assertEquals("王五", text(edit, R.id.edit_name));
        type(edit, R.id.edit_name, "王小五");
        click(edit, R.id.button_sumbit);
        waitHttp();
        assertEquals("王小五", ((TextView) row(list, R.id.listview_contactslist, 0).findViewById(R.id.text_name)).getText().toString());

        row(list, R.id.listview_contactslist, 0).findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.getWindow().getDecorView(), "确定");
        waitHttp();
        assertEquals(0, count(list, R.id.listview_contactslist));
    }

    // ---------- 规则 ----------

    @Test
    public void dayBeforeAndAfterStepTheDateAndReload() {
        SearchTicketsListActivity list = trains(monday());
        String tuesday = LocalDate.parse(monday()).plusDays(1).toString();
        click(list, R.id.text_dayafter);
        waitHttp();
        assertEquals(tuesday, text(list, R.id.text_daycurrent));
        assertEquals(tuesday, PreferencesUtils.getString(list, "date"));
        assertEquals(2, count(list, R.id.listview_searchticket));
        click(list, R.id.text_daybefore);
        waitHttp();
        assertEquals(monday(), text(list, R.id.text_daycurrent));
        assertEquals(3, count(list, R.id.listview_searchticket));
    }

    @Test
    public void firstPassengerPaysTheMemberPriceTheOthersTheShownPrice() throws IOException {
        login(PHONE);
        TicketsDetailsActivity details = details(monday());
        pickPassenger(details, "张三");
        assertEquals("￥543.0", text(details, R.id.tv_vipprice));
        pickPassenger(details, "张小明");
        pickPassenger(details, "张小明");
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.li_contactsdetails)).getChildCount());
        assertEquals("￥1096.0", text(details, R.id.tv_vipprice));
        assertEquals("携程价:1106.0", text(details, R.id.tv_Totalprice));

        tap(details.getWindow().getDecorView(), "一等座");
        assertEquals("￥1853.0", text(details, R.id.tv_vipprice));
        tap(details.getWindow().getDecorView(), "商务座");
        assertEquals("暂无票可行", toast());
        ((ViewGroup) details.findViewById(R.id.li_contactsdetails)).getChildAt(1).findViewById(R.id.image_item).performClick();
        assertEquals("￥920.0", text(details, R.id.tv_vipprice));
    }

    @Test
    public void aTrainWithoutSeatsShowsNoPriceForItsPassengers() throws IOException {
        login(PHONE);
        SearchTicketsListActivity list = open(SearchTicketsListActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchTicketsListActivity.class)
                .putExtra("date", monday()).putExtra("fcity", "上海").putExtra("tcity", "杭州"));
        pick(list, R.id.listview_searchticket, "G7503");
        TicketsDetailsActivity details = next(list, TicketsDetailsActivity.class);
        pickPassenger(details, "张三");
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.li_contactsdetails)).getChildCount());
        assertEquals("￥0.0", text(details, R.id.tv_vipprice));
        assertEquals(View.GONE, details.findViewById(R.id.li_sumbit).getVisibility());
    }

    @Test
    public void bookingChecksPassengerPhoneAndWeChat() throws IOException {
        login(PHONE);
        TicketsDetailsActivity details = details(monday());
        click(details, R.id.button_sumbit);
        assertEquals("请先安装微信客户端", toast());
        installWeChat();
        click(details, R.id.button_sumbit);
        assertEquals("请添加联系人", toast());
        pickPassenger(details, "张三");
        click(details, R.id.button_sumbit);
        assertEquals("请输入联系方式", toast());

        ContactsListActivity list = openForResult(details, R.id.image_addcontacts, ContactsListActivity.class);
        click(list, R.id.head_btn_right);
        assertEquals("请先选中联系人", toast());
    }

    @Test
    public void contactPhoneIsPickedFromThePhonesContactsOnlyWithPermission() throws IOException {
        login(PHONE);
        TicketsDetailsActivity details = details(monday());
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(details, R.id.image_phonenumber);
        Intent pickIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(details).receiveResult(pickIntent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13912345678", text(details, R.id.edittext_phonenumber));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        PermissionActivity ask = openForResult(details, R.id.image_phonenumber, PermissionActivity.class);
        ask.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        returnTo(details, ask);
        assertEquals("您没有获取手机通讯录权限，无法使用", toast());
        assertTrue(details.isFinishing());
    }

    @Test
    public void passengerFormChecksItsFields() throws IOException {
        login(PHONE);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddContactsActivity.class).putExtra("type", 1);
        AddContactsActivity add = open(AddContactsActivity.class, i);
        click(add, R.id.button_sumbit);
        assertEquals("姓名不能为空", toast());
        type(add, R.id.edit_name, "赵六");
        click(add, R.id.button_sumbit);
        assertEquals("身份证号码不能为空", toast());
        type(add, R.id.edit_idcard, "12345");
        click(add, R.id.button_sumbit);
        waitHttp();
        assertEquals("身份证号码格式不正确", toast());
        assertFalse(add.isFinishing());
    }

    /** 手机通讯录：一位联系人（_id 7）和他的号码 */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                c.addRow(new Object[]{"13912345678"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME});
            c.addRow(new Object[]{"7", "李雷"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
