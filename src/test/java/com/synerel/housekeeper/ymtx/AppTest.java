package com.synerel.housekeeper.ymtx;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.http.okhttp.request.RequestCall;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 各测试的共用部分：服务器替身在设置 base_url 指的端口上跑着；请求的回调在主线程上跑完；
 * 短信验证码从替身的日志里读；登录走应用自己的登录页。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000001";

    @Before
    public void startServer() {
        StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    /** 测试留在路上的请求在它自己里答完：不然下一个测试起的替身已清了会话，答 97，应用去重新登录 */
    @After
    public void drainHttp() {
        waitHttp();
    }

    /** 跑主线程，直到没有请求在路上（回调里再发的请求也等） */
    protected static void waitHttp() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            if (RequestCall.CLIENT.dispatcher().runningCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
            }
            if (System.currentTimeMillis() > end) {
                fail("请求没有回来");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 替身"发出"的最后一条短信验证码 */
    protected static String smsCode(String phone) throws IOException {
        Matcher m = Pattern.compile("sms phone=" + phone + " code=(\\d+)")
                .matcher(Files.readString(Path.of("target/stub-server.log")));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("没有发给 " + phone + " 的验证码", code);
        return code;
    }

    /** 用户已允许应用要的权限 */
    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS);
    }

    /** 在登录页输入手机号、取验证码、登录；返回登录后应用打开的界面 */
    protected static Intent login(String phone) throws IOException {
        grantPermissions();
        Activity page = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        type(page, R.id.edittext_phonenumber, phone);
        click(page, R.id.textview_code);
        waitHttp();
        type(page, R.id.edittext_code, smsCode(phone));
        click(page, R.id.button_sumbit);
        waitHttp();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("登录后没有打开界面", next);
        return next;
    }

    /** 登录后打开 cls 界面（带上 intent 的 extras） */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        waitHttp();
        return activity;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点正显示着的对话框里写着 label 的按钮（后弹出的先找） */
    protected static void clickInDialog(String label) {
        View v = null;
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; v == null && i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                v = withText(shown.get(i).getWindow().getDecorView(), label);
            }
        }
        assertNotNull("对话框里没有 " + label, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** v 之下文字正是 label 的视图 */
    protected static View withText(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** a 打开的下一个界面 */
    protected static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("没有打开界面", i);
        return i;
    }

    /** 没有宿主的 Fragment 放进一个普通的 FragmentActivity */
    protected static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitHttp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return host;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

}
