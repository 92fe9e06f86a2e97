package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MainActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
import com.synerel.housekeeper.ymtx.bean.PayEntity;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.WXPayUtils;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;
import com.synerel.housekeeper.ymtx.widgets.dialog.OneButtonAlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 会员充值确认支付界面：显示所选套餐，选择支付方式后提交充值订单，
 * paytype 为 app 时调起微信支付，否则在网页里支付
 */
public class PayOrderActivity extends BaseActivity {

    private TextView phone_tv;//充值账号
    private TextView price_tv;//套餐价格
    private TextView bprice_tv;//原价
    private TextView gold_tv;//金币余额
    private Button pay_btn;
    private WebView pay_web;
    private String gold, phone, id, price, bprice, payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        setTitleShow("确认支付");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        gold = getIntent().getStringExtra("gold");
        phone = getIntent().getStringExtra("phone");
        id = getIntent().getStringExtra("id");
        price = getIntent().getStringExtra("price");
        bprice = getIntent().getStringExtra("bprice");
        payType = getIntent().getStringExtra("type");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        bprice_tv = (TextView) findViewById(R.id.bprice_tv);
        gold_tv = (TextView) findViewById(R.id.gold_tv);
        pay_btn = (Button) findViewById(R.id.pay_btn);
        pay_web = (WebView) findViewById(R.id.pay_web);
        phone_tv.setText("充值账号：" + phone);
        price_tv.setText("￥" + price);
        bprice_tv.setText("原价￥" + bprice);
        bprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        gold_tv.setText("金币余额：" + gold);
        pay_btn.setOnClickListener(this);

        pay_web.getSettings().setJavaScriptEnabled(true);
        pay_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {// 微信或支付宝支付链接，跳转到支付应用
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(PayOrderActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.pay_btn) {
            payDialog();
        }
    }

    //选择支付方式
    private void payDialog() {
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setTitle("选择支付方式");
        alertDialog.setPositiveButton("微信支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chrageData();
            }
        });
        alertDialog.setNegativeButton("金币支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    //提交充值订单并发起支付
    private void chrageData() {
        URLData url = UrlConfigManager.getURLData(this, "chrage");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", id);
        params.addBodyParameter("paytype", payType);
        HttpUtilNew.send(this, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(PayOrderActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                PayEntity payEntity = new Gson().fromJson(response, PayEntity.class);
                if (payEntity != null) {
                    if (payEntity.getResult() == 0) {
                        if ("app".equals(payType)) {
                            PayEntity.OrderBean order = payEntity.getOrder();
                            new WXPayUtils.WXPayBuilder()
                                    .setAppId(order.getAppid())
                                    .setPartnerId(order.getSellerid())
                                    .setPrepayId(order.getPrepay_id())
                                    .setNonceStr(order.getNonce_str())
                                    .setTimeStamp(order.getTimestamp())
                                    .setPackageValue("Sign=WXPay")
                                    .setSign(order.getSign())
                                    .build().toWXPayNotSign(PayOrderActivity.this, order.getAppid(), "pkgPay");
                        } else {
                            pay_web.loadUrl(payEntity.getUrl());
                            PromptDialog("支付是否完成");
                        }
                    } else if (payEntity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(PayOrderActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(PayOrderActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(PayOrderActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(PayOrderActivity.this, payEntity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(PayOrderActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    private void PromptDialog(String msg) {
        OneButtonAlertDialog oneDialog = new OneButtonAlertDialog(this).builder();
        oneDialog.setContent("温馨提示", msg, "我知道了");
        oneDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayOrderActivity.this, MainActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
                EventBus.getDefault().post(new MessageEvent(5));
            }
        });
        oneDialog.show();
    }
}
