/*
 * Builds the account page of the app and keeps it in step with the server. onCreateView inflates
 * the layout once and registers with EventBus until onDestroy. onViewCreated binds the views and
 * starts loadData, which fetches user info that parserData and setData turn into the getuserInfo
 * map, preferences and visible text. Most taps in onClick open native screens or web pages whose
 * URLs carry the stored ssid. Logout goes exitDialog, then logOutByUrl, then returnApp. A QR-code
 * dialog can save the image (after a storage permission check) or share a link through WeChat, and
 * a one-shot location lookup fills region.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.PhoneNumberLoginActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.AboutActivity;
import com.synerel.housekeeper.ymtx.activity.ChargeActivity;
import com.synerel.housekeeper.ymtx.activity.FeedbackActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.activity.OrderListActivity;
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
import com.synerel.housekeeper.ymtx.widgets.RewritePopwindow;
import com.synerel.housekeeper.ymtx.widgets.RoundImageView;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;
import com.synerel.housekeeper.ymtx.widgets.dialog.DialogPicture;
import com.synerel.housekeeper.ymtx.widgets.dialog.OneButtonAlertDialog;

import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment1 extends BaseFragment implements View.OnClickListener {


    /**
     * Root view kept across onCreateView calls so the layout is inflated only once per fragment
     * instance.
     */
    private View mView;
    private SwipeRefreshLayout refreshLayout;
    private boolean isRefresh = false;
    private RoundImageView img_header;
    private TextView shopJoinTxt, aboutShopTxt, serviceTxt, textGold, text_phone, text_nickname, orderBtn, orderBtn1, orderBtn2, aboutBtn, rechargeBtn;
    private TextView loginOutBtn, agentBtn, phoneLl, moneyTv, feedBackBtn, pointsBtn, textTime;
    private View agentline;
    private ImageView joinIv;

    /**
     * Last user-info response as a flat string map; starts empty, so lookups return null until the
     * first successful load.
     */
    private HashMap<String, String> getuserInfo = new HashMap<>();
    /**
     * Set by GetCodePicture; setDialog shows it and setPicData loads the image from it.
     */
    private String qcode;
    /**
     * Request code that ties the storage permission request to its result in
     * onRequestPermissionsResult.
     */
    final int REQUEST_WRITE = 1001;
    private RewritePopwindow mPopwindow;
    private NestedScrollView scrollView_top;
    private boolean IScroll = false;
    private String appsecret;
    public LocationClient mLocationClient = null;
    private LocationListener myListener;
    /**
     * Latitude and longitude as "lat,lon", written by LocationListener.
     */
    private String region = "";
    /**
     * Company phone number from the last user-info load, used by the About screen and both dial
     * actions; it stays empty until a load succeeds.
     */
    private String companytel = "";

    public MeFragment1() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance when its view is recreated,
        // and EventBus rejects registering one subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A reused view may still be attached to its old container, and a view can have only one
        // parent, so it is detached before being returned.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.layout_fragment_me, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_header = (RoundImageView) view.findViewById(R.id.img_header);
        text_nickname = (TextView) view.findViewById(R.id.text_nickname);
        textGold = (TextView) view.findViewById(R.id.text_gold);
        text_phone = (TextView) view.findViewById(R.id.text_phone);
        textTime = (TextView) view.findViewById(R.id.text_time);
        aboutBtn = (TextView) view.findViewById(R.id.about_btn);
        rechargeBtn = (TextView) view.findViewById(R.id.recharge_btn);
        orderBtn = (TextView) view.findViewById(R.id.order_btn);
        orderBtn1 = (TextView) view.findViewById(R.id.order_btn1);
        orderBtn2 = (TextView) view.findViewById(R.id.order_btn2);
        loginOutBtn = (TextView) view.findViewById(R.id.login_out_btn);
        agentBtn = (TextView) view.findViewById(R.id.agent_btn);
        phoneLl = (TextView) view.findViewById(R.id.phone_ll);
        moneyTv = (TextView) view.findViewById(R.id.money_tv);
        pointsBtn = (TextView) view.findViewById(R.id.points_btn);
        feedBackBtn = (TextView) view.findViewById(R.id.feedback_btn);
        serviceTxt = (TextView) view.findViewById(R.id.service_txt);
        aboutShopTxt = (TextView) view.findViewById(R.id.about_shop_txt);
        shopJoinTxt = (TextView) view.findViewById(R.id.shop_join_txt);
        joinIv = (ImageView) view.findViewById(R.id.join_iv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
        // The spinner colour comes from resources, so the fragment must be attached here.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        scrollView_top = (NestedScrollView) view.findViewById(R.id.scrollView_top);
        // The first load starts before the listeners below are set; its callback only touches
        // views already bound above.
        loadData();

        pointsBtn.setOnClickListener(this);
        scrollView_top.setHorizontalFadingEdgeEnabled(false);
        scrollView_top.setVerticalFadingEdgeEnabled(false);
        refreshLayout.setRefreshing(false);
        // Pull-to-refresh reruns the same request; loadData's callbacks turn the spinner off
        // whether the request succeeds, fails or returns bad JSON.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
        aboutBtn.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        text_nickname.setOnClickListener(this);
        loginOutBtn.setOnClickListener(this);
        orderBtn.setOnClickListener(this);
        orderBtn1.setOnClickListener(this);
        orderBtn2.setOnClickListener(this);
        phoneLl.setOnClickListener(this);
        feedBackBtn.setOnClickListener(this);
        textTime.setOnClickListener(this);
        textGold.setOnClickListener(this);
        moneyTv.setOnClickListener(this);
        agentBtn.setOnClickListener(this);
        serviceTxt.setOnClickListener(this);
        aboutShopTxt.setOnClickListener(this);
        shopJoinTxt.setOnClickListener(this);
        joinIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Filled from preferences only by the branches that build a web URL; the ssid is appended
        // to the query string.
        String ssid = "";
        switch (v.getId()) {
            case R.id.text_nickname://登陆
                // Tapping the nickname only reaches here while setData leaves it clickable;
                // returnApp clears the logged-in flag before the login screen opens.
                Intent mIntent = new Intent(getActivity(), PhoneNumberLoginActivity.class);
                returnApp();
                startActivity(mIntent);
                break;
            case R.id.about_btn://关于
                Intent mIntent1 = new Intent(getActivity(), AboutActivity.class);
                // companytel may still be empty if no user info has loaded yet.
                mIntent1.putExtra("companytel", companytel);
                startActivity(mIntent1);
                break;
            case R.id.login_out_btn://退出登陆
                exitDialog();
                break;
            case R.id.order_btn:
                ssid = PreferencesUtils.getString(getActivity(), "ssid");
                Intent mIntent2 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                // This entry and order_btn1 open the same web activity and differ only in the
                // path; an empty title extra is passed.
                mIntent2.putExtra("webUrl", MyApplication.BASE_URL + "/third/order/bid/ymtx?ssid=" + ssid);
                mIntent2.putExtra("title", "");
                startActivity(mIntent2);
                break;
            case R.id.order_btn1:
                ssid = PreferencesUtils.getString(getActivity(), "ssid");
                Intent mIntent21 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                mIntent21.putExtra("webUrl", MyApplication.BASE_URL + "/third/oilorder/bid/ymtx?ssid=" + ssid);
                mIntent21.putExtra("title", "");
                startActivity(mIntent21);
                break;
            case R.id.order_btn2:
                // Opens the native order list with the argument 0.
                OrderListActivity.actionStart(getContext(), 0);
                break;
            case R.id.phone_ll:
                // ACTION_DIAL only fills the dialer with the number, so no call permission is
                // needed.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companytel));
                startActivity(phoneIntent);
                break;
            case R.id.feedback_btn://意见反馈
                Intent mIntent3 = new Intent(getActivity(), FeedbackActivity.class);
                getActivity().startActivity(mIntent3);
                break;

            case R.id.points_btn://会员充值
                Intent changeIntent = new Intent(getActivity(), ChargeActivity.class);
                startActivity(changeIntent);
                break;
            case R.id.recharge_btn://充值
                Intent pointIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                pointIntent.putExtra("webUrl", "http://open.8510086.com/oil/oilpre/bid/ymtx");
                pointIntent.putExtra("title", "");
                startActivity(pointIntent);
                break;
            case R.id.agent_btn://申请代理
                String ssid3 = PreferencesUtils.getString(getActivity(), "ssid");
                Intent mIntent9 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                String Url = MyApplication.BASE_URL + "/api/agencyaccess?ssid=" + ssid3;
                mIntent9.putExtra("webUrl", Url);
                mIntent9.putExtra("title", "");
                // The agency URL is logged before launch; it includes the ssid.
                Logger.d("url===", Url);
                startActivity(mIntent9);
                break;
            case R.id.about_shop_txt:
                ssid = PreferencesUtils.getString(getActivity(), "ssid");
                Intent mIntent11 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                mIntent11.putExtra("webUrl", MyApplication.BASE_URL + "/html5/business/focus?ssid=" + ssid);
                mIntent11.putExtra("title", "");
                startActivity(mIntent11);
                break;
            case R.id.shop_join_txt:
                ssid = PreferencesUtils.getString(getActivity(), "ssid");
                Intent mIntent12 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                mIntent12.putExtra("webUrl", MyApplication.BASE_URL + "/html5/business/entry?ssid=" + ssid);
                mIntent12.putExtra("title", "");
                startActivity(mIntent12);
                break;
            case R.id.join_iv:
                Intent joinIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companytel));
                startActivity(joinIntent);
                break;
        }
    }

    /**
     * Requests "getuserinfo" with no parameters. The server's result code picks one of three
     * paths: 0 parses and shows the data, 97 resubmits the saved card number and password through
     * HelpInfo.tosumbitData with mode 2, and any other value shows the server's msg.
     */
    private void loadData() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "getuserinfo");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String errorMsg) {
                // The toast text says the network failed and to try later; the spinner is reset so
                // a failed pull-to-refresh does not spin forever.
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String responseInfo) {
                // Once the fragment has left its activity there is no context for preferences,
                // toasts or views, so the response is dropped; the spinner is not reset on this
                // path.
                if (getActivity() == null) {
                    return;//已离开这个界面
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // optInt returns 0 when "result" is missing, so a reply without that key is
                    // treated as success and parsed.
                    if (jsonObject.optInt("result") == 0) {
                        parserData(responseInfo);
                    } else if (jsonObject.optInt("result") == 97) {
                        String acount = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String pwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, acount, pwd);
                    } else {
                        ToastUtil.showShort(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every parse outcome, including a JSONException, so the spinner
                    // always stops once a response reaches the try block.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Parses the response string a second time and flattens it into getuserInfo through
     * HelpClass.getMap; an empty or null string changes nothing, and bad JSON leaves the old map
     * in place.
     */
    private void parserData(String data) {
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                getuserInfo = new HashMap<String, String>();
                getuserInfo = HelpClass.getMap(jsonObject);
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes getuserInfo into preferences and views. appopenid, phone and companytel are stored
     * before the size check, so an empty map writes null values. The visible fields are then
     * filled only when the map has entries.
     */
    private void setData() {
        PreferencesUtils.putString(getActivity(), "appopenid", getuserInfo.get("appopenid"));
        PreferencesUtils.putString(getActivity(), "phone", getuserInfo.get("phone"));
        companytel = getuserInfo.get("companytel");
        if (getuserInfo.size() > 0) {
            // No head URL means the built-in avatar; otherwise Glide loads it with the same icon
            // as placeholder and error image.
            if (TextUtils.isEmpty(getuserInfo.get("head"))) {
                img_header.setImageResource(R.mipmap.icon_head1);
            } else if (!getActivity().isFinishing()) {
                Glide.with(getActivity())
                        .load(getuserInfo.get("head"))
                        .placeholder(R.mipmap.icon_head1)
                        .error(R.mipmap.icon_head1)
                        .into(img_header);
            }
            // A phone value containing "u" switches to the logged-out layout: gold, points and
            // membership time are hidden and the nickname becomes a tappable login prompt
            // ("点击登录"). Any other value shows the nickname, or the phone number when the nickname
            // is empty, and disables the tap.
            if (getuserInfo.get("phone").contains("u")) {
                textGold.setVisibility(View.INVISIBLE);
                moneyTv.setVisibility(View.INVISIBLE);
                textTime.setVisibility(View.INVISIBLE);
                text_nickname.setText("点击登录");
                text_nickname.setClickable(true);
            } else {
                text_nickname.setClickable(false);
                if (TextUtils.isEmpty(getuserInfo.get("nickname"))) {
                    text_nickname.setText(getuserInfo.get("phone"));
                } else {
                    text_nickname.setText(getuserInfo.get("nickname"));
                }
                text_phone.setText(getuserInfo.get("phone"));
                textGold.setVisibility(View.VISIBLE);
                moneyTv.setVisibility(View.VISIBLE);
                textTime.setVisibility(View.VISIBLE);
            }
            // These three are set in both branches; in the logged-out branch the views are only
            // invisible. For example, vipendtime "30" shows as "会员时长:30".
            textGold.setText(getuserInfo.get("gold"));
            moneyTv.setText(getuserInfo.get("point"));
            textTime.setText("会员时长:" + getuserInfo.get("vipendtime"));
        }
    }

    /**
     * Sends app=1 to "getcode" and keeps the returned qcode; it handles result codes the same way
     * as loadData but has no spinner to reset.
     */
    private void GetCodePicture() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "getcode");
        RequestParams params = new RequestParams();
        params.addBodyParameter("app", "1");
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String errorMsg) {
                ToastUtil.showShort(getContext(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    if (jsonObject.optInt("result") == 0) {
                        qcode = jsonObject.getString("qcode");
                    } else if (jsonObject.optInt("result") == 97) {
                        String acount = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String pwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, acount, pwd);
                    } else {
                        ToastUtil.showShort(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Delivered on the main thread, so the reload can update views; only events of type 5 trigger
     * it, and others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEvent messageEvent) {
        if (5 == messageEvent.getType()) {
            loadData();
        }

    }

    /**
     * Passes the push code and the appsecret from the last user-info load to
     * HelpInfo.getAccessToken; before any load the secret is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushEvent(PushEvent pushEvent) {
        HelpInfo.getAccessToken(getActivity(), pushEvent.getCode(), getuserInfo.get("appsecret"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; it happens here and not when the view is
        // destroyed, so events keep arriving while the fragment exists without a view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the QR-code dialog with qcode, so GetCodePicture must have succeeded first. Close
     * dismisses, save starts the permission check, and send opens the share popup only if WeChat
     * is installed.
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
                // The permission request is asynchronous, so the dialog closes at once and saving
                // continues in onRequestPermissionsResult.
                checkPermission();
                dialogPicture.dismiss();
            }
        });
        dialogPicture.getButton_sendfriend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppInstallUtils.isWeChatAppInstalled(getActivity())) {
                    // itemsOnClick reads mPopwindow, so it is assigned before any popup item can
                    // be tapped; if WeChat is missing the dialog stays open and a toast asks the
                    // user to install it.
                    mPopwindow = new RewritePopwindow(getActivity(), itemsOnClick, 1);
                    dialogPicture.dismiss();
                } else {
                    Toast.makeText(getContext(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * On Android 6.0 (API 23) and above, storage writes need a runtime grant; older versions grant
     * it at install, so saving starts directly.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE);
            } else {
                setPicData();
            }
        } else {
            setPicData();
        }
    }

    /**
     * Loading the bitmap from qcode and saving it to the gallery run on a new thread so the UI is
     * not blocked; nothing reports back when the thread ends.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted; that case, a denial or any
        // other request code all show the toast that saving the photo is impossible.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setPicData();
        } else {
            Toast.makeText(getContext(), "已拒绝SD卡读写操作，无法保存照片到本地", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Confirmation dialog; only the positive button acts, sending the logout request, and the
     * negative handler is empty.
     */
    protected void exitDialog() {
        AlertDialog dialog = new AlertDialog(getActivity()).builder();
        dialog.setTitleVisable(true);
        dialog.setTitle("确定要退出登录?");
        dialog.setMsg("");
        dialog.setPositiveButton("确定", new View.OnClickListener() {

            public void onClick(View v) {
                logOutByUrl();
            }
        });

        dialog.setNegativeButton("取消", new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * One-button notice titled "温馨提示" showing the given content; its button handler does nothing.
     */
    private void PromptDialog(String content) {
        OneButtonAlertDialog dialog = new OneButtonAlertDialog(getActivity()).builder();
        dialog.setContent("温馨提示", content, "我知道了");
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Sends "logout" with no parameters. On result 0 it clears the local session via returnApp,
     * shows the server's message and opens the login screen; 97 and other codes are handled as in
     * loadData.
     */
    private void logOutByUrl() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "logout");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String errorMsg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    if (jsonObject.optInt("result") == 0) {
                        returnApp();
                        ToastUtil.showShort(getActivity(), jsonObject.getString("msg"));
                        Intent intent = new Intent(getActivity(), PhoneNumberLoginActivity.class);
                        startActivity(intent);
                    } else if (jsonObject.optInt("result") == 97) {
                        String acount = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String pwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, acount, pwd);
                    } else {
                        ToastUtil.showShort(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(getActivity(), 1f);
            WeixinShareManager weixinShareManager = WeixinShareManager.getInstance(getActivity());
            String url = "http://share.example/?f=code&id=&uid=" + PreferencesUtils.getString(getActivity(), "uid");
            switch (v.getId()) {
                case R.id.li_wechat_link:
                    // Scene 0 shares to a WeChat chat and scene 1, below, to Moments; any other
                    // view id only closes the popup.
                    weixinShareManager.shareByWeixin(Objects.requireNonNull(weixinShareManager).new ShareContentWebpage("亿码当先", "特别的特权给特别的你", url, R.mipmap.ic_launcher), 0);
                    break;
                case R.id.li_wechatmoments:
                    weixinShareManager.shareByWeixin(Objects.requireNonNull(weixinShareManager).new ShareContentWebpage("亿码当先", "特别的特权给特别的你", url, R.mipmap.ic_launcher), 1);
                    break;
            }
        }
    };

    /**
     * Marks the user logged out in preferences, asks the application to close its activities, then
     * sends a local broadcast with the action "MAINACTIVITYBACKAPPTHENSETVIEW". The broadcast goes
     * through LocalBroadcastManager with the package set, so only receivers inside this process
     * get it.
     */
    private void returnApp() {
        PreferencesUtils.putBoolean(getActivity(), "Logged", false);
        MyApplication.getInstance().exitAllActivity();
        Intent intent = new Intent();
        intent.setAction("MAINACTIVITYBACKAPPTHENSETVIEW");
        intent.setPackage(getActivity().getPackageName());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void startLocation() {
        // The application context keeps the location client from holding on to the activity.
        mLocationClient = new LocationClient(getActivity().getApplicationContext()); //声明LocationClient类
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener); //注册监听函数

        LocationClientOption option = new LocationClientOption();
        // The option asks for address details along with the coordinates.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Stores the first fix in region and stops the client, so each startLocation call yields one
     * reading. For example, latitude 31.2 and longitude 121.5 give "31.2,121.5".
     */
    class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            region = lat + "," + lon;
            // The isStarted check avoids stopping a client that is already stopped when more than
            // one callback arrives.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }

        }
    }
}
