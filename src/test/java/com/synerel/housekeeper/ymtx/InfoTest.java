package com.synerel.housekeeper.ymtx;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.activity.AboutActivity;
import com.synerel.housekeeper.ymtx.activity.BusinessSchoolActivity;
import com.synerel.housekeeper.ymtx.activity.BusinessSchoolDetailsActivity;
import com.synerel.housekeeper.ymtx.activity.BusinessSchoolListActivity;
import com.synerel.housekeeper.ymtx.activity.ChatActivity;
import com.synerel.housekeeper.ymtx.activity.CustomQuestionActivity;
import com.synerel.housekeeper.ymtx.activity.CustomWebActivity;
import com.synerel.housekeeper.ymtx.activity.DisplayOnePictureActivity;
import com.synerel.housekeeper.ymtx.activity.FeedbackActivity;
import com.synerel.housekeeper.ymtx.activity.InvestRecordActivity;
import com.synerel.housekeeper.ymtx.activity.NewsNotifyActivity;
import com.synerel.housekeeper.ymtx.activity.ReceiptaddressActivity;
import com.synerel.housekeeper.ymtx.activity.SettingActivity;
import com.synerel.housekeeper.ymtx.activity.WelActivity;
import com.synerel.housekeeper.ymtx.alipush.MsgEvent;
import com.synerel.housekeeper.ymtx.bean.ChatNewsEntity;
import com.synerel.housekeeper.ymtx.fragment.MeFragment;
import com.synerel.housekeeper.ymtx.utils.ImageBase64;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.synerel.housekeeper.ymtx.AgentTest.clickRow;
import static com.synerel.housekeeper.ymtx.AgentTest.count;
import static com.synerel.housekeeper.ymtx.AgentTest.fromMe;
import static com.synerel.housekeeper.ymtx.AgentTest.me;
import static com.synerel.housekeeper.ymtx.AgentTest.rows;
import static com.synerel.housekeeper.ymtx.AgentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 旧版“我的”页、设置、通知、关于、商学院、意见反馈、常见问题、在线客服、看大图 */
public class InfoTest extends AppTest {

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** 相册里选了 n 张（各不相同的）图片：交回发起选择的界面；返回这些图片的内容 */
    private static Set<String> pickImages(Activity a, int n, String format) throws Exception {
        Intent pick = shadowOf(a).getNextStartedActivity();
        ClipData clip = null;
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("pic", "." + format);
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            img.setRGB(i, 0, 0xFFFFFF);
            ImageIO.write(img, format, f);
            picked.add(Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())));
            if (clip == null) {
                clip = ClipData.newRawUri("", Uri.fromFile(f));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(f)));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
        return picked;
    }

    @Test
    public void theOlderMePageShowsTheProfileAndItsEntries() throws Exception {
        MeFragment me = me();
        assertEquals("张三", ((TextView) me.getView().findViewById(R.id.text_nickname)).getText().toString());
        assertEquals(PHONE, PreferencesUtils.getString(me.getActivity(), "phone", ""));
        assertEquals(InvestRecordActivity.class.getName(), tap(me, R.id.item_invest).getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), tap(me, R.id.item_feedback).getComponent().getClassName());
        Intent setting = tap(me, R.id.item_setting);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("1", setting.getStringExtra("meminform"));
        assertEquals(1, tap(me, R.id.tv_item2).getIntExtra("type", -1));
        assertTrue(tap(me, R.id.item_movie).getStringExtra("webUrl").startsWith(MyApplication.BASE_URL + "/html5/fee/voucher?ssid="));
        tap(me, R.id.text_qrcode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsOpenTheirPagesAndClearTheCache() throws Exception {
        SettingActivity setting = open(SettingActivity.class, fromMe(R.id.item_setting));
        assertEquals("版本1.0", text(setting, R.id.ver_txt));
        click(setting, R.id.notify_txt);
        Intent notify = shadowOf(setting).getNextStartedActivity();
        assertEquals(NewsNotifyActivity.class.getName(), notify.getComponent().getClassName());
        assertNotNull(notify.getStringExtra("msginform"));
        click(setting, R.id.address_btn);
        assertEquals(ReceiptaddressActivity.class.getName(), started(setting));
        click(setting, R.id.feedback_btn);
        assertEquals(FeedbackActivity.class.getName(), started(setting));
        click(setting, R.id.business_school_btn);
        assertEquals(BusinessSchoolActivity.class.getName(), started(setting));
        click(setting, R.id.about_btn);
        assertEquals(AboutActivity.class.getName(), started(setting));
        click(setting, R.id.clear_btn);
        clickInDialog("确定");
        assertEquals("0k", text(setting, R.id.cache_txt));
    }

    @Test
    public void logOutAsksFirstThenGoesToTheLoginPage() throws Exception {
        SettingActivity setting = open(SettingActivity.class, fromMe(R.id.item_setting));
        click(setting, R.id.login_out_btn);
        clickInDialog("取消");
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
        click(setting, R.id.login_out_btn);
        clickInDialog("确定");
        waitHttp();
        assertEquals(PhoneNumberLoginActivity.class.getName(), started(setting));
        assertFalse(PreferencesUtils.getBoolean(setting, "Logged"));
    }

    @Test
    public void aSwitchChangedIsWhatTheServerThenHolds() throws Exception {
        SettingActivity setting = open(SettingActivity.class, fromMe(R.id.item_setting));
        click(setting, R.id.notify_txt);
        Intent toNotify = shadowOf(setting).getNextStartedActivity();
        NewsNotifyActivity notify = open(NewsNotifyActivity.class, toNotify);
        Switch vip = notify.findViewById(R.id.vip_switch);
        String was = toNotify.getStringExtra("meminform");
        assertEquals("1".equals(was), vip.isChecked());
        vip.performClick();
        waitHttp();
        assertEquals("1".equals(was) ? "2" : "1", fromMe(R.id.item_setting).getStringExtra("meminform"));
    }

    @Test
    public void aboutShowsTheVersionDialsAndReopensTheGuide() throws Exception {
        SettingActivity setting = open(SettingActivity.class, fromMe(R.id.item_setting));
        click(setting, R.id.about_btn);
        AboutActivity about = open(AboutActivity.class, shadowOf(setting).getNextStartedActivity());
        assertEquals("V1.0", text(about, R.id.ver_txt));
        click(about, R.id.phone_lay);
        assertEquals(Intent.ACTION_DIAL, shadowOf(about).getNextStartedActivity().getAction());
        click(about, R.id.agree_layout);
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(MyApplication.BASE_URL + "/api/prirule", agreement.getStringExtra("webUrl"));
        click(about, R.id.wel_txt);
        WelActivity wel = open(WelActivity.class, shadowOf(about).getNextStartedActivity());
        assertEquals(5, ((ViewPager) wel.findViewById(R.id.wel_vp)).getAdapter().getCount());
    }

    @Test
    public void businessSchoolCategoriesListsAndAnArticle() throws Exception {
        SettingActivity setting = open(SettingActivity.class, fromMe(R.id.item_setting));
        click(setting, R.id.business_school_btn);
        BusinessSchoolActivity school = open(BusinessSchoolActivity.class, shadowOf(setting).getNextStartedActivity());
        assertEquals(3, count(school.findViewById(R.id.listview_business)));
        AgentTest.frames();
        ((RecyclerView) school.findViewById(R.id.recycleview_business)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.recycle_li_bg).performClick();
        Intent toList = shadowOf(school).getNextStartedActivity();
        assertEquals("2", toList.getStringExtra("cate"));
        BusinessSchoolListActivity list = open(BusinessSchoolListActivity.class, toList);
        ListView articles = list.findViewById(R.id.listview_businesslist);
        assertEquals(1, count(articles));
        articles.performItemClick(null, 0, 0);
        BusinessSchoolDetailsActivity article = open(BusinessSchoolDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("代理推广的三个要点", text(article, R.id.text_name));
    }

    @Test
    public void feedbackIsSentWithItsTypeAndPictures() throws Exception {
        SettingActivity setting = open(SettingActivity.class, fromMe(R.id.item_setting));
        click(setting, R.id.feedback_btn);
        FeedbackActivity feedback = open(FeedbackActivity.class, shadowOf(setting).getNextStartedActivity());
        click(feedback, R.id.ok_btn);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        click(feedback, R.id.radio_btn2);
        type(feedback, R.id.feedback_txt, "油站太少");
        assertEquals("4/200", text(feedback, R.id.nums_txt));
        click(feedback, R.id.photo_img);
        pickImages(feedback, 2, "png");
        click(feedback, R.id.ok_btn);
        waitHttp();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Files.readString(Path.of("target/stub-server.log")).contains("feedback uid=1001 type=2 con=油站太少 pics=2"));
    }

    @Test
    public void aPictureThatCannotBeReadGivesNoBase64() {
        assertNull(ImageBase64.getImageStr("/no/such/picture.png"));
        assertNull(ImageBase64.getImageStr1("/no/such/picture.png"));
    }

    @Test
    public void questionsOpenCloseAndLeadToAnswersOrAPerson() throws Exception {
        login(PHONE);
        CustomQuestionActivity faq = open(CustomQuestionActivity.class, new Intent());
        View root = faq.getWindow().getDecorView();
        assertEquals(2, rows(root, R.id.question_rv).size());
        AgentTest.frames();
        ((RecyclerView) faq.findViewById(R.id.question_rv))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.head_title_txt).performClick();
        assertEquals(4, rows(root, R.id.question_rv).size());
        clickRow(root, R.id.question_rv, 1);
        assertEquals(MyApplication.BASE_URL + "/html5/aq/1", shadowOf(faq).getNextStartedActivity().getStringExtra("webUrl"));
        click(faq, R.id.mannger_btn);
        assertEquals(ChatActivity.class.getName(), started(faq));
    }

    @Test
    public void aChatMessageSentComesBackAndAPushBringsNewOnes() throws Exception {
        ChatActivity chat = open(ChatActivity.class, fromMe(R.id.item_feedback));
        View root = chat.getWindow().getDecorView();
        assertEquals(2, rows(root, R.id.question_rv).size());
        click(chat, R.id.send_btn);
        assertEquals("请输入消息", ShadowToast.getTextOfLatestToast());
        type(chat, R.id.msg_edit, "提现多久到账");
        click(chat, R.id.send_btn);
        waitHttp();
        List<?> msgs = rows(root, R.id.msg_rv);
        assertEquals("提现多久到账", ((ChatNewsEntity.ListBean) msgs.get(msgs.size() - 1)).getMsg());
        assertEquals("", text(chat, R.id.msg_edit));
        // 另一处发来的消息：推送一到就取回来
        ChatActivity other = open(ChatActivity.class, chat.getIntent());
        type(other, R.id.msg_edit, "还在吗");
        click(other, R.id.send_btn);
        waitHttp();
        EventBus.getDefault().post(new MsgEvent());
        Thread.sleep(200);
        waitHttp();
        assertEquals("还在吗", ((ChatNewsEntity.ListBean) msgs.get(msgs.size() - 1)).getMsg());
    }

    /** 在聊天里选 n 张 format 格式的图片发出：每张都作为图片消息回到列表，服务器上的内容就是发的内容 */
    private static void picturesSentAndServedAsSent(int n, String format) throws Exception {
        ChatActivity chat = open(ChatActivity.class, fromMe(R.id.item_feedback));
        click(chat, R.id.photo_iv);
        Set<String> picked = pickImages(chat, n, format);
        waitHttp();
        List<?> msgs = rows(chat.getWindow().getDecorView(), R.id.msg_rv);
        Set<String> served = new HashSet<>();
        for (Object m : msgs.subList(msgs.size() - n, msgs.size())) {
            ChatNewsEntity.ListBean msg = (ChatNewsEntity.ListBean) m;
            assertEquals("2", msg.getMsgtype());
            try (InputStream in = new URL(msg.getMsg()).openStream()) {
                served.add(Base64.getEncoder().encodeToString(in.readAllBytes()));
            }
        }
        assertEquals(picked, served);
    }

    @Test
    public void picturesChosenInTheChatAreSentAndServedAsSent() throws Exception {
        picturesSentAndServedAsSent(2, "png");
    }

    @Test
    public void aPictureInAFormatThePhoneCannotReadIsSentAsIs() throws Exception {
        picturesSentAndServedAsSent(1, "tiff");
    }

    @Test
    public void onePictureIsShownAndATapClosesIt() {
        DisplayOnePictureActivity picture = Robolectric.buildActivity(DisplayOnePictureActivity.class,
                new Intent().putExtra("url", MyApplication.BASE_URL + "/img/goods/1.png")).setup().get();
        click(picture, R.id.mImageView);
        assertTrue(picture.isFinishing());
    }
}
