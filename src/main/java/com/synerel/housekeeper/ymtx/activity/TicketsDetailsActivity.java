/*
 * Shows one train's details and seats, collects passengers and a contact phone, and places a paid
 * order. loadData fetches the train and seat list into hashMap and dataInfo, setData fills the
 * header and seat row, and it picks the first seat with stock as selectorPosition. Passengers come
 * back from ContactsListActivity into list_link, which addView turns into rows and
 * CalculationTicketPrice turns into a price. Submitting runs CheckInfo, then BuyTrainsData, then
 * tosumbitData, whose reply starts a WeChat payment. loadData1 fills list_timetable separately,
 * and showPopListView reads it later to show the stop timetable in a popup.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.TicketsDetails_RecycleAdapter;
import com.synerel.housekeeper.ymtx.adapter.TimeTableAdapter;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.AppInstallUtils;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.SerializableMap;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.WXPayUtils;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.utils.permission.CheckPermission;
import com.synerel.housekeeper.ymtx.utils.permission.PermissionActivity;
import com.synerel.housekeeper.ymtx.utils.permission.PermissionList;
import com.synerel.housekeeper.ymtx.widgets.CustomPopWindow;
import com.synerel.housekeeper.ymtx.widgets.MyListView;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车票详情页面
 */
public class TicketsDetailsActivity extends BaseActivity {

    private ImageView image_back;
    private TextView text_fromcity, text_starstime, text_starsdeta, text_Trainnumber, text_timetable, text_modify;
    private TextView text_alltime, text_tocity, text_endtime, text_enddate, tv_vipprice, tv_Totalprice;
    private TextView text_tips, text_message;
    private RecyclerView recycleview_seatlist;
    private Button button_sumbit;
    private EditText edittext_phonenumber;
    private ImageView image_phonenumber, image_addcontacts;
    private LinearLayout li_sumbit, li_contacts, li_contactsdetails;
    private RelativeLayout re_contacts;
    private TicketsDetails_RecycleAdapter adapter;
    /**
     * Passengers chosen so far, one map each with at least the keys id, name, idno and pcate; the
     * order matters because the first entry is priced differently.
     */
    private List<HashMap<String, String>> list_link = new ArrayList<>();
    /**
     * Stop rows for the timetable popup, replaced as a whole by parserData1 and read only when the
     * popup is built.
     */
    private List<HashMap<String, String>> list_timetable = new ArrayList<>();
    /**
     * Index into dataInfo of the seat class used for pricing and for the order; it defaults to the
     * first class with stock and changes on a seat tap.
     */
    private int selectorPosition;
    private CustomPopWindow mListPopWindow;
    /**
     * Request code for the runtime permission screen; a result code of 1 on it closes this page.
     */
    private static final int REQUEST_CODE = 2;
    // 读取手机通讯录返回码
    private static final int PHONE_REQUEST_CODE = 3;
    /**
     * Request code shared by the add and modify buttons, both of which open ContactsListActivity
     * to pick a passenger.
     */
    private static final int CONTACTS_REQUEST_CODE = 4;

    /**
     * Flat string map of the response's "rs" object: station names, times, TrainNo, usernums and
     * the raw SeatList JSON text.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Seat classes parsed from SeatList, each with SeatName, SeatInventory, VipSeatPrice and
     * ShowSeatPrice; it stays null until the first successful parse.
     */
    private ArrayList<HashMap<String, String>> dataInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets_details);
        // Hides the shared header from BaseActivity, because this layout brings its own back
        // button.
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        image_back = (ImageView) findViewById(R.id.image_back);
        text_fromcity = (TextView) findViewById(R.id.text_fromcity);
        text_starstime = (TextView) findViewById(R.id.text_starstime);
        text_starsdeta = (TextView) findViewById(R.id.text_starsdeta);
        text_Trainnumber = (TextView) findViewById(R.id.text_Trainnumber);
        text_timetable = (TextView) findViewById(R.id.text_timetable);
        text_alltime = (TextView) findViewById(R.id.text_alltime);
        text_tocity = (TextView) findViewById(R.id.text_tocity);
        text_endtime = (TextView) findViewById(R.id.text_endtime);
        text_enddate = (TextView) findViewById(R.id.text_enddate);
        tv_vipprice = (TextView) findViewById(R.id.tv_vipprice);
        tv_Totalprice = (TextView) findViewById(R.id.tv_Totalprice);
        text_tips = (TextView) findViewById(R.id.text_tips);
        text_message = (TextView) findViewById(R.id.text_message);

        recycleview_seatlist = (RecyclerView) findViewById(R.id.recycleview_seatlist);
        button_sumbit = (Button) findViewById(R.id.button_sumbit);
        li_sumbit = (LinearLayout) findViewById(R.id.li_sumbit);
        edittext_phonenumber = (EditText) findViewById(R.id.edittext_phonenumber);
        image_phonenumber = (ImageView) findViewById(R.id.image_phonenumber);
        image_addcontacts = (ImageView) findViewById(R.id.image_addcontacts);
        text_modify = (TextView) findViewById(R.id.text_modify);
        li_contacts = (LinearLayout) findViewById(R.id.li_contacts);
        li_contactsdetails = (LinearLayout) findViewById(R.id.li_contactsdetails);
        re_contacts = (RelativeLayout) findViewById(R.id.re_contacts);

        // The strike-through flag turns tv_Totalprice into a crossed-out comparison price beside
        // the real price in tv_vipprice.
        tv_Totalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        image_back.setOnClickListener(this);
        text_timetable.setOnClickListener(this);
        button_sumbit.setOnClickListener(this);
        image_phonenumber.setOnClickListener(this);
        image_addcontacts.setOnClickListener(this);
        text_modify.setOnClickListener(this);
        edittext_phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An 11-character entry is taken as a complete phone number, so the keyboard is
                // dismissed; for example, typing the eleventh digit hides it without a tap.
                if (charSequence.length() == 11) {
                    HelpClass.hideSoftKeyboard(TicketsDetailsActivity.this);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requests the train details for the date and TrainNo passed in the launching Intent.
        // Result 0 is parsed, result 97 hands the saved card number and password to
        // HelpInfo.tosumbitData with mode 2, and any other result shows the server's msg.
        URLData urlData = UrlConfigManager.getURLData(this, "trainget_details");
        RequestParams params = new RequestParams();
        params.addBodyParameter("date", getIntent().getStringExtra("date"));
        params.addBodyParameter("TrainNo", getIntent().getStringExtra("TrainNo"));
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception arg0, String arg1) {
                ToastUtil.showShort(TicketsDetailsActivity.this, "网络异常,请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("result") == 0) {
                        parserData(result);
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(TicketsDetailsActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(TicketsDetailsActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(TicketsDetailsActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(TicketsDetailsActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void parserData(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // hashMap is replaced here, so details left from an earlier response never mix
                // with the new ones.
                hashMap = new HashMap<>();
                JSONObject jsonObject = new JSONObject(result);
                hashMap = HelpClass.getMap(jsonObject.getJSONObject("rs"));
                // dataInfo is reset even when SeatList is empty, so setData sees an empty list
                // rather than null.
                dataInfo = new ArrayList<>();
                String SeatList = hashMap.get("SeatList");
                if (!TextUtils.isEmpty(SeatList)) {
                    JSONArray jsonArray = new JSONArray(SeatList);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        HashMap<String, String> hashMap1 = new HashMap<>();
                        hashMap1 = HelpClass.getMap(jsonObject1);
                        dataInfo.add(hashMap1);
                    }
                }
                // setData runs before the tips and dialog steps, so the page is already filled if
                // a later getString throws on a missing key and the catch skips the rest.
                setData();
                text_tips.setText(jsonObject.optString("tips"));
                // A non-numeric showmsg opens a blocking agree/decline dialog; an empty string
                // counts as digits-only, so "" shows nothing.
                if (!TextUtils.isDigitsOnly(jsonObject.getString("showmsg"))) {
                    ShowDialog(jsonObject.getString("showmsg"));
                }

                // A usernums of "0" hides the modify link and the message names only the buyer;
                // any other value shows the link and puts usernums, taken from the rs map, into
                // the message as the per-order limit.
                if ("0".equals(jsonObject.getString("usernums"))) {
                    text_modify.setVisibility(View.GONE);
                    text_message.setText("可添加成人，学生，儿童(只可本人购买)");
                } else {
                    text_modify.setVisibility(View.VISIBLE);
                    text_message.setText("可添加成人，学生，儿童(一次只可购买" + hashMap.get("usernums") + "张)");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setData() {
        // An empty map means nothing was parsed, so the page stays blank.
        if (hashMap.size() > 0) {
            text_fromcity.setText(hashMap.get("DepartStation"));
            text_starstime.setText(hashMap.get("DepartTime"));
            text_tocity.setText(hashMap.get("ArriveStation"));
            text_endtime.setText(hashMap.get("ArriveTime"));
            text_Trainnumber.setText(hashMap.get("TrainNumber"));

            // The horizontal seat list and its adapter are built only when there is at least one
            // seat class; with none, adapter stays null and no tap listener is set.
            if (dataInfo.size() > 0) {
                recycleview_seatlist.setLayoutManager(new LinearLayoutManager(TicketsDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                adapter = new TicketsDetails_RecycleAdapter(TicketsDetailsActivity.this, dataInfo);
                recycleview_seatlist.setAdapter(adapter);
            }
            if (adapter != null) {
                adapter.setOnItemClickListener(new TicketsDetails_RecycleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // SeatInventory is parsed as a double, so a value such as "0" or "0.0"
                        // counts as sold out and the tap only shows a toast.
                        double nums = Double.parseDouble(dataInfo.get(position).get("SeatInventory"));
                        if (nums > 0) {
                            selectorPosition = position;
                            //点击刷新整个列表
                            adapter.changeState(position);
                            // The price is recomputed right away so the total follows the new seat
                            // class for the passengers already chosen.
                            CalculationTicketPrice();
                        } else {
                            ToastUtil.showShort(TicketsDetailsActivity.this, "暂无票可行");
                        }
                    }

                });
            }

            // Picks the first seat class with stock as the default selectorPosition and shows the
            // submit bar. If none has stock, the last pass leaves the bar hidden; with an empty
            // list the loop never runs and the bar keeps its layout state.
            for (int i = 0; i < dataInfo.size(); i++) {
                double nums = Double.parseDouble(dataInfo.get(i).get("SeatInventory"));
                if (nums > 0) {
                    li_sumbit.setVisibility(View.VISIBLE);
                    // The price starts at zero because no passenger has been added yet;
                    // CalculationTicketPrice replaces it once list_link has entries.
                    tv_vipprice.setText("￥" + 0.00);
                    tv_Totalprice.setVisibility(View.GONE);
                    selectorPosition = i;
                    break;
                } else {
                    li_sumbit.setVisibility(View.GONE);
                }
            }


        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_phonenumber:
                toGetapplyPermission();
                break;
            case R.id.image_addcontacts:
                Intent addIntent = new Intent(TicketsDetailsActivity.this, ContactsListActivity.class);
                startActivityForResult(addIntent, CONTACTS_REQUEST_CODE);
                break;
            case R.id.text_modify:
                Intent midifyIntent = new Intent(TicketsDetailsActivity.this, ContactsListActivity.class);
                startActivityForResult(midifyIntent, CONTACTS_REQUEST_CODE);
                break;
            case R.id.button_sumbit:
                // The WeChat client must be installed before submitting, because payment is done
                // through it; CheckInfo then gates the two network steps.
                if (AppInstallUtils.isWeChatAppInstalled(this)) {
                    if (CheckInfo()) {
                        BuyTrainsData();
                    }
                } else {
                    Toast.makeText(TicketsDetailsActivity.this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.text_timetable:
                showPopListView();
                break;
        }
    }

    /**
     * Chooses between asking for the contacts permission, telling the user to enable it, or
     * opening the system contact picker.
     */
    private void toGetapplyPermission() {
        CheckPermission checkPermission = new CheckPermission(this);
        // 取主版本号
        String androidV = Build.VERSION.RELEASE.split("\\.")[0];
        double aDouble = Double.valueOf(androidV);
        // When permissionSet is true on version 6 or later, the permission screen is opened;
        // before 6 there is no runtime request, so a toast sends the user to settings. Otherwise
        // the picker opens and its reply comes back under PHONE_REQUEST_CODE.
        if (checkPermission.permissionSet(PermissionList.getReadContextPermisson()) && aDouble >= 6) {
            PermissionActivity.startActivityForResult(this, REQUEST_CODE, PermissionList.getReadContextPermisson());
        } else if (checkPermission.permissionSet(PermissionList.getReadContextPermisson()) && aDouble < 6) {
            Toast.makeText(TicketsDetailsActivity.this, "您没有通讯录权限，请前往设置中打开", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, PHONE_REQUEST_CODE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the permission screen shows a no-permission message and closes
        // this page.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            Toast.makeText(TicketsDetailsActivity.this, "您没有获取手机通讯录权限，无法使用", Toast.LENGTH_SHORT).show();
            finish();
        } else if (requestCode == PHONE_REQUEST_CODE) {
            if (data == null) {
                return;
            } else {
                // Only the phone number (index 1) goes into the field; the contact's display name
                // is read but not used here.
                String[] contact = getPhoneContacts(data.getData());
                edittext_phonenumber.setText(contact[1]);
            }
        } else if (requestCode == CONTACTS_REQUEST_CODE) {
            // A null Intent means the picker was left without a choice, so the current passengers
            // stay as they are.
            if (data == null) {
                return;
            } else {
                HashMap<String, String> map = new HashMap<>();
                if (data.hasExtra("ContactsListActivity")) {
                    SerializableMap serializableMap = (SerializableMap) data.getExtras().get("ContactsListActivity");
                    map = serializableMap.getHashMap();
                    if (map.size() > 0) {
                        list_link.add(map);
                        // Compares each pair by "id" and removes entry j when it matches entry i,
                        // so adding a passenger who is already listed drops the newer copy.
                        if (list_link.size() > 1) {
                            for (int i = 0; i < list_link.size(); i++) {
                                for (int j = i + 1; j < list_link.size(); j++) {
                                    if (list_link.get(i).get("id").equals(list_link.get(j).get("id"))) {
                                        list_link.remove(j);
                                    }
                                }
                            }
                        }
                        // Having at least one passenger swaps the empty placeholder for the
                        // passenger list before the rows are rebuilt.
                        li_contacts.setVisibility(View.VISIBLE);
                        re_contacts.setVisibility(View.GONE);
                        addView();
                    }
                }
            }
        }
    }

    /**
     * Returns a two-slot array, name then number, for a contact URI from the picker; the number
     * slot stays null when the contact has no phone row. It returns null only when the first query
     * yields no cursor.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone numbers live in a separate table keyed by contact ID, so a second query is
            // needed; only its first row is used when a contact has several numbers.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{ContactId}, null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    /**
     * Asks the user to accept the server's notice: accepting does nothing further, and declining
     * closes the page.
     */
    protected void ShowDialog(String str) {
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitleVisable(true);
        dialog.setTitle("提示");
        dialog.setMsg(str);
        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        dialog.setNegativeButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    //添加联系人之后的操作
    private void addView() {
        // With no passengers left, the placeholder is shown again and the list is hidden, which
        // undoes the swap made in onActivityResult.
        if (list_link.size() == 0) {
            li_contacts.setVisibility(View.GONE);
            re_contacts.setVisibility(View.VISIBLE);
        }
        // Pricing runs on every rebuild, so adding or removing a passenger always updates the
        // total.
        CalculationTicketPrice();
        // Every row is cleared and inflated again from list_link, which keeps each row's captured
        // index equal to its place in the list after a removal.
        li_contactsdetails.removeAllViews();

        for (int i = 0; i < list_link.size(); i++) {
            View view = View.inflate(this, R.layout.item_contactsdetails_layout, null);
            TextView tv_linkname = (TextView) view.findViewById(R.id.text_linkname);
            TextView tx_type = (TextView) view.findViewById(R.id.text_type);
            TextView tv_idno = (TextView) view.findViewById(R.id.text_idno);
            ImageView img_item = (ImageView) view.findViewById(R.id.image_item);
            tv_linkname.setText(list_link.get(i).get("name"));
            tv_idno.setText(list_link.get(i).get("idno"));

            // pcate 0, 1 and 2 label adult, student and child tickets; any other value leaves the
            // label as the layout sets it.
            String pcate = list_link.get(i).get("pcate");
            if ("0".equals(pcate)) {
                tx_type.setText("成人票");
            } else if ("1".equals(pcate)) {
                tx_type.setText("学生票");
            } else if ("2".equals(pcate)) {
                tx_type.setText("儿童票");
            }

            //使用内部类访问，需要使用final
            final int clicki = i;
            img_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing by the captured index is only correct because addView rebuilds
                    // every row right after, giving the rest new indices.
                    list_link.remove(clicki);//进行移除操作
                    addView();//刷新视图
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);   //初始化控件布局模型
            params.weight = 1;
            view.setLayoutParams(params);
            li_contactsdetails.addView(view);
        }

    }

    /**
     * Charges the first passenger VipSeatPrice and each further passenger ShowSeatPrice for the
     * selected seat class. With VipSeatPrice 100, ShowSeatPrice 120 and three passengers, it shows
     * ￥340.0 and a crossed-out 360.0 (120 × 3).
     */
    private void CalculationTicketPrice() {
        //坐席还没取到或这趟车没有坐席时没有票价
        if (list_link.size() > 0 && dataInfo != null && dataInfo.size() > 0) {
            String VipSeatPrice = dataInfo.get(selectorPosition).get("VipSeatPrice");
            String ShowSeatPrice = dataInfo.get(selectorPosition).get("ShowSeatPrice");
            double pricevip = 0;
            for (int i = 0; i < list_link.size(); i++) {
                if (i == 0) {
                    pricevip += Double.parseDouble(VipSeatPrice);
                } else {
                    pricevip += Double.parseDouble(ShowSeatPrice);
                }
            }
            tv_vipprice.setText("￥" + pricevip);
            // The crossed-out figure charges every passenger the show price, so it is never below
            // the real total when the VIP price is the lower one.
            tv_Totalprice.setText("携程价:" + String.valueOf(Double.parseDouble(ShowSeatPrice) * list_link.size()));
            tv_Totalprice.setVisibility(View.VISIBLE);
        } else {
            // With no passengers or no seat classes, the price resets to zero and the comparison
            // price is hidden.
            tv_vipprice.setText("￥" + 0.00);
            tv_Totalprice.setVisibility(View.GONE);
        }


    }

    //判断信息输入是是否完整
    private boolean CheckInfo() {
        // An order needs at least one passenger and a non-blank contact phone; spaces alone count
        // as blank because of trim.
        if (list_link.size() == 0) {
            Toast.makeText(TicketsDetailsActivity.this, "请添加联系人", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(edittext_phonenumber.getText().toString().trim())) {
            Toast.makeText(TicketsDetailsActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A first request to buytrains, sent with no body parameters; only result 0 goes on to place
     * the order, and result 97 uses the same saved-card path as loadData.
     */
    private void BuyTrainsData() {
        URLData urlData = UrlConfigManager.getURLData(this, "buytrains");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception arg0, String arg1) {
                ToastUtil.showShort(TicketsDetailsActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("result") == 0) {
                        tosumbitData();
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(TicketsDetailsActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(TicketsDetailsActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(TicketsDetailsActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(TicketsDetailsActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Places the order for the selected seat class, train, travel date and contact phone, and
     * sends the passenger JSON as both orderdes and userlist. TrainNo here comes from the parsed
     * response, not from the Intent.
     */
    public void tosumbitData() {
        URLData urlData = UrlConfigManager.getURLData(this, "addorder");
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "train");
        params.addBodyParameter("buy", "1");
        params.addBodyParameter("shopid", "2");
        params.addBodyParameter("paytype", "wecapp");
        params.addBodyParameter("chargetype", "mail");
        params.addBodyParameter("merid", "YOUR_MERCHANT_ID");
        params.addBodyParameter("seatname", dataInfo.get(selectorPosition).get("SeatName"));
        params.addBodyParameter("TrainNo", hashMap.get("TrainNo"));
        params.addBodyParameter("date", getIntent().getStringExtra("date"));
        params.addBodyParameter("smsphone", edittext_phonenumber.getText().toString());
        params.addBodyParameter("orderdes", listTostring());
        params.addBodyParameter("userlist", listTostring());
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception arg0, String arg1) {
                Toast.makeText(TicketsDetailsActivity.this, "网络异常，请稍后尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("result") == 0) {
                        // Builds the payment request from the server's reply (appid, sellerid,
                        // prepay_id, nonceStr, timeStamp, sign) with the fixed package
                        // "Sign=WXPay". It then starts payment with appid and orderno; any missing
                        // field throws and nothing is paid.
                        new WXPayUtils.WXPayBuilder().setAppId(jsonObject.getString("appid"))
                                .setPartnerId(jsonObject.getString("sellerid"))
                                .setPrepayId(jsonObject.getString("prepay_id"))
                                .setNonceStr(jsonObject.getString("nonceStr"))
                                .setTimeStamp(jsonObject.getString("timeStamp"))
                                .setPackageValue("Sign=WXPay").setSign(jsonObject.getString("sign")).build()
                                .toWXPayNotSign(TicketsDetailsActivity.this, jsonObject.getString("appid"), jsonObject.getString("orderno"));
                    } else {
                        ToastUtil.showShort(TicketsDetailsActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void loadData1() {
        super.loadData1();
        // Fetches the stop list by TrainName and date; it keys on TrainName where loadData uses
        // TrainNo, so the Intent must carry both.
        URLData urlData = UrlConfigManager.getURLData(this, "trainstoplist");
        RequestParams params = new RequestParams();
        params.addBodyParameter("date", getIntent().getStringExtra("date"));
        params.addBodyParameter("TrainName", getIntent().getStringExtra("TrainName"));
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception arg0, String arg1) {
                ToastUtil.showShort(TicketsDetailsActivity.this, "网络异常,请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("result") == 0) {
                        parserData1(result);
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(TicketsDetailsActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(TicketsDetailsActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(TicketsDetailsActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(TicketsDetailsActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parserData1(String result) {
        // The list is replaced before parsing, so a failed parse leaves it empty or only partly
        // filled, not holding old stops.
        list_timetable = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                HashMap<String, String> hashMap1 = new HashMap<>();
                hashMap1 = HelpClass.getMap(jsonObject1);
                list_timetable.add(hashMap1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-screen popup under the timetable link, offset down by 20 pixels, from whatever
     * list_timetable holds at that moment; an empty list gives an empty table.
     */
    private void showPopListView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_listview_timetable, null);
        handleListView(contentView);
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)//显示大小
                .create().showAsDropDown(text_timetable, 0, 20);
    }

    /***
     * 处理列表
     *
     * @param contentView
     */
    private void handleListView(View contentView) {
        ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.scrollView_top);
        TextView textView = (TextView) contentView.findViewById(R.id.text_timetable_name);
        MyListView listView = (MyListView) contentView.findViewById(R.id.listview_timetable);
        ImageView image_close = (ImageView) contentView.findViewById(R.id.image_close);
        TimeTableAdapter adapter = new TimeTableAdapter();
        adapter.setData(list_timetable, TicketsDetailsActivity.this);
        listView.setAdapter(adapter);
        // Scrolls slightly into the content, and the list loses focus so it does not take over the
        // enclosing ScrollView's position.
        scrollView.smoothScrollTo(0, 20);
        listView.setFocusable(false);
        textView.setText(getIntent().getStringExtra("TrainName") + "时刻表");
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListPopWindow is set in showPopListView after this listener is attached, but
                // the popup exists before any tap, so the field is in place by then.
                mListPopWindow.dissmiss();
            }
        });
    }

    /**
     * Turns list_link into a JSON array with one object per passenger: tname, id, a category label
     * and a 1-based idx. For example, two passengers with pcate "0" and "1" give labels for adult
     * and student with idx "1" and "2".
     */
    private String listTostring() {
        Gson gson = new Gson();
        List<HashMap<String, String>> list_pjson = new ArrayList<>();
        for (int i = 0; i < list_link.size(); i++) {
            HashMap<String, String> pjson = new HashMap<>();
            pjson.put("tname", list_link.get(i).get("name"));
            pjson.put("id", list_link.get(i).get("id"));
            String pcate = list_link.get(i).get("pcate");
            // Any pcate other than "1" or "2", including a missing one, is labelled adult, which
            // differs from addView's display, where an unknown pcate gets no label.
            pjson.put("cate", "1".equals(pcate) ? "学生" : "2".equals(pcate) ? "儿童" : "成人");
            pjson.put("idx", "" + (i + 1));
            list_pjson.add(pjson);
        }
        return gson.toJson(list_pjson);
    }
}
