/*
 * Settings screen that shows the size of Glide's photo cache and the app version, and sends taps
 * on its rows to other screens or to two confirm dialogs. initViews binds the views, fills the
 * cache-size and version labels, and makes the activity itself the click listener, so every tap
 * goes to onClick. Clearing the cache asks for confirmation first. It then empties Glide's memory
 * cache on the UI thread and its disk cache on a new thread. Logging out also asks for
 * confirmation and calls the logout endpoint. On success it clears the Logged flag, calls
 * exitAllActivity, sends a local broadcast and opens the phone-number login screen.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.PhoneNumberLoginActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.CacheDataManager;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    private TextView notifyTxt;//消息通知
    private LinearLayout clearBtn;//清除缓存
    private TextView cacheTxt;//缓存大小
    private TextView addressBtn;//收货地址
    private TextView feedbackBtn;//意见反馈
    private TextView businessSchoolBtn;//商务学堂
    private TextView aboutBtn;//关于
    private TextView verTxt;//版本
    private TextView loginOutBtn;//退出登录


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the application's activity list; onDestroy removes it, so the two
        // calls must stay paired.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_setting);
        setTitleShow("设置");
        ll_head.setBackgroundColor(getResources().getColor(R.color.gray_2));

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        notifyTxt = (TextView) findViewById(R.id.notify_txt);
        clearBtn = (LinearLayout) findViewById(R.id.clear_btn);
        cacheTxt = (TextView) findViewById(R.id.cache_txt);
        addressBtn = (TextView) findViewById(R.id.address_btn);
        feedbackBtn = (TextView) findViewById(R.id.feedback_btn);
        businessSchoolBtn = (TextView) findViewById(R.id.business_school_btn);
        aboutBtn = (TextView) findViewById(R.id.about_btn);
        verTxt = (TextView) findViewById(R.id.ver_txt);
        loginOutBtn = (TextView) findViewById(R.id.login_out_btn);

        //缓存大小
        File file = Glide.getPhotoCacheDir(this);
        // Only Glide's photo cache directory is measured, and CacheDataManager formats the byte
        // count as text. The label is filled once here and changes afterwards only through the
        // clear dialog.
        long size_file = CacheDataManager.getFolderSize(file);
        String str_file = CacheDataManager.getFormatSize(size_file);
        cacheTxt.setText(str_file);

        //版本号
        verTxt.setText("版本" + HelpClass.getVersionInfo(this));

        // Only these seven views get a listener; verTxt and cacheTxt are display-only, and the
        // clear action hangs on the clearBtn container.
        notifyTxt.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        addressBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        businessSchoolBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
        loginOutBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The inherited handler runs before the row switch. Any id not listed below does nothing
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.notify_txt://消息通知
                Intent intent = new Intent(this, NewsNotifyActivity.class);
                // The three notification extras are copied unchanged from the intent that opened
                // this screen. If one is missing, getStringExtra returns null and that null is
                // passed on.
                intent.putExtra("msginform",getIntent().getStringExtra("msginform"));
                intent.putExtra("meminform",getIntent().getStringExtra("meminform"));
                intent.putExtra("coninform",getIntent().getStringExtra("coninform"));
                startActivity(intent);
                break;
            case R.id.clear_btn://清空缓存
                clearDialog();
                break;
            case R.id.address_btn://收货地址
                startActivity(new Intent(this, ReceiptaddressActivity.class));
                break;
            case R.id.feedback_btn://意见反馈
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.business_school_btn://商务学堂
                startActivity(new Intent(this, BusinessSchoolActivity.class));
                break;
            case R.id.about_btn://关于
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.login_out_btn://退出登录
                exitDialog();
                break;
        }
    }

    /**
     * Only the confirm button does anything. The cancel listener is empty, so cancelling runs no
     * code of this class.
     */
    protected void exitDialog() {
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setTitleVisable(true);
        alertDialog.setTitle("确定要退出登录?");
        alertDialog.setMsg("");
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout request is sent only after the user confirms, never from the row tap
                // itself.
                logOutByUrl();
            }
        });

        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alertDialog.show();
    }

    protected void clearDialog() {
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setTitleVisable(true);
        alertDialog.setTitle("确定清除缓存?");
        alertDialog.setMsg("");
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This method must be called on the main thread.
                Glide.get(SettingActivity.this).clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This method must be called on a background thread
                        Glide.get(SettingActivity.this).clearDiskCache();
                    }
                }).start();
                // The label is set to a fixed "0k" right away, without waiting for the disk-clear
                // thread started above to finish.
                cacheTxt.setText("0k");
            }
        });

        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alertDialog.show();
    }

    /**
     * 从网络退出
     */
    private void logOutByUrl() {
        // Posts an empty parameter set to the URL configured under the "logout" key. A network
        // failure only shows a toast and leaves the stored login state as it was.
        HttpUtilNew.send(this, UrlConfigManager.getURLData(SettingActivity.this, "logout"), new RequestParams(), new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(SettingActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // optInt returns 0 when "result" is missing or not numeric, so such a response
                    // takes the success branch.
                    int resultCode = jsonObject.optInt("result");
                    if (resultCode == 0) {
                        // The local logout and broadcast run before "msg" is read. If "msg" is
                        // absent, getString throws and the catch below prints the error. In that
                        // case the login screen never opens, although Logged is already false.
                        returnApp();
                        ToastUtil.showShort(SettingActivity.this, jsonObject.getString("msg"));
                        Intent intentLogin = new Intent(SettingActivity.this, PhoneNumberLoginActivity.class);
                        startActivity(intentLogin);
                    } else if (resultCode == 97) {
                        // For result 97, the stored cardno and cardpwd (an empty string if never
                        // saved) go to HelpInfo.tosumbitData with 2. The screen itself changes
                        // nothing in this case.
                        String user = PreferencesUtils.getString(SettingActivity.this, "cardno", "");
                        String pwd = PreferencesUtils.getString(SettingActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(SettingActivity.this, 2, user, pwd);
                    } else {
                        ToastUtil.showShort(SettingActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 退出登录
     */
    private void returnApp() {
        // The Logged flag is set to false before exitAllActivity and the broadcast, so anything
        // reacting to either one already reads the user as logged out.
        PreferencesUtils.putBoolean(SettingActivity.this, "Logged", false);
        MyApplication.getInstance().exitAllActivity();
        Intent intent = new Intent();
        intent.setAction("MAINACTIVITYBACKAPPTHENSETVIEW");
        intent.setPackage(getPackageName());
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get the action.
        LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of the addActivity call in onCreate.
        MyApplication.getInstance().removeActivity(this);
    }
}
