/*
 * Shows an order confirmation screen. It loads either a single item (type 1, with goodsid and
 * quantity 1) or the cart contents from the server, lists them in a RecyclerView, and shows the
 * total price and points. The receiving address arrives either as an EventBus message of type 111
 * after the request made in onCreate, or as the map ReceiptaddressActivity returns when the user
 * taps the address block. Both paths write the shared addressinfo map, and initData redraws the
 * list, total and address from dataInfo, goodsinfo and addressinfo. Submitting first checks that
 * WeChat is installed, then posts the order with addressinfo's id and passes the returned payment
 * fields to WXPayUtils.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.OrderRecyclerViewAdapter;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationOrderActivity extends BaseActivity {

    private RecyclerView recycleview_order;
    private TextView tv_Totalprice;
    private Button cart_shopp_moular;
    /**
     * Top-level fields of the order-list response, flattened by HelpClass.getMap. Only sumprice
     * and sumscore are read here. It stays empty until parserData runs.
     */
    private HashMap<String, String> goodsinfo = new HashMap<>();
    /**
     * The current receiving address. An empty map means none, so initData shows the set-address
     * prompt instead. Its "id" is sent as addressid when the order is submitted.
     */
    private HashMap<String, String> addressinfo = new HashMap<>();
    private RelativeLayout addressInfo;
    private TextView ReceivePersonNameAndPhone;//收货人 电话
    private TextView ReceivePersonAddress;//收获地址
    private TextView toSetReceiveAddress;//设置收货人
    private TextView text_defaultadress;//是否默认地址
    private RelativeLayout hasAddrssInfo;
    /**
     * Stays 0 when the intent has no "type" extra, which takes the cart path. It becomes -1 if the
     * extra exists but is not an int. The same value is sent as "buy" in tosumbitData.
     */
    private int type;//1：直接兑换单个商品；其他：购物车
    private String goodsid;
    /**
     * One map per entry of the response "goods" array, appended by parserData and shown by
     * OrderRecyclerViewAdapter.
     */
    private ArrayList<HashMap<String, String>> dataInfo = new ArrayList<HashMap<String, String>>();
    private ImageView localPicture;//选择添加的内容
    /**
     * Request code for the address picker; onActivityResult only accepts results that carry it.
     */
    private int REQUECODE = 10;
    private EditText edittext_Remarkscontents;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_confirmation_order);
        //注册EventBus
        EventBus.getDefault().register(this);
        setTitleShow("确认订单");
        //请求收货地址，结果通过EventBus返回
        HelpInfo.toAddressLoad(this, "getcartaddress");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        //获取传递过来的数据
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", -1);
        }
        if (getIntent().hasExtra("goodsid")) {
            goodsid = getIntent().getStringExtra("goodsid");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recycleview_order = (RecyclerView) findViewById(R.id.recycleview_order);
        tv_Totalprice = (TextView) findViewById(R.id.tv_Totalprice);
        cart_shopp_moular = (Button) findViewById(R.id.cart_shopp_moular);
        addressInfo = (RelativeLayout) findViewById(R.id.addressInfo);
        ReceivePersonNameAndPhone = (TextView)findViewById(R.id.ReceivePersonNameAndPhone);
        ReceivePersonAddress = (TextView)findViewById(R.id.ReceivePersonAddress);
        toSetReceiveAddress = (TextView)findViewById(R.id.toSetReceiveAddress);
        text_defaultadress = (TextView)findViewById(R.id.text_defaultadress);
        hasAddrssInfo = (RelativeLayout)findViewById(R.id.hasAddrssInfo);
        localPicture = (ImageView)findViewById(R.id.localPicture);
        edittext_Remarkscontents = (EditText)findViewById(R.id.edittext_Remarkscontents);
        addressInfo.setOnClickListener(this);
        cart_shopp_moular.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addressInfo:
                Intent intent = new Intent(this, ReceiptaddressActivity.class);
                intent.putExtra("type","1");
                // The chosen address comes back through onActivityResult under REQUECODE.
                startActivityForResult(intent,REQUECODE);
                break;
            case R.id.cart_shopp_moular:
                // Payment goes through the WeChat app, so without it a long toast is shown and no
                // order request is sent.
                boolean weChatAppInstalled = AppInstallUtils.isWeChatAppInstalled(this);
                if (weChatAppInstalled) {
                    //微信支付
                    tosumbitData();
                } else {
                    Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * 选择收货地址后返回
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the address picker is handled; a cancelled pick leaves the
        // previous address in place.
        if(REQUECODE == requestCode && RESULT_OK == resultCode){
            //接收到回调
            SerializableMap serializable = (SerializableMap)data.getExtras().get("ConfirmationOrderActivity");
            addressinfo = serializable.getHashMap();
            //获取到addressinfo之后重新更新即可
            hasAddrssInfo.setVisibility(View.VISIBLE);
            toSetReceiveAddress.setVisibility(View.GONE);
            // Only the string "1" shows the default-address tag; any other value, or a missing
            // key, hides it.
            if("1".equals(addressinfo.get("isdefault"))){
                text_defaultadress.setVisibility(View.VISIBLE);
            }else{
                text_defaultadress.setVisibility(View.GONE);
            }
            localPicture.setImageResource(R.mipmap.fighttreasurereceiptaddress1);
            // Java string concatenation renders a missing key as "null" in the displayed text.
            String ReceivePersonInfo = "收货人：" +addressinfo.get("linkman")+"    "+addressinfo.get("tel");
            ReceivePersonNameAndPhone.setText(ReceivePersonInfo);
            String addressInfo = addressinfo.get("province")+addressinfo.get("city")+addressinfo.get("area")+addressinfo.get("address");
            ReceivePersonAddress.setText(addressInfo);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        RequestParams requestParams = new RequestParams();
        String action = "";
        // Type 1 calls orderbuy1 with the goodsid and nums "1"; for example, goodsid "42" sends
        // goodsid=42 and nums=1. Any other type calls getcart_list with no body parameters.
        if(1 == type){
            action = "orderbuy1";
            requestParams.addBodyParameter("goodsid",goodsid);
            requestParams.addBodyParameter("nums","1");
        }else{
            action = "getcart_list";
        }
        URLData urlData = UrlConfigManager.getURLData(this, action);
        HttpUtilNew.send(this, urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Result 0 parses the items. Result 97 calls HelpInfo.tosumbitData with mode 2
                    // and the stored cardno and cardpwd, which default to "". Any other result
                    // toasts "msg"; a missing "msg" throws and is only printed.
                    if (0 == jsonObject.optInt("result")) {
                        parserData(result);
                    } else if (97 == jsonObject.optInt("result")) {
                        String cardno = PreferencesUtils.getString(ConfirmationOrderActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(ConfirmationOrderActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ConfirmationOrderActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(ConfirmationOrderActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, String result) {
                ToastUtil.showShort(ConfirmationOrderActivity.this, "网络异常，请稍后尝试");
            }
        });
    }

    private void parserData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The whole response is flattened into goodsinfo before the items are read. If "goods"
            // is missing, getJSONArray throws and initData is skipped, although goodsinfo has
            // already been replaced.
            goodsinfo = HelpClass.getMap(jsonObject);
            JSONArray goods = jsonObject.getJSONArray("goods");
            for (int i = 0; i < goods.length(); i++) {
                JSONObject goodObject = goods.getJSONObject(i);
                HashMap<String, String> datamap = new HashMap<String,String>();
                datamap = HelpClass.getMap(goodObject);
                dataInfo.add(datamap);
            }
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // The list adapter is bound only when at least one item was parsed.
        if(dataInfo.size() > 0){
            OrderRecyclerViewAdapter orderRecyclerViewAdapter = new OrderRecyclerViewAdapter(this,dataInfo);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recycleview_order.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycleview_order.setAdapter(orderRecyclerViewAdapter);
            tv_Totalprice.setText("￥"+goodsinfo.get("sumprice")+"+"+goodsinfo.get("sumscore")+"积分");
        }
        // The total is shown whenever the response fields are present; for example, sumprice
        // "12.5" and sumscore "100" give "￥12.5+100积分".
        if(goodsinfo.size() > 0){
            tv_Totalprice.setText("￥"+goodsinfo.get("sumprice")+"+"+goodsinfo.get("sumscore")+"积分");
        }
        // initData runs after both the order reply and the address reply, so whichever arrives
        // second redraws the screen with both. A non-empty address shows its details and hides the
        // prompt and icon.
        if(addressinfo.size() > 0){
                    hasAddrssInfo.setVisibility(View.VISIBLE);
                    toSetReceiveAddress.setVisibility(View.GONE);
                    localPicture.setVisibility(View.GONE);
                    String ReceivePersonInfo = "收货人：" +addressinfo.get("linkman")+"    "+addressinfo.get("tel");
                    ReceivePersonNameAndPhone.setText(ReceivePersonInfo);
                    String addressInfo = addressinfo.get("province")+addressinfo.get("city")+addressinfo.get("area")+addressinfo.get("address");
                    ReceivePersonAddress.setText(addressInfo);
                    if("1".equals(addressinfo.get("isdefault"))){
                        text_defaultadress.setVisibility(View.VISIBLE);
                    }else{
                        text_defaultadress.setVisibility(View.GONE);
                    }
        }else{
            hasAddrssInfo.setVisibility(View.GONE);
            toSetReceiveAddress.setVisibility(View.VISIBLE);
            localPicture.setVisibility(View.VISIBLE);
            localPicture.setImageResource(R.mipmap.fighttreasurereceiptaddress1);
        }
    }


    /**
     提交订单
     buy int 订单类型
     shopid int 门店ID
     paytype string wecapp 微信app支付
     chargetype string mail 到付mail；self自提
     addressid int 收货地址ID
     merid string 微信支付ID
     orderdes string 订单备注
     */
    public void tosumbitData() {
        URLData urlData = UrlConfigManager.getURLData(this, "addorder");
        RequestParams requestParams = new RequestParams();
        //此接口无论是购物车兑换还是直接兑换都可以使用
        requestParams.addBodyParameter("buy", type+"");
        requestParams.addBodyParameter("shopid", "2");
        requestParams.addBodyParameter("paytype", "wecapp");
        requestParams.addBodyParameter("chargetype", "mail");
        requestParams.addBodyParameter("addressid", addressinfo.get("id"));
        requestParams.addBodyParameter("merid", "YOUR_WECHAT_MERCHANT_ID");
        requestParams.addBodyParameter("orderdes", edittext_Remarkscontents.getText().toString().trim());
        HttpUtilNew.send(this, urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On result 0 the WeChat request is built from the response fields, with the
                    // package value fixed to "Sign=WXPay". A missing field throws JSONException,
                    // which is caught, so payment is not started. appid and orderno are also
                    // passed to toWXPayNotSign.
                    if (0 == jsonObject.optInt("result")) {
                        //调起微信支付
                        new WXPayUtils.WXPayBuilder()
                                .setAppId(jsonObject.getString("appid"))
                                .setPartnerId(jsonObject.getString("sellerid"))
                                .setPrepayId(jsonObject.getString("prepay_id"))
                                .setNonceStr(jsonObject.getString("nonceStr"))
                                .setTimeStamp(jsonObject.getString("timeStamp"))
                                .setPackageValue("Sign=WXPay")
                                .setSign(jsonObject.getString("sign"))
                                .build()
                                .toWXPayNotSign(ConfirmationOrderActivity.this, jsonObject.getString("appid"), jsonObject.getString("orderno"));
                    }else{
                        ToastUtil.showShort(ConfirmationOrderActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, String result) {
                Toast.makeText(ConfirmationOrderActivity.this, "网络异常，请稍后尝试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * MAIN thread mode runs the handler on the UI thread, which lets initData touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEvent messageEvent) {
        if(111 == messageEvent.getType()){
            //接收到收货地址数据，解析地址信息
            parseraddressData(messageEvent.getMessage());
        }
    }

    private void parseraddressData(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // The address is read from the "info" object. If it is missing, getJSONObject throws
            // before the assignment, so addressinfo keeps its previous value.
            addressinfo = HelpClass.getMap(jsonObject.getJSONObject("info"));
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().removeActivity(this);
    }
}
