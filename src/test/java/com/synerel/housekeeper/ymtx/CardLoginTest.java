package com.synerel.housekeeper.ymtx;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardLoginTest extends AppTest {

    @Test
    public void aPhoneWithoutCardBindsOne() throws Exception {
        // 没有卡的手机号：登录页只打开绑卡页，主界面等绑好卡才打开
        Intent bind = login("13800000009");
        assertEquals(CardLoginActivity.class.getName(), bind.getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        CardLoginActivity card = open(CardLoginActivity.class, bind);
        type(card, R.id.edittext_cardno, "88000004");
        type(card, R.id.edittext_cardpwd, "456789");
        click(card, R.id.text_displayANDhild);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, passwordVariation(card));
        click(card, R.id.text_displayANDhild);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, passwordVariation(card));
        type(card, R.id.edittext_numbername, "王五");
        type(card, R.id.edittext_userdno, "110101199202023456");
        click(card, R.id.button_sumbit);
        waitHttp();
        assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(card.isFinishing());
    }

    @Test
    public void theFourFieldsAreRequiredInOrder() {
        CardLoginActivity card = Robolectric.buildActivity(CardLoginActivity.class).setup().get();
        int[] fields = {R.id.edittext_cardno, R.id.edittext_cardpwd, R.id.edittext_numbername, R.id.edittext_userdno};
        String[] toasts = {"会员卡号不能为空", "会员密码不能为空", "姓名不能为空", "身份证号不能为空"};
        for (int i = 0; i < fields.length; i++) {
            click(card, R.id.button_sumbit);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(card, fields[i], "1");
        }
    }

    @Test
    public void backGoesToPhoneLogin() {
        CardLoginActivity card = Robolectric.buildActivity(CardLoginActivity.class).setup().get();
        click(card, R.id.back_btn);
        assertEquals(PhoneNumberLoginActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(card.isFinishing());
    }

    private static int passwordVariation(CardLoginActivity card) {
        return ((EditText) card.findViewById(R.id.edittext_cardpwd)).getInputType() & InputType.TYPE_MASK_VARIATION;
    }
}
