package com.synerel.housekeeper.ymtx;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.widgets.ControlScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTest {

    @Test
    public void theFourTabsSwitchThePages() throws Exception {
        MainActivity main = open(MainActivity.class, login(PHONE));
        ControlScrollViewPager pages = main.findViewById(R.id.main_vp);
        assertEquals(4, pages.getAdapter().getCount());
        int[] tabs = {R.id.rb_gt, R.id.rb_opt, R.id.rb_me, R.id.rb_pr};
        int[] items = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(items[i], pages.getCurrentItem());
        }
    }

    @Test
    public void aDestroyedMainScreenNoLongerGetsTheExitBroadcast() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, login(PHONE)).setup();
        waitHttp();
        main.pause().stop().destroy();
        LocalBroadcastManager.getInstance(main.get()).sendBroadcastSync(new Intent(MainActivity.MAINACTIVITYBACKAPP));
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedForDownload() throws Exception {
        MainActivity main = open(MainActivity.class, login(PHONE));
        clickInDialog("前往下载");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(MyApplication.BASE_URL + "/html5/download", view.getDataString());
    }

    @Test
    public void backOnceAsksForASecondBack() throws Exception {
        MainActivity main = open(MainActivity.class, login(PHONE));
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anExpiredSessionLogsInAgainWithTheSavedCard() {
        MainActivity main = open(MainActivity.class, startLoggedIn("88000001", "123456"));
        assertNotEquals("expired", PreferencesUtils.getString(main, "ssid"));
        assertEquals("1001", PreferencesUtils.getString(main, "uid"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aSessionThatCannotBeRenewedGoesToTheLoginScreen() {
        MainActivity main = open(MainActivity.class, startLoggedIn("", ""));
        assertEquals(PhoneNumberLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** 以前登录过（会话已在服务器失效）的应用再启动：返回欢迎页打开的界面 */
    private static Intent startLoggedIn(String cardno, String cardpwd) {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putBoolean(app, "FIRST_LOGIN", true);
        PreferencesUtils.putBoolean(app, "Logged", true);
        PreferencesUtils.putString(app, "ssid", "expired");
        PreferencesUtils.putString(app, "cardno", cardno);
        PreferencesUtils.putString(app, "cardpwd", cardpwd);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return shadowOf(welcome).getNextStartedActivity();
    }
}
