/*
 * Shows one order's details, fetched by order number, and offers paying, cancelling, customer
 * chat, a coupon page and a pickup-code page. initVariables takes the order number from the
 * intent, and loadData posts it under "getorderinfo". On result 0, parserData turns the reply into
 * orderinfo and goodslist, then initData fills the views. For unpaid orders initData starts two
 * countdown timers, which onDestroy cancels. onClick reads orderinfo to decide what the status
 * text and pickup-code row do. CancelorderLoad posts a cancel request and, on success, announces
 * it over EventBus and closes the screen.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.OrderRecyclerViewAdapter;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.MyCountDownTimer;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//订单详情
public class OrderDetailsActivity extends BaseActivity {
    private RecyclerView recycleview_order;
    private TextView order_status_name;  //订单状态
    private TextView order_status_context;  //订单描述，跳转优惠券
    private TextView text_nameANDphone;   //收货人
    private TextView text_address;  //收货地址
    private String orderno;//订单编号
    /**
     * Holds the order's fields as strings, keyed by JSON name. It starts empty, so a lookup before
     * the load finishes returns null.
     */
    private HashMap<String, String> orderinfo = new HashMap<>();
    /**
     * Holds one map per entry of the order's "goodslist" array, and is handed to the list adapter.
     */
    private ArrayList<HashMap<String, String>> goodslist = new ArrayList<HashMap<String, String>>();
    private TextView tv_Ordernumber;  //订单编号
    private TextView tv_Ordertime;  //下单时间
    private TextView tv_Paymentmethod;  //支付方式
    private TextView tv_goodsmoney;   //合计
    private TextView tv_money;      //实付款
    private LinearLayout tv_customerservice;   //客服
    private TextView textview_order2;     //总额
    private TextView textview_order3;     // 取消订单
    private TextView button_orderdetails;   //自动取消倒计时，去付款
    private LinearLayout li_payment;  //付款布局
    /**
     * Both timers run over the same remaining time, one writing into order_status_context and one
     * into button_orderdetails. They stay null for paid or expired orders.
     */
    private MyCountDownTimer myCountDownTimer1;
    private MyCountDownTimer myCountDownTimer2;
    private LinearLayout code_txt;  //提货的布局
    private TextView text_Remarkscontents;  //备注

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_order_details);
        setTitleShow("订单详情");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Without the extra, orderno stays null, and that null is what loadData and
        // CancelorderLoad send.
        if (getIntent().hasExtra("orderno")) {
            orderno = getIntent().getStringExtra("orderno");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recycleview_order = (RecyclerView) findViewById(R.id.recycleview_order);
        recycleview_order.setNestedScrollingEnabled(false);//设置nest Scroll属性为false
        order_status_name = (TextView) findViewById(R.id.order_status_name);
        order_status_context = (TextView) findViewById(R.id.order_status_context);
        text_nameANDphone = (TextView) findViewById(R.id.text_nameANDphone);
        text_address = (TextView) findViewById(R.id.text_address);
        text_Remarkscontents = (TextView) findViewById(R.id.text_Remarkscontents);
        tv_Ordernumber = (TextView) findViewById(R.id.tv_Ordernumber);
        tv_Ordertime = (TextView) findViewById(R.id.tv_Ordertime);
        tv_Paymentmethod = (TextView) findViewById(R.id.tv_Paymentmethod);
        tv_goodsmoney = (TextView) findViewById(R.id.tv_goodsmoney);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_customerservice = (LinearLayout) findViewById(R.id.tv_customerservice);
        li_payment = (LinearLayout) findViewById(R.id.li_payment);
        code_txt = (LinearLayout) findViewById(R.id.code_txt);
        textview_order2 = (TextView) findViewById(R.id.textview_order2);
        textview_order3 = (TextView) findViewById(R.id.textview_order3);
        button_orderdetails = (TextView) findViewById(R.id.button_orderdetails);
        // All five views route to this activity's onClick, which dispatches on the view id.
        tv_customerservice.setOnClickListener(this);
        textview_order3.setOnClickListener(this);
        button_orderdetails.setOnClickListener(this);
        order_status_context.setOnClickListener(this);
        code_txt.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        URLData urlData = UrlConfigManager.getURLData(this, "getorderinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderno", orderno);
        HttpUtilNew.send(OrderDetailsActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Result 0 means the order was returned. 97 goes through HelpInfo.tosumbitData
                    // with the stored card number and password. Any other code shows the server's
                    // "msg".
                    if (obj.optInt("result") == 0) {
                        parserData(result);
                    } else {
                        if (obj.optInt("result") == 97) {
                            String cardno= PreferencesUtils.getString(OrderDetailsActivity.this,"cardno","");
                            String cardpwd= PreferencesUtils.getString(OrderDetailsActivity.this,"cardpwd","");
                            HelpInfo.tosumbitData(OrderDetailsActivity.this,2,cardno,cardpwd);
                        } else {
                            ToastUtil.showShort(OrderDetailsActivity.this, obj.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(OrderDetailsActivity.this, "网络异常，请稍后尝试");
            }
        });
    }

    /**
     * Builds fresh collections on every call, so a reload does not append to an older goods list.
     * getJSONArray throws when "goodslist" is missing, and then initData is skipped and the screen
     * keeps its empty views.
     */
    private void parserData(String result) {
        try {
            orderinfo = new HashMap<String, String>();
            goodslist = new ArrayList<HashMap<String, String>>();
            JSONObject jsonObject = new JSONObject(result);
            JSONObject orderinfoobj = jsonObject.optJSONObject("orderinfo");
            orderinfo = HelpClass.getMap(orderinfoobj);
            JSONArray goodslistArray = orderinfoobj.getJSONArray("goodslist");
            for (int i = 0; i < goodslistArray.length(); i++) {
                JSONObject goodslistobj = goodslistArray.getJSONObject(i);
                HashMap<String, String> goodslistmap = new HashMap<>();
                goodslistmap = HelpClass.getMap(goodslistobj);
                goodslist.add(goodslistmap);
            }
            // initData runs only after the order map and every goods entry have parsed.
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        //主订单的状态以及商品的描述
        order_status_name.setText(orderinfo.get("order_status_name") + " " + orderinfo.get("goods_status_name"));

        //订单编号
        tv_Ordernumber.setText(Html.fromHtml("订单编号: <font color=\"#969699\">" + orderno + "</font>"));
        // The payment method is fixed text and is not read from the order.
        tv_Paymentmethod.setText(Html.fromHtml("支付方式: <font color=\"#969699\">" + "微信支付" + "</font>"));
        // The address, time, money, status styling and remark are filled only when the order map
        // has at least one field.
        if (orderinfo.size() > 0) {
            //配送信息
            text_nameANDphone.setText(orderinfo.get("linkman") + "  " + orderinfo.get("linktel"));
            text_address.setText(orderinfo.get("linkadd"));
            String str = "下单时间:<font color=\"#969699\">" + orderinfo.get("order_time") + "</font>";
            tv_Ordertime.setText(Html.fromHtml(str));
            tv_goodsmoney.setText("￥" + orderinfo.get("goodsmoney"));  //合计
            textview_order2.setText("￥" + orderinfo.get("ordermoney"));  //总额
            String order_status = orderinfo.get("order_status");
            // An order_status of "0" or "1" is treated as unpaid: failure icon, amount due from
            // "ordermoney", and the payment bar. Any other status gets the paid layout, with a
            // coupon link and the paid amount from "paymoney".
            if ("0".equals(order_status) || "1".equals(order_status)) {
                order_status_name.setTextColor(getResources().getColor(R.color.text2));
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_paymentfail);
//这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, 52, 52);
                order_status_name.setCompoundDrawables(drawable, null, null, null);
                order_status_context.setTextColor(getResources().getColor(R.color.text2));
                //实付款布局
                tv_money.setText(Html.fromHtml("合计: <font color=\"#d9ad82\">￥" + orderinfo.get("ordermoney") + "</font>"));
                li_payment.setVisibility(View.VISIBLE);
                // An effect_status of "0" marks the unpaid order as expired. The label becomes
                // "已失效", the countdown text and pay button are hidden, and no timer is created.
                if ("0".equals(orderinfo.get("effect_status"))) {
                    order_status_name.setText("已失效");
                    order_status_context.setVisibility(View.GONE);
                    button_orderdetails.setVisibility(View.GONE);
                } else {
                    // "leftsec" is in seconds and the timers take milliseconds. For example, "90"
                    // gives 90000 ms, which counts down in 1000 ms ticks.
                    long times = Long.valueOf(orderinfo.get("leftsec")) * 1000;
                    // The two timers differ only in the view they drive. Both use mode 1 as their
                    // third argument.
                    myCountDownTimer1 = new MyCountDownTimer(times, 1000, 1, order_status_context);
                    myCountDownTimer2 = new MyCountDownTimer(times, 1000, 1, button_orderdetails);
                    myCountDownTimer1.start();
                    myCountDownTimer2.start();
                }
            } else {
                order_status_name.setTextColor(getResources().getColor(R.color.title_bg));
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_paymentsuccess);
//这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, 68, 48);
                order_status_name.setCompoundDrawables(drawable, null, null, null);
                order_status_context.setText("优惠券");
                order_status_context.setTextColor(getResources().getColor(R.color.text3));
                //实付款布局
                tv_money.setText(Html.fromHtml("实付款: <font color=\"#d9ad82\">￥" + orderinfo.get("paymoney") + "</font>"));
                // Paid orders have nothing to pay, so the payment bar with the countdown and
                // cancel buttons is hidden.
                li_payment.setVisibility(View.GONE);
            }
            // The remark row is hidden when "bk" is missing or empty.
            if (TextUtils.isEmpty(orderinfo.get("bk"))) {
                text_Remarkscontents.setVisibility(View.GONE);
            } else {
                text_Remarkscontents.setText(orderinfo.get("bk"));
            }
        }
        // With no goods, the list never gets an adapter or layout manager and stays empty.
        if (goodslist.size() > 0) {
            OrderRecyclerViewAdapter adapter = new OrderRecyclerViewAdapter(this, goodslist);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recycleview_order.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycleview_order.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_customerservice:
                // 客服
                Intent intent = new Intent(OrderDetailsActivity.this, ChatActivity.class);
                startActivity(intent);
                break;
            case R.id.textview_order3:   //取消订单
                CancelorderLoad();
                break;
            case R.id.button_orderdetails://去付款
                HelpInfo.toSubmitOrder(OrderDetailsActivity.this, orderno);
                break;
            // While the order is unpaid, this view shows the countdown, so a tap does nothing.
            // Otherwise it opens the coupon page with the session id and order number as query
            // parameters.
            case R.id.order_status_context:
                String order_status = orderinfo.get("order_status");
                // 未付款时此处显示倒计时，不跳转优惠券
                if ("0".equals(order_status) || "1".equals(order_status)) {
                    return;
                } else {
                    Intent intent_youhui = new Intent(this, HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(OrderDetailsActivity.this, "ssid");
                    intent_youhui.putExtra("webUrl", MyApplication.BASE_URL + "/t/c?ssid=" + ssid + "&i=" + orderno);
                    intent_youhui.putExtra("title", "");
                    startActivity(intent_youhui);
                }
                break;

            // Opens the pickup-code page with the session id appended. "code?id=5" becomes
            // "code?id=5&ssid=S", and "code" becomes "code?ssid=S".
            case R.id.code_txt:
                Intent intent_web = new Intent(this, CustomWebActivity.class);
                String ssid = PreferencesUtils.getString(OrderDetailsActivity.this, "ssid");
                String url = orderinfo.get("codeurl");
                if (TextUtils.isEmpty(url)) {// 订单还没取到，或它没有提货码
                    break;
                }

                if (url.contains("?")) {
                    intent_web.putExtra("webUrl", url + "&ssid=" + ssid);
                } else {
                    intent_web.putExtra("webUrl", url + "?ssid=" + ssid);
                }
                intent_web.putExtra("title", "");
                startActivity(intent_web);

                break;


        }
    }

    //取消订单
    public void CancelorderLoad() {
        URLData urlData = UrlConfigManager.getURLData(this, "cancel_order");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderno", orderno);
        HttpUtilNew.send(OrderDetailsActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optInt("result") == 0) { // 0成功
                        EventBus.getDefault().post(new MessageEvent(11));
                        ToastUtil.showShort(OrderDetailsActivity.this, obj.getString("msg"));
                        finish();
                    } else {
                        if (obj.optInt("result") == 97) {
                            String cardno= PreferencesUtils.getString(OrderDetailsActivity.this,"cardno","");
                            String cardpwd= PreferencesUtils.getString(OrderDetailsActivity.this,"cardpwd","");
                            HelpInfo.tosumbitData(OrderDetailsActivity.this,2,cardno,cardpwd);
                        } else {
                            ToastUtil.showShort(OrderDetailsActivity.this, obj.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(OrderDetailsActivity.this, "网络异常，请稍后尝试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timers are null when never started, as for paid, expired or never-loaded orders.
        // Cancelling them stops ticks into views of a destroyed screen.
        if (myCountDownTimer1 != null) {
            myCountDownTimer1.cancel();
        }
        if (myCountDownTimer2 != null) {
            myCountDownTimer2.cancel();
        }
        MyApplication.getInstance().removeActivity(this);
    }
}
