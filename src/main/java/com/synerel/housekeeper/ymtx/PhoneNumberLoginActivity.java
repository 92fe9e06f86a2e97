/*
 * Runs phone-number login. The user asks for an SMS code, which starts a 60-second countdown on
 * the code button, and then submits the phone number and code to the login endpoint. On success
 * the response's session and card values are stored in preferences, and the app opens either the
 * card screen or the main screen. A result of 43 shows a dialog that asks for camera permission,
 * opens the QR scanner and resubmits with the scanned code as login type "2". A visitor button
 * logs in with a stored or newly made visitor id.
 */
package com.synerel.housekeeper.ymtx;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.housekeeper.ymtx.activity.ChatActivity;
import com.synerel.housekeeper.ymtx.activity.CustomWebActivity;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.ExampleUtil;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.Logger;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.Util;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.utils.permission.CheckPermission;
import com.synerel.housekeeper.ymtx.utils.permission.PermissionActivity;
import com.synerel.housekeeper.ymtx.utils.permission.PermissionList;
import com.synerel.housekeeper.ymtx.utils.statusbar.StatusBarUtil;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;
import com.synerel.housekeeper.ymtx.widgets.dialog.NoButtonDialog;
import com.synerel.housekeeper.ymtx.zxing.activity.CaptureActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class PhoneNumberLoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code used by requiresPermission and checked by both EasyPermissions callbacks; only
     * results carrying it open the scanner or the settings dialog.
     */
    private final int RC_CAMERA = 4;
    /**
     * Request code handed to PermissionActivity; onActivityResult here acts only on 11002, so
     * results under this code just go to super.
     */
    private static final int REQUEST_CODE = 0x0000;
    private EditText edittext_phonenumber;
    private EditText edittext_code;
    private TextView textview_code;
    private TextView text_problems;
    private TextView button_sumbit;
    private ImageView iv_icon;
    private LinearLayout visitorBtn;
    private TextView agreementTxt;
    private String password;
    /**
     * Progress dialog for the login request; tosumbitData recreates it on each call and both
     * request callbacks dismiss it.
     */
    private NoButtonDialog myDialog;
    private CheckPermission checkPermission;

    /**
     * Used by WelcomeActivity when the user is not marked as logged in.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PhoneNumberLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        ll_head.setVisibility(View.GONE);

        try {
            checkPermission = new CheckPermission(this);
            // Takes the major part of the release string, e.g. "8.1.0" splits to "8" and parses to
            // 8.0. A first part that is not numeric throws NumberFormatException, caught below, so
            // the permission screen is then skipped.
            double sysVersion = Double.valueOf(Build.VERSION.RELEASE.split("\\.")[0]);//获取当前手机系统主版本号
            // The permission screen starts only when permissionSet returns true for the full list
            // and the major version is at least 6.
            if (checkPermission.permissionSet(PermissionList.getAllPermissonList()) && sysVersion >= 6) {//判断权限是否通过
                startPermissionActivity();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        edittext_phonenumber = (EditText) findViewById(R.id.edittext_phonenumber);
        edittext_code = (EditText) findViewById(R.id.edittext_code);
        textview_code = (TextView) findViewById(R.id.textview_code);
        text_problems = (TextView) findViewById(R.id.text_problems);
        button_sumbit = (TextView) findViewById(R.id.button_sumbit);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        visitorBtn = (LinearLayout) findViewById(R.id.visitor_layout);
        agreementTxt = (TextView) findViewById(R.id.agreement_txt);
        // Margins scale with screen width from HelpClass; on a 1080-pixel-wide screen the icon's
        // top margin is (int)(1080 * 0.16) = 172.
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) iv_icon.getLayoutParams();
        clp.topMargin = (int) (HelpClass.getPhoneWidth(this) * 0.16);
        iv_icon.setLayoutParams(clp);

        // Each cast must match the parent layout type in activity_login, or it throws
        // ClassCastException; the code field sits in a RelativeLayout and the phone field in a
        // LinearLayout.
        RelativeLayout.LayoutParams codeLp = (RelativeLayout.LayoutParams) edittext_code.getLayoutParams();
        // At 1080 pixels wide the side margins are (int)(1080 * 0.1533) = 165, which keeps the
        // fields, code button and submit button aligned.
        codeLp.leftMargin = (int) (HelpClass.getPhoneWidth(this) * 0.1533);
        codeLp.rightMargin = (int) (HelpClass.getPhoneWidth(this) * 0.1533);
        codeLp.topMargin = (int) (HelpClass.getPhoneWidth(this) * 0.05);

        edittext_code.setLayoutParams(codeLp);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) edittext_phonenumber.getLayoutParams();
        lp.leftMargin = (int) (HelpClass.getPhoneWidth(this) * 0.1533);
        lp.rightMargin = (int) (HelpClass.getPhoneWidth(this) * 0.1533);
        lp.topMargin = (int) (HelpClass.getPhoneWidth(this) * 0.25);
        edittext_phonenumber.setLayoutParams(lp);


        RelativeLayout.LayoutParams tclp = (RelativeLayout.LayoutParams) textview_code.getLayoutParams();
        tclp.rightMargin = (int) (HelpClass.getPhoneWidth(this) * 0.1633);
        textview_code.setLayoutParams(tclp);

        LinearLayout.LayoutParams sp = (LinearLayout.LayoutParams) button_sumbit.getLayoutParams();
        sp.leftMargin = (int) (HelpClass.getPhoneWidth(this) * 0.1533);
        sp.rightMargin = (int) (HelpClass.getPhoneWidth(this) * 0.1533);
        button_sumbit.setLayoutParams(sp);

        // All five views send their clicks to onClick below, which tells them apart by id.
        agreementTxt.setOnClickListener(this);
        textview_code.setOnClickListener(this);
        button_sumbit.setOnClickListener(this);
        text_problems.setOnClickListener(this);
        visitorBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visitor_layout:
                // The visitor id is kept under "visitor_id", so each later visitor login reuses
                // it. The first time it is built from "u" plus Util.randomDigits(11) and saved
                // before it is submitted.
                String uidNum = PreferencesUtils.getString(this, "visitor_id", "");
                if (TextUtils.isEmpty(uidNum)) {
                    String newVisitorId = "u" + Util.randomDigits(11);
                    PreferencesUtils.putString(this, "visitor_id", newVisitorId);
                    HelpInfo.tosumbitData(this, 8%5, newVisitorId, "8888");//游客登录传8888
                } else {
                    HelpInfo.tosumbitData(this, 8%5, uidNum, "8888");//游客登录传8888
                }
                break;
            case R.id.textview_code:
                // Only a non-empty trimmed phone number is required before a code is requested; no
                // format check happens here.
                String phoneNum = edittext_phonenumber.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNum)) {
                    getPhoneCodeInfo(phoneNum);
                } else {
                    ToastUtil.showShort(this, "请输入手机号");
                }
                break;
            case R.id.button_sumbit:
                if (CheckInfo()) {
                    // A normal submit sends an empty scan code with login type "1", so
                    // tosumbitData adds no scancode parameter.
                    tosumbitData(edittext_phonenumber.getText().toString().trim(), edittext_code.getText().toString().trim(), "", "1");
                }
                break;
            case R.id.text_problems:
                startActivity(new Intent(this, ChatActivity.class));
                break;
            case R.id.agreement_txt:
                Intent intent = new Intent(PhoneNumberLoginActivity.this, CustomWebActivity.class);
                intent.putExtra("webUrl", MyApplication.BASE_URL + "/api/prirule");
                intent.putExtra("title", "用户及隐私协议");
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取手机验证码
     *
     * @param phone 手机号
     */
    private void getPhoneCodeInfo(String phone) {
        // The progress dialog is dismissed both in onFailure and in the finally of onResponse, so
        // it closes on every path.
        showProgressDialog();
        URLData urlData = UrlConfigManager.getURLData(PhoneNumberLoginActivity.this, "getsmscodebyapp");
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        HttpUtilNew.send(PhoneNumberLoginActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception arg0, String arg1) {
                ToastUtil.showShort(PhoneNumberLoginActivity.this, "网络异常，请稍后尝试");
                dissmissProgressDialog();
            }

            @Override
            public void onResponse(String arg0) {
                JSONObject jb = null;
                try {
                    jb = new JSONObject(arg0);
                    // If "msg" or "result" is missing, org.json's getters throw JSONException,
                    // which ends in the catch block's network-error toast.
                    String msg = jb.getString("msg") == null ? "网络异常，请稍后尝试" : jb.getString("msg");
                    if (jb.getInt("result") == 0) {

                        // The button stays disabled until MyCount.onFinish enables it again, so no
                        // new code can be requested during the countdown.
                        textview_code.setEnabled(false);
                        Toast.makeText(PhoneNumberLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // A timer starts only while the button shows one of the two idle labels,
                        // so a countdown label such as "42s" never gets a second timer started on
                        // top of it.
                        if (textview_code.getText().equals("重新发送") || textview_code.getText().equals("获取验证码")) {
                            // 60000 ms in 1000 ms steps updates the label about once a second for
                            // a minute.
                            MyCount count = new MyCount(60000, 1000);
                            count.start();
                        }
                    } else {
                        ToastUtil.showShort(PhoneNumberLoginActivity.this, jb.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(PhoneNumberLoginActivity.this, "网络异常，请稍后尝试");
                } finally {
                    dissmissProgressDialog();
                }
            }

        });
    }

    /**
     * 提交手机号验证码登录
     *
     * @param u_name 手机号
     * @param code 验证码
     * @param scanCode 扫码结果，登录类型为2时提交
     */
    public void tosumbitData(String u_name, String code, String scanCode, String loginType) {
        // Any earlier dialog is dismissed before a new one is made, so a resubmission after
        // scanning leaves only one dialog showing.
        if (myDialog == null) {
            myDialog = new NoButtonDialog(this, R.style.MyDialog);
        } else {
            myDialog.dismiss();
            myDialog = new NoButtonDialog(this, R.style.MyDialog);
        }
        myDialog.show();
        URLData urlData = UrlConfigManager.getURLData(PhoneNumberLoginActivity.this, "login");
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", u_name);
        params.addBodyParameter("code", code);
        // Every login request carries the device IMEI from ExampleUtil next to the phone number
        // and code.
        params.addBodyParameter("imei", ExampleUtil.getImei(PhoneNumberLoginActivity.this, ""));
        // Only the scan path from onActivityResult passes "2", and only then is the scanned code
        // sent.
        if ("2".equals(loginType)) {
            params.addBodyParameter("scancode", scanCode);
        }
        HttpUtilNew.send(PhoneNumberLoginActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String arg1) {
                Toast.makeText(PhoneNumberLoginActivity.this, "网络异常，请稍后尝试", Toast.LENGTH_SHORT).show();
                if (myDialog != null) {
                    myDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jb = new JSONObject(arg0);
                    // optInt gives 0 when "result" is missing or not a number, so such a response
                    // takes the success branch. There the getString calls throw if "ssid" or "uid"
                    // are absent.
                    if (jb.optInt("result") == 0) {
                        // ssid and uid are saved before branching. Both branches also save Logged
                        // = true, which WelcomeActivity reads on the next launch to skip login.
                        PreferencesUtils.putString(PhoneNumberLoginActivity.this, "ssid", jb.getString("ssid"));
                        PreferencesUtils.putString(PhoneNumberLoginActivity.this, "uid", jb.getString("uid"));

                        //needBindCard 为1时需要绑卡
                        if (1 == jb.optInt("needBindCard")) {
                            Intent intent = new Intent(PhoneNumberLoginActivity.this, CardLoginActivity.class);
                            startActivity(intent);

                            PreferencesUtils.putBoolean(PhoneNumberLoginActivity.this, "Logged", true);
                            PreferencesUtils.putString(PhoneNumberLoginActivity.this, "cardno", jb.getString("cardno"));
                            PreferencesUtils.putString(PhoneNumberLoginActivity.this, "cardpwd", jb.getString("cardpwd"));
                            finish();
                        } else {
                            PreferencesUtils.putBoolean(PhoneNumberLoginActivity.this, "Logged", true);
                            PreferencesUtils.putString(PhoneNumberLoginActivity.this, "cardno", jb.getString("cardno"));
                            PreferencesUtils.putString(PhoneNumberLoginActivity.this, "cardpwd", jb.getString("cardpwd"));
                            // Without a card to bind, the main screen opens and this activity
                            // finishes, so Back does not return to login.
                            MainActivity.actionStart(PhoneNumberLoginActivity.this);
                            finish();
                        }
                        // The success message is read after navigation has already started; if
                        // "msg" is missing, the catch block shows the network-error toast instead.
                        ToastUtil.showShort(PhoneNumberLoginActivity.this, jb.getString("msg"));

                    } else if (jb.optInt("result") == 43) {//需要扫码登录
                        // Result 43 leads through scanDialog, requiresPermission and
                        // onPermissionsGranted to the scanner, and then back into this method from
                        // onActivityResult with login type "2".
                        scanDialog(jb.getString("msg"));
                    } else {
                        ToastUtil.showShort(PhoneNumberLoginActivity.this, jb.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(PhoneNumberLoginActivity.this, "网络异常，请稍后尝试");
                } finally {
                    // Runs after success, server error and parse failure alike, so the dialog
                    // never stays up once a response arrives.
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Countdown for the SMS code button, started by getPhoneCodeInfo; as an inner class it updates
     * the activity's textview_code directly.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            textview_code.setEnabled(true);
            // Sets a label that getPhoneCodeInfo checks for, so the next successful request starts
            // a fresh countdown.
            textview_code.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 42500 ms left shows "42s".
            textview_code.setText(millisUntilFinished / 1000 + "s");
        }

    }

    /**
     * 判断是否有内容
     *
     * @return 手机号和验证码均已填写时为true
     */
    private boolean CheckInfo() {
        // The phone number is checked first, so when both fields are empty only the phone prompt
        // is shown.
        if (TextUtils.isEmpty(edittext_phonenumber.getText().toString().trim())) {
            ToastUtil.showShort(this, "请输入手机号");
            return false;
        } else if (TextUtils.isEmpty(edittext_code.getText().toString().trim())) {
            ToastUtil.showShort(this, "请输入手机验证码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 提示对话框，确定后请求相机权限扫码
     *
     * @param msg 提示内容
     */
    private void scanDialog(String msg) {
        // The dialog cannot be cancelled, so the user must press a button; only the positive one
        // goes on to the camera permission request.
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setTitle("温馨提示");
        alertDialog.setMsg(msg);
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requiresPermission();
            }
        });
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.d("scanCode", "允许了==" + requestCode);
        // Only RC_CAMERA opens CaptureActivity, using request code 11002, the code
        // onActivityResult checks for.
        if (requestCode == RC_CAMERA) {
            Intent camera = new Intent(this, CaptureActivity.class);
            startActivityForResult(camera, 11002);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logger.d("scanCode", " 拒绝了==" + requestCode);
        if (requestCode == RC_CAMERA) {
            // The settings dialog appears only when a camera permission is permanently denied; any
            // other denial is just logged.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setRationale("需要拍照权限").setPositiveButton("确认")
                        .setNegativeButton("取消").build().show();
            }
        }
    }

    //获取权限方法
    private void requiresPermission() {
        // Both branches request CAMERA under RC_CAMERA, so the outcome reaches the callbacks above
        // through onRequestPermissionsResult; the branch only changes the rationale dialog's
        // button texts.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要拍照权限", RC_CAMERA, perms);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_CAMERA, perms)
                    .setRationale("需要拍照权限").setPositiveButtonText("确认")
                    .setNegativeButtonText("取消").build());
        }
    }


    private void startPermissionActivity() {
        // Sends the full permission list to PermissionActivity under REQUEST_CODE.
        PermissionActivity.startActivityForResult(this, REQUEST_CODE, PermissionList.getAllPermissonList());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanned text comes from the "qr_scan_result" extra and is resubmitted with the
        // current phone and code fields as login type "2".
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("qr_scan_result");
            tosumbitData(edittext_phonenumber.getText().toString().trim(), edittext_code.getText().toString().trim(), result, "2");
            Logger.d("scanCode", result);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied; without it the camera request would never reach them.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
