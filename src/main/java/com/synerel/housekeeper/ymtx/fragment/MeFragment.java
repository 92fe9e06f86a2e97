/*
 * Builds the account page: it fills the header, balances, membership digits and menu from a
 * user-info request, and fetches a QR code that can be saved or shared. The two HTTP requests
 * start in onViewCreated and finish later. Their results land in the getuserInfo map and the qcode
 * field, which click handlers read afterwards, so a tap made before a response arrives sees an
 * empty map or a null code. EventBus registration in onCreateView is paired with unregistration in
 * onDestroy, and so is the MainActivity touch listener. MainActivity forwards raw touches to
 * onTouchEvent, which slides the bottom panel down and back and uses the rebound and IScroll flags
 * to decide whether the scroll view may scroll.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.MainActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.PhoneNumberLoginActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.ChatActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.activity.InvestRecordActivity;
import com.synerel.housekeeper.ymtx.activity.OrderListActivity;
import com.synerel.housekeeper.ymtx.activity.SettingActivity;
import com.synerel.housekeeper.ymtx.activity.ShoppingCartActivity;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
import com.synerel.housekeeper.ymtx.bean.PushEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.AppInstallUtils;
import com.synerel.housekeeper.ymtx.utils.CameraFileUtil;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.Logger;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.WeixinShareManager;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.CustomItem;
import com.synerel.housekeeper.ymtx.widgets.RewritePopwindow;
import com.synerel.housekeeper.ymtx.widgets.RoundImageView;
import com.synerel.housekeeper.ymtx.widgets.dialog.DialogPicture;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing MainActivity.MyTouchListener lets the host activity pass every touch to
 * onTouchEvent, so drag gestures are seen even when a child view handles them.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, MainActivity.MyTouchListener {
    private LinearLayout itemFeedback, itemMovie, itemInvest, itemShopcar, itemSetting, itemInvestPhone, itemLifePayment, itemInvestOil, itemRebate;
    private TextView text_nickname, text_time, text_gold, text_qrcode, text_outlogin;
    private TextView tv_item1, tv_item2, tv_item3, tv_item4, tv_myorder;
    private ImageView invest_iv;
    private RoundImageView img_header;
    /**
     * Starts empty, so every get returns null until loadData succeeds, and parserData then
     * replaces the whole map. Click handlers, setData and pushEvent all read from it.
     */
    private HashMap<String, String> getuserInfo = new HashMap<>();
    private RewritePopwindow mPopwindow;
    /**
     * Stays null until GetCodePicture gets a result of 0; setDialog and setPicData both read it.
     */
    private String qcode;
    private String appsecret;
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    final int REQUEST_WRITE = 1001;
    private LinearLayout li_bottom, li_number, Li_image_number;
    private NestedScrollView scrollView_top;
    /**
     * lastY is the reference height of the current drag and deltaY is the last measured drag
     * distance; ACTION_UP reads deltaY as it was left by the final move.
     */
    private int lastY, deltaY;
    /**
     * True while li_bottom sits at its rest position, false after the pull-down animation has
     * moved it.
     */
    private boolean rebound = true;
    /**
     * Returned by the scroll view's touch listener, so true swallows touches and stops the
     * NestedScrollView from scrolling while the panel is pulled down.
     */
    private boolean IScroll = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_me1, container, false);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for this instance while the registration made earlier is still live until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((MainActivity) getActivity()).registerMyTouchListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        img_header = view.findViewById(R.id.img_header);
        text_nickname = view.findViewById(R.id.text_nickname);//用户昵称
        text_gold = view.findViewById(R.id.text_gold);//元宝
        text_time = view.findViewById(R.id.text_time);//累计元宝
        text_qrcode = view.findViewById(R.id.text_qrcode);//二维码
        text_outlogin = view.findViewById(R.id.text_outlogin);//退出登录
        tv_myorder = view.findViewById(R.id.tv_myorder);
        tv_item1 = view.findViewById(R.id.tv_item1);
        tv_item2 = view.findViewById(R.id.tv_item2);
        tv_item3 = view.findViewById(R.id.tv_item3);
        tv_item4 = view.findViewById(R.id.tv_item4);
        itemMovie = view.findViewById(R.id.item_movie); //观影卡
        itemFeedback = view.findViewById(R.id.item_feedback);//在线反馈
        itemInvest = view.findViewById(R.id.item_invest);//订单中心
        itemShopcar = view.findViewById(R.id.item_shopcar);//购物车
        itemSetting = view.findViewById(R.id.item_setting);//设置
        itemInvestPhone = view.findViewById(R.id.item_invest_phone);//话费充值
        itemLifePayment = view.findViewById(R.id.item_life_payment);//生活缴费
        itemInvestOil = view.findViewById(R.id.item_invest_oil);//加油
        itemRebate = view.findViewById(R.id.item_rebate);//返利订单

        invest_iv = view.findViewById(R.id.invest_iv);

        itemInvestPhone.setOnClickListener(this);
        itemLifePayment.setOnClickListener(this);
        itemInvestOil.setOnClickListener(this);

        itemFeedback.setOnClickListener(this);
        itemMovie.setOnClickListener(this);
        itemShopcar.setOnClickListener(this);
        itemSetting.setOnClickListener(this);
        itemInvest.setOnClickListener(this);
        itemRebate.setOnClickListener(this);

        text_qrcode.setOnClickListener(this);
        text_outlogin.setOnClickListener(this);
        text_nickname.setOnClickListener(this);

        li_bottom = view.findViewById(R.id.li_bottom);
        scrollView_top = view.findViewById(R.id.scrollView_top);
        li_number = view.findViewById(R.id.li_number);
        Li_image_number = view.findViewById(R.id.Li_image_number);

        int phoneHeight = HelpClass.getPhoneHeight(getActivity());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) li_number.getLayoutParams();
        // The header takes 240/750 of the screen height, multiplied before dividing to keep
        // integer precision; for example, 1334 px gives 1334*240/750 = 426 px.
        params.height = phoneHeight * 240 / 750;
        li_number.setLayoutParams(params);
        // loadData and GetCodePicture return at once and their callbacks fill the UI later, so the
        // order of these two requests carries no dependency.
        loadData();//获取用户信息
        GetCodePicture();//获取用户二维码
        initData();//设置订单UI参数
        scrollView_top.setHorizontalFadingEdgeEnabled(false);
        scrollView_top.setVerticalFadingEdgeEnabled(false);
        // Returning IScroll decides whether this listener consumes the event: when true the
        // NestedScrollView never receives it and cannot scroll.
        scrollView_top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return IScroll;
            }
        });
    }

    /**
     * Labels the four order tabs; onClick maps them to OrderListActivity tab indexes 0 to 3 in the
     * same left-to-right order.
     */
    private void initData() {
        tv_myorder.setVisibility(View.VISIBLE);
        tv_item1.setText("我的订单");
        tv_item2.setText("待支付");
        tv_item3.setText("已发货");
        tv_item4.setText("已完成");
        tv_item1.setOnClickListener(this);
        tv_item2.setOnClickListener(this);
        tv_item3.setOnClickListener(this);
        tv_item4.setOnClickListener(this);
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so the fixed 80x80 pixel bounds must be
     * set first or the icon would not show.
     */
    private void setOrderDrawable(int resId, TextView tv) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, 80, 80);
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Same idea as setOrderDrawable but with 50x50 pixel bounds, placed on the left of a
     * CustomItem.
     */
    private void setListDrawable(int resId, CustomItem item) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, 50, 50);
        item.setLeftCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        // Web entries read the "ssid" preference at click time and append it to
        // MyApplication.BASE_URL, so a session changed elsewhere is picked up without reloading
        // this page.
        switch (v.getId()) {
            case R.id.item_movie: //观影卡
                String mOvieTid = PreferencesUtils.getString(getActivity(), "ssid");
                Intent mOvIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                String movieUrl = MyApplication.BASE_URL + "/html5/fee/voucher?ssid=" + mOvieTid;
                Logger.i("gg", "onClick:  url" + MyApplication.BASE_URL + "/html5/fee/voucher");
                mOvIntent.putExtra("webUrl", movieUrl);
                mOvIntent.putExtra("title", "");
                startActivity(mOvIntent);
                break;

            case R.id.item_feedback: // 在线反馈
                Intent it = new Intent(getActivity(), ChatActivity.class);
                startActivity(it);
                break;
            case R.id.item_invest://订单中心
                // Before user info has loaded, isagent is null, which fails the "1" check, so the
                // user gets the web order page instead of the agent record screen.
                String tId1 = getuserInfo.get("isagent");
                if("1".equals(tId1)){//代理用户
                    Intent itInvest = new Intent(getActivity(), InvestRecordActivity.class);
                    startActivity(itInvest);
                }else{//普通用户
                    String tId = PreferencesUtils.getString(getActivity(), "ssid");
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String url = MyApplication.BASE_URL + "/api/ylorder?ssid=" + tId + "";
                    Logger.i("gg", "onClick:  url" + MyApplication.BASE_URL + "/api/ylorder");
                    intent.putExtra("webUrl", url);
                    intent.putExtra("title", "");
                    intent.putExtra("from", "1");
                    // The gold extra is passed as a string straight from the user-info map and is
                    // null if the map has not been filled yet.
                    intent.putExtra("gold", getuserInfo.get("gold"));
                    startActivity(intent);
                }
                break;
            case R.id.item_shopcar://购物车
                Intent itShop = new Intent(getActivity(), ShoppingCartActivity.class);
                startActivity(itShop);
                break;
            case R.id.item_rebate://返利订单
                String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                Intent mIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                // Opens the same order URL and extras as the non-agent branch of item_invest; this
                // item is only visible to agents, as set in setData.
                mIntent.putExtra("webUrl", MyApplication.BASE_URL + "/api/ylorder?ssid=" + ssid + "");
                mIntent.putExtra("title", "");
                mIntent.putExtra("from", "1");
                mIntent.putExtra("gold", getuserInfo.get("gold"));
                startActivity(mIntent);
                break;
            case R.id.item_setting://设置
                Intent itt = new Intent(getActivity(), SettingActivity.class);
                // The three notification flags are passed as strings from the user-info map;
                // SettingActivity gets nulls when loadData has not completed.
                itt.putExtra("msginform", getuserInfo.get("msginform"));
                itt.putExtra("meminform", getuserInfo.get("meminform"));
                itt.putExtra("coninform", getuserInfo.get("coninform"));
                startActivity(itt);
                break;

            case R.id.item_invest_phone: //话费充值
                String jTid = PreferencesUtils.getString(getActivity(), "ssid");
                Intent jIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                // The account parameter is the phone number from the user-info map, and the goods
                // id is fixed in the path.
                String jUrl = MyApplication.BASE_URL + "/html5/fee/feephone?goodsid=602&ssid=" + jTid + "&account=" + getuserInfo.get("phone");
                jIntent.putExtra("webUrl", jUrl);
                jIntent.putExtra("title", "");
                startActivity(jIntent);
                break;
            case R.id.item_life_payment:  //生活缴费
                String zTid = PreferencesUtils.getString(getActivity(), "ssid");
                Intent zIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                String zUrl = MyApplication.BASE_URL + "/html5/fee/index?ssid=" + zTid;
                zIntent.putExtra("webUrl", zUrl);
                zIntent.putExtra("title", "");
                startActivity(zIntent);
                break;
            case R.id.item_invest_oil:
                String eTid = PreferencesUtils.getString(getActivity(), "ssid");
                Intent eIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                eIntent.putExtra("webUrl", MyApplication.BASE_URL + "/html5/fee/oil/cate/snp/goodsid/176?ssid=" + eTid);
                eIntent.putExtra("title", "");
                startActivity(eIntent);
                break;
            case R.id.text_qrcode:
                setDialog();
                break;
            // text_nickname is clickable only in the guest state set by setData, so this login
            // path is reachable only when the phone field marks a guest.
            case R.id.text_nickname: //登录
                Intent i = new Intent(getActivity(), PhoneNumberLoginActivity.class);
                // returnApp runs first: it clears the Logged flag and closes all activities, and
                // only then is the login screen started.
                returnApp();
                startActivity(i);
                break;
            case R.id.tv_item1:
                // The integer is the tab to open in the order list, matching the labels set in
                // initData.
                OrderListActivity.actionStart(getContext(), 0);
                break;
            case R.id.tv_item2:
                OrderListActivity.actionStart(getContext(), 1);
                break;
            case R.id.tv_item3:
                OrderListActivity.actionStart(getContext(), 2);
                break;
            case R.id.tv_item4:
                OrderListActivity.actionStart(getContext(), 3);
                break;
        }
    }

    /**
     * Fetches the account info. A result of 0 goes to parserData, 97 re-submits the stored card
     * number and password through HelpInfo.tosumbitData with mode 2, and any other code shows the
     * server's msg text.
     */
    private void loadData() {//返回账户信息
        RequestParams params = new RequestParams();
        URLData mURLData = UrlConfigManager.getURLData(getActivity(), "getuserinfo");
        HttpUtilNew.send(getActivity(), mURLData, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String s) {
                // The response can arrive after the fragment has left its activity; without this
                // check getActivity() would be null in everything below.
                if (getActivity() == null) {
                    return;//已离开这个界面
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt returns 0 when "result" is missing or not a number, so a response
                    // without that key takes the success branch.
                    if (jsonObject.optInt("result") == 0) {
                        parserData(s);
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                    } else {
                        // getString throws JSONException if "msg" is absent; that is caught below
                        // and only printed, so no toast appears.
                        ToastUtil.showShort(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {

                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                // Any transport failure shows one generic network error toast and leaves the
                // earlier map and UI unchanged.
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }
        });
    }

    /**
     * Parses the raw response a second time and converts it to a flat string map with
     * HelpClass.getMap, then redraws through setData. An empty string is ignored, and a parse
     * error leaves the old map in place.
     */
    private void parserData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                getuserInfo = new HashMap<>();
                getuserInfo = HelpClass.getMap(jsonObject);
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves appopenid and phone to preferences before the size check, so they are written even
     * when the map is empty, in which case null values are stored.
     */
    private void setData() {
        PreferencesUtils.putString(getActivity(), "appopenid", getuserInfo.get("appopenid"));//商户微信授权页面ID
        PreferencesUtils.putString(getActivity(), "phone", getuserInfo.get("phone"));//用户手机号
        if (getuserInfo.size() > 0) {
            if (TextUtils.isEmpty(getuserInfo.get("head"))) {
                img_header.setImageResource(R.mipmap.icon_head1);
            } else {
                if (!getActivity().isFinishing()) {
                    Glide.with(getActivity()).load(getuserInfo.get("head")).placeholder(R.mipmap.icon_head1).error(R.mipmap.icon_head1).into(img_header);
                }
            }
            // A phone value without the letter u counts as logged in; in that case the nickname
            // stops being clickable, so the login shortcut in onClick only works for guests.
            if (!getuserInfo.get("phone").contains("u")) {//用户登录之后
                text_nickname.setClickable(false);
                // The phone number stands in as the display name when no nickname is set.
                if (TextUtils.isEmpty(getuserInfo.get("nickname"))) {//未设置昵称时显示手机号
                    text_nickname.setText(getuserInfo.get("phone"));
                } else {
                    text_nickname.setText(getuserInfo.get("nickname"));
                }
                if (!TextUtils.isEmpty(getuserInfo.get("gold"))) {//用户当前元宝不为空
                    // Html.fromHtml colours only the number; for gold "120" the label stays plain
                    // and 120 is drawn in the given colour.
                    String strHtmel = "剩余:<font color=\"#d9ad82\">" + getuserInfo.get("gold") + "</font>";
                    text_gold.setText(Html.fromHtml(strHtmel));
                }
                // Each balance line is updated only when its value is non-empty, so an empty field
                // keeps whatever text the view already had.
                if (!TextUtils.isEmpty(getuserInfo.get("total_gold"))) {//用户累计元宝不为空
                    String strHtmel = "累计:<font color=\"#d9ad82\">" + getuserInfo.get("total_gold") + "</font>";
                    text_time.setText(Html.fromHtml(strHtmel));
                }
            } else {//用户未登录

                text_nickname.setText("点击登录");
                text_nickname.setClickable(true);
            }
            // Each character of the membership number becomes one item view in addView; an empty
            // or missing value leaves the row untouched.
            String vipcard = getuserInfo.get("vipcard");
            if (!TextUtils.isEmpty(vipcard)) {
                addView(vipcard);
            }
            // Agents get the rebate item and the invest icon. Non-agents only have the rebate item
            // hidden; the icon is not switched back here.
            if ("1".equals(getuserInfo.get("isagent"))) {//代理用户
                itemRebate.setVisibility(View.VISIBLE);
                invest_iv.setImageResource(R.mipmap.invest_icon);
            } else {//普通用户
                itemRebate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the row first so a reload, for example after a type-5 MessageEvent, does not append a
     * second set of digits. It then adds one view per character, and weight 1 gives each view an
     * equal share of the row's spare width, so "8016" yields four item views.
     */
    private void addView(String vipcard) {
        Li_image_number.removeAllViews();
        for (int i = 0; i < vipcard.length(); i++) {
            View itemView = View.inflate(getActivity(), R.layout.item_textandimage_layout, null);
            ImageView image_item = itemView.findViewById(R.id.image_item);
            setImageDrawable(vipcard.substring(i, i + 1), image_item);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            itemView.setLayoutParams(params);
            Li_image_number.addView(itemView);
        }
    }

    private void setImageDrawable(String c, ImageView image_item) {
        switch (c) {
            case "0":
                break;
            case "1":
                break;
            case "2":
                break;
            case "3":
                break;
            case "4":
                break;
            case "5":
                break;
            case "6":
                break;
        }
    }

    /**
     * Asks for the user's QR code with body parameter app=1. On a result of 0 it only stores
     * qcode, which setDialog and setPicData read later; 97 and other codes are handled as in
     * loadData.
     */
    private void GetCodePicture() {
        URLData mURLData = UrlConfigManager.getURLData(getActivity(), "getcode");
        final RequestParams params = new RequestParams();
        params.addBodyParameter("app", "1");
        HttpUtilNew.send(getActivity(), mURLData, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("result") == 0) {
                        qcode = jsonObject.getString("qcode");//获取用户二维码
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }
        });
    }

    /**
     * Delivered on the main thread, so loadData's callback chain can touch views. Only type 5 is
     * handled, and it reloads the account info; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEvent event) {
        int type = event.getType();

        switch (type) {
            case 5:
                loadData();
                break;
        }
    }

    /**
     * Passes the event's code together with the appsecret from the user-info map to
     * HelpInfo.getAccessToken; before loadData completes that secret is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushEvent(PushEvent event) {
        String code = event.getCode();
        HelpInfo.getAccessToken(getActivity(), code, getuserInfo.get("appsecret"));
    }

    /**
     * Undoes both registrations made in onCreateView, so EventBus and MainActivity stop delivering
     * to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ((MainActivity) getActivity()).unRegisterMyTouchListener(this);
    }

    /**
     * Shows the QR dialog and sets its image from qcode after show(). Close dismisses it, save
     * checks storage permission before dismissing, and share opens the share popup only when
     * WeChat is installed, otherwise it shows a toast and leaves the dialog open.
     */
    private void setDialog() {
        final DialogPicture dialogPicture = new DialogPicture(getActivity(), R.style.DialogStyleCenter);
        dialogPicture.show();
        dialogPicture.setImageRe(qcode);
        dialogPicture.getImage_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicture.dismiss();
            }
        });
        dialogPicture.getButton_keeppic().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();//检查内存卡读写权限
                dialogPicture.dismiss();
            }
        });
        dialogPicture.getButton_sendfriend().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppInstallUtils.isWeChatAppInstalled(getActivity())) {
                    mPopwindow = new RewritePopwindow(getActivity(), itemsOnClick, 1);
                    // The popup is anchored to text_qrcode only to get a window; gravity places it
                    // bottom-centre of the screen.
                    mPopwindow.showAtLocation(text_qrcode, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    dialogPicture.dismiss();
                } else {
                    Toast.makeText(getContext(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * On API 23 and above, a missing storage permission triggers a runtime request and returns;
     * the save then continues in onRequestPermissionsResult. Older versions grant it at install,
     * so the image is saved directly.
     */
    private void checkPermission() {
        //6.0 以上需要判断读写权限，未获得权限则请求权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE);
                return;
            } else {
                //已获得读写权限，直接保存图片
                setPicData();
            }
        } else {
            //系统为6.0之前，直接保存图片
            setPicData();
        }
    }

    /**
     * Fetches the bitmap for qcode and writes it to the gallery on a new thread, so neither step
     * blocks the UI thread.
     */
    private void setPicData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = CameraFileUtil.returnBitMap(qcode);
                CameraFileUtil.saveImageToGallery(getActivity(), bitmap);
            }
        }).start();
    }

    //分享到微信点击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Closes the share popup and resets the window background alpha to 1f, fully opaque. It
        // then builds the share link from the stored uid preference and sends it with scene 0 for
        // a friend chat or 1 for moments, according to which row was tapped.
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(getActivity(), 1f);
            WeixinShareManager manager = WeixinShareManager.getInstance(getActivity());
            // This local qcode is the share link and hides the qcode field, which holds the QR
            // image source.
            String qcode = "http://vip.example/?f=code&id=&uid=" + PreferencesUtils.getString(getActivity(), "uid");
            switch (v.getId()) {
                case R.id.li_wechat_link://发送网页链接给好友
                    WeixinShareManager.ShareContentWebpage web = manager.new ShareContentWebpage("亿码当先", "特别的特权给特别的你", qcode, R.mipmap.ic_launcher);
                    manager.shareByWeixin(web, 0);
                    break;
                case R.id.li_wechatmoments://分享网页链接到朋友圈
                    WeixinShareManager.ShareContentWebpage web1 = manager.new ShareContentWebpage("亿码当先", "特别的特权给特别的你", qcode, R.mipmap.ic_launcher);
                    manager.shareByWeixin(web1, 1);
                    break;
            }
        }
    };

    /**
     * Saving starts only when the code matches REQUEST_WRITE and the first result is granted.
     * Anything else, including an empty result array from a cancelled dialog, shows the refusal
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //已获得读写权限，保存图片
            setPicData();
        } else {
            //用户拒绝授权
            Toast.makeText(getContext(), "已拒绝SD卡读写操作，无法保存照片到本地", Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下事件
                // Records the drag start. If the panel is already down, IScroll becomes true so
                // the scroll view is blocked until the return animation ends.
                lastY = (int) event.getY();
                if (!rebound) {
                    IScroll = true;
                }
                break;
            case MotionEvent.ACTION_MOVE://移动事件
                // Distance is measured only while the scroll view is at its top; otherwise lastY
                // keeps following the finger, so the pull is counted from the point where the top
                // was reached.
                if (isScrollToTop()) {
                    deltaY = (int) (event.getY() - lastY);
                } else {
                    lastY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_UP://抬起事件
                // When MainActivity.FOUR is false, releasing the finger neither opens nor closes
                // the panel.
                if (!MainActivity.FOUR) return false;
                final int top_height = li_number.getMeasuredHeight();
                if (isScrollToTop() && rebound) {
                    // The pull must exceed a quarter of the header height. With a 426 px header
                    // the threshold is 106 px, so a 150 px pull animates li_bottom from 0 to 340
                    // px (426*0.8, truncated) over 500 ms.
                    if (deltaY > top_height / 4) {
                        //下移底部布局
                        rebound = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(li_bottom, View.TRANSLATION_Y,
                                0, (int) (top_height * 0.8));
                        animator.setDuration(500);
                        animator.start();
                    }

                } else {
                    // This branch is reached when the view is not at the top or the panel is
                    // already down; an upward drag, where deltaY is below 0, while down slides it
                    // back to 0.
                    if (deltaY < 0 && !rebound) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(li_bottom, View.TRANSLATION_Y,
                                (int) (top_height * 0.8), 0);
                        animator.setDuration(500);
                        animator.start();
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Flags are reset only when the animation ends, so touches during
                                // the slide still see the panel as down and the scroll view stays
                                // blocked.
                                rebound = true;
                                IScroll = false;
                            }
                        });
                    }
                }
                break;
        }
        return false;
    }

    private boolean isScrollToTop() {
        // A scroll offset of 0 means the content is at its top, which is the only state in which
        // pull-down distance is measured.
        return scrollView_top.getScrollY() == 0;
    }

    /**
     * Marks the user as logged out in preferences and finishes every activity tracked by
     * MyApplication. It then sends a local broadcast, limited to this app's package, so listeners
     * can reset their views; the flag is written before the broadcast so receivers read the
     * logged-out state.
     */
    private void returnApp() {
        PreferencesUtils.putBoolean(getActivity(), "Logged", false);
        MyApplication.getInstance().exitAllActivity();
        Intent updateIntent = new Intent();
        updateIntent.setAction("MAINACTIVITYBACKAPPTHENSETVIEW");
        updateIntent.setPackage(getActivity().getPackageName());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(updateIntent);
    }
}
