/*
 * Launch screen that chooses where to go from stored preference flags. When "FIRST_LOGIN" reads
 * true it opens MainActivity if "Logged" is set, or the phone login screen if not, and then
 * closes. Otherwise it builds a five-page guide pager and shows a consent dialog with links to the
 * user agreement and privacy terms; declining closes the activity, and accepting only dismisses
 * the dialog. getResources pins the font scale to 1 for this screen.
 */
package com.synerel.housekeeper.ymtx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.ymtx.activity.CustomWebActivity;
import com.synerel.housekeeper.ymtx.adapter.GuildAdapter;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {

    private RollPagerView rollPagerView;
    private GuildAdapter viewPageAdapter;
    private List<View> itemViews;
    /**
     * Kept so agreedDialog can size its background from the screen width.
     */
    protected Display display;
    /**
     * One guide page is inflated per entry, so this array's length sets the page count, currently
     * five.
     */
    private int[] images = {R.mipmap.user_guide_one1, R.mipmap.user_guide_two1, R.mipmap.user_guide_three1, R.mipmap.user_guide_four, R.mipmap.user_guide_five};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);

        // The display is read before initView, because agreedDialog uses its width while building
        // the dialog.
        display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        initView();
    }

    public void initView() {
        rollPagerView = (RollPagerView) findViewById(R.id.wel_rollpagerview);
        rollPagerView.setHintView(null);


        // The guide and dialog are skipped only when "FIRST_LOGIN" reads true.
        if (PreferencesUtils.getBoolean(this, "FIRST_LOGIN")) {
            // 为true时，表示已登录
            if (PreferencesUtils.getBoolean(this, "Logged")) {

                MainActivity.actionStart(this);
                finish();
            } else {

                PhoneNumberLoginActivity.actionStart(this);
            }
            finish();
        } else {

            initItems();

            agreedDialog();
        }
    }

    /**
     * 通过图片列表初始化Item
     */
    private void initItems() {
        itemViews = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            View itemView = getLayoutInflater().inflate(R.layout.guild_item, null);
            // Each page view is tagged with its index, so it can be matched to the image at the
            // same position in images.
            itemView.setTag(i);
            itemViews.add(itemView);
        }

        // GuildAdapter receives the images and the views in the same order, one view per image.
        viewPageAdapter = new GuildAdapter(WelcomeActivity.this, images, itemViews);
        rollPagerView.setAdapter(viewPageAdapter);

        rollPagerView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }


    protected void agreedDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.agree_dialog_layout, null);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        TextView agreementTxt1 = (TextView) view.findViewById(R.id.agreement_txt1);
        TextView agreementTxt = (TextView) view.findViewById(R.id.agreement_txt);
        final Button negButton = (Button) view.findViewById(R.id.btn_neg);
        final Button posButton = (Button) view.findViewById(R.id.btn_pos);
        //定义Dialog布局和参数
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        //调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        agreementTxt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity.this, CustomWebActivity.class);
                intent.putExtra("webUrl", MyApplication.BASE_URL + "/api/ruleuser");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });

        agreementTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity.this, CustomWebActivity.class);
                intent.putExtra("webUrl", MyApplication.BASE_URL + "/api/rulepri");
                intent.putExtra("title", "隐私条款");
                startActivity(intent);
            }
        });

        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                // Declining finishes WelcomeActivity without opening any other screen; nothing is
                // written to preferences here.
                finish();
            }
        });
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting only closes the dialog, leaving the guide pages visible underneath.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    @SuppressWarnings("unused")
    @Override
    public Resources getResources() {
        // When the system font scale is not 1, it is reset to 1 so that sp text sizes ignore the
        // user's font setting. API 17 and later get resources from a configuration context; older
        // versions update the configuration in place.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();
        if (res != null) {
            if (config.fontScale != 1) {//非默认值
                config.fontScale = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Context configurationContext = createConfigurationContext(config);
                    res = configurationContext.getResources();
                    // With fontScale now 1, scaledDensity equals density, so sp converts like dp,
                    // e.g. density 3.0 gives scaledDensity 3.0.
                    metrics.scaledDensity = metrics.density * config.fontScale;
                } else {
                    res.updateConfiguration(config, metrics);
                }
            }
        }
        return res;
    }

}
