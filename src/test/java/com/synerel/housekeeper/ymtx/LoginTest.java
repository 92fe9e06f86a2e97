package com.synerel.housekeeper.ymtx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.synerel.housekeeper.ymtx.activity.ChatActivity;
import com.synerel.housekeeper.ymtx.activity.CustomWebActivity;
import com.synerel.housekeeper.ymtx.bean.ChatNewsEntity;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.permission.PermissionActivity;
import com.synerel.housekeeper.ymtx.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.pm.PackageManager;
import android.provider.MediaStore;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        Intent next = login(PHONE);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "Logged"));
        assertEquals("88000001", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "cardno"));
    }

    @Test
    public void phoneAndCodeAreRequired() {
        grantPermissions();
        PhoneNumberLoginActivity page = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        click(page, R.id.textview_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(page, R.id.button_sumbit);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(page, R.id.edittext_phonenumber, PHONE);
        click(page, R.id.button_sumbit);
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());

        click(page, R.id.textview_code);
        waitHttp();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.textview_code).isEnabled());
        assertTrue(text(page, R.id.textview_code).matches("\\d+s"));
        type(page, R.id.edittext_code, "000000");
        click(page, R.id.button_sumbit);
        waitHttp();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anAccountWithScanLoginScansItsQrCode() throws Exception {
        grantPermissions();
        PhoneNumberLoginActivity page = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        type(page, R.id.edittext_phonenumber, "13800000002");
        click(page, R.id.textview_code);
        waitHttp();
        type(page, R.id.edittext_code, smsCode("13800000002"));
        click(page, R.id.button_sumbit);
        waitHttp();
        clickInDialog("确定");

        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qrPicture("YMTX-QR-1002")));
        assertTrue(capture.isFinishing());

        shadowOf(page).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitHttp();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("88000002", PreferencesUtils.getString(page, "cardno"));
    }

    @Test
    public void aCameraAnswerWithoutAPhotoFindsNoCode() {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void missingPermissionsAreAskedForOnTheirOwnScreen() {
        PhoneNumberLoginActivity page = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());

        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] perms = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(5, perms.length);
        screen.onRequestPermissionsResult(0, perms, new int[5]);
        assertEquals(0, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        screen.onRequestPermissionsResult(0, perms, new int[]{0, 0, PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals(1, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void visitorLoginFromTheLoginAndCardScreensOpensMain() {
        grantPermissions();
        PhoneNumberLoginActivity page = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        click(page, R.id.visitor_layout);
        waitHttp();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        String visitor = PreferencesUtils.getString(page, "visitor_id");
        String uid = PreferencesUtils.getString(page, "uid");
        assertTrue(visitor.startsWith("u"));
        assertFalse(PreferencesUtils.getBoolean(page, "Logged"));

        CardLoginActivity card = Robolectric.buildActivity(CardLoginActivity.class).setup().get();
        click(card, R.id.visitor_layout);
        waitHttp();
        assertEquals(MainActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertEquals(visitor, PreferencesUtils.getString(card, "visitor_id"));
        assertEquals(uid, PreferencesUtils.getString(card, "uid"));
    }

    @Test
    public void agreementAndProblemsLinks() {
        grantPermissions();
        PhoneNumberLoginActivity page = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        click(page, R.id.agreement_txt);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(MyApplication.BASE_URL + "/api/prirule", web.getStringExtra("webUrl"));
        click(page, R.id.text_problems);
        assertEquals(ChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChatAnswersBeforeLogin() {
        // 登录不了的人：登录页的"登录遇到问题？"打开客服，问题与回复都有，不被送回登录页
        grantPermissions();
        PhoneNumberLoginActivity page = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        click(page, R.id.text_problems);
        ChatActivity chat = open(ChatActivity.class, next(page));
        View root = chat.getWindow().getDecorView();
        assertEquals(2, AgentTest.rows(root, R.id.question_rv).size());
        type(chat, R.id.msg_edit, "收不到验证码");
        click(chat, R.id.send_btn);
        waitHttp();
        List<?> msgs = AgentTest.rows(root, R.id.msg_rv);
        assertEquals("收不到验证码", ((ChatNewsEntity.ListBean) msgs.get(msgs.size() - 1)).getMsg());
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertFalse(chat.isFinishing());
    }

    /** 相机拍到的二维码 */
    private static Bitmap qrPicture(String text) throws WriterException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        return b;
    }
}
