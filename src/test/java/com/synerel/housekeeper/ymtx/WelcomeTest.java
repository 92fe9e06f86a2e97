package com.synerel.housekeeper.ymtx;

import android.app.Dialog;
import android.content.Intent;

import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.ymtx.activity.CustomWebActivity;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends AppTest {

    @Test
    public void agreementLinksOpenTheirPagesAndDisagreeLeaves() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.agreement_txt1).performClick();
        Intent web = shadowOf(welcome).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(MyApplication.BASE_URL + "/api/ruleuser", web.getStringExtra("webUrl"));
        dialog.findViewById(R.id.agreement_txt).performClick();
        assertEquals(MyApplication.BASE_URL + "/api/rulepri", shadowOf(welcome).getNextStartedActivity().getStringExtra("webUrl"));

        dialog.findViewById(R.id.btn_neg).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void afterAgreeingTheGuideLeadsToTheLoginScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pos).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5, ((RollPagerView) welcome.findViewById(R.id.wel_rollpagerview)).getViewPager().getAdapter().getCount());

        click(welcome, R.id.btn_login);
        assertEquals(PhoneNumberLoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertTrue(PreferencesUtils.getBoolean(welcome, "FIRST_LOGIN"));
    }

    @Test
    public void laterStartsFollowTheSavedLoginState() {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "FIRST_LOGIN", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(PhoneNumberLoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "Logged", true);
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
