/*
 * Serves as the four-tab home screen. initView builds one fragment per tab and hands them to a
 * TabFragmentPagerAdapter on the paging view, and the radio buttons move that view to pages 0 to
 * 3, posting EventBus events for the first and last tabs. onCreate also asks the server whether an
 * upgrade or a fresh login is needed, and registers a local receiver that closes the screen, which
 * onDestroy unregisters. A second back press within two seconds ends the process, and every touch
 * is copied to fragment-registered listeners before normal dispatch.
 */
package com.synerel.housekeeper.ymtx;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synerel.housekeeper.ymtx.adapter.TabFragmentPagerAdapter;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
import com.synerel.housekeeper.ymtx.bean.RefreshEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.fragment.GoodThingFragment1;
import com.synerel.housekeeper.ymtx.fragment.MeFragment1;
import com.synerel.housekeeper.ymtx.fragment.OptimizationFragment;
import com.synerel.housekeeper.ymtx.fragment.PrivilegeFragment1;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.ControlScrollViewPager;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements View.OnClickListener{
    private ControlScrollViewPager main_vp;
    private RadioGroup rg;
    private RadioButton rb_pr;
    private RadioButton rb_gt;
    private RadioButton rb_opt;
    private RadioButton rb_me;


    private List<BaseFragment> fragmentList;
    private TabFragmentPagerAdapter adapter;

    /**
     * Local broadcast action that finishes this activity when received; onCreate registers the
     * receiver that listens for it.
     */
    public static final String MAINACTIVITYBACKAPP = "MAINACTIVITYBACKAPPTHENSETVIEW";
    public static final String LOGINSECCESS = "ACTION_LOGINSECCESS" ;
    /**
     * Static, so it is shared by every instance; setTabSelection sets it true only for index 3 and
     * false for any other index.
     */
    public static boolean FOUR = false;

    private LocalBroadcastManager broadcastManager;
    private FragmentTransaction transaction;


    /**
     * Tab fragments, created in initView in page order and read by setTabSelection and
     * hideFragment, which skip any that are null.
     */
    private PrivilegeFragment1 priFr;
    private GoodThingFragment1 gtFr;
    private OptimizationFragment optFr;
    private MeFragment1 meFr;

    private FragmentManager fragmentManager;

    /**
     * Builds an explicit intent with no extras, so no tab type is passed along.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        initView();
        checkVer();

        // Registered on the app-local broadcast manager, so only broadcasts sent through that
        // manager in this process can finish the screen; onDestroy must unregister it.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MAINACTIVITYBACKAPP);
        broadcastManager.registerReceiver(myReceiver, intentFilter);

        // Stored here, while setTabSelection calls getSupportFragmentManager() directly.
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Finds the tab bar, wires each radio button to onClick, and fills fragmentList in the page
     * order that onClick and onNewIntent rely on: 0 PrivilegeFragment1, 1 GoodThingFragment1, 2
     * OptimizationFragment, 3 MeFragment1.
     */
    private void initView() {
        main_vp = (ControlScrollViewPager) this.findViewById(R.id.main_vp);
        rg = (RadioGroup) this.findViewById(R.id.rg);
        rb_pr = (RadioButton) this.findViewById(R.id.rb_pr);
        rb_gt = (RadioButton) this.findViewById(R.id.rb_gt);
        rb_opt = (RadioButton) this.findViewById(R.id.rb_opt);
        rb_me = (RadioButton) this.findViewById(R.id.rb_me);

        rb_pr.setOnClickListener(this);
        rb_gt.setOnClickListener(this);
        rb_opt.setOnClickListener(this);
        rb_me.setOnClickListener(this);
        fragmentList = new ArrayList<>();
        priFr = new PrivilegeFragment1();
        gtFr = new GoodThingFragment1();
        optFr = new OptimizationFragment();
        meFr = new MeFragment1();

        fragmentList.add(priFr);
        fragmentList.add(gtFr);
        fragmentList.add(optFr);
        fragmentList.add(meFr);

        // With four pages, a limit of 3 keeps every page other than the current one retained, so
        // no tab fragment is torn down when the user jumps between distant tabs.
        main_vp.setOffscreenPageLimit(3);
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        main_vp.setAdapter(adapter);
    }


    /**
     * Maps each tab button to a pager index. The first tab posts RefreshEvent(1) and the last
     * posts MessageEvent(5) on every tap, even when that tab is already showing, so subscribers
     * hear of each tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_pr:
                main_vp.setCurrentItem(0);
                EventBus.getDefault().post(new RefreshEvent(1));
                break;
            case R.id.rb_gt:
                main_vp.setCurrentItem(1);
            	break;
            case R.id.rb_opt:
                main_vp.setCurrentItem(2);
                break;
            case R.id.rb_me:
                EventBus.getDefault().post(new MessageEvent(5));
                main_vp.setCurrentItem(3);
            default:
                break;
        }
    }

    /**
     * Switches tabs by fragment transaction in container R.id.fl rather than by the pager. It
     * checks the matching radio button, hides every existing fragment, adds the chosen one on
     * first use, and shows it. Example: index 2 sets FOUR false, checks rb_opt, hides all four,
     * then shows optFr. An index outside 0 to 3 leaves the radio group unchanged and ends with
     * every fragment hidden.
     */
    private void setTabSelection(int index) {
        if (index==3){
            FOUR = true;
            rg.check(R.id.rb_me);
        }else{
            FOUR = false;
            if (index == 0)
                rg.check(R.id.rb_pr);
            else if (index == 1){
                rg.check(R.id.rb_gt);
            }else if (index == 2){
                rg.check(R.id.rb_opt);
            }
        }
        // A fresh transaction per call; all the hide and show steps queued on it take effect
        // together at the commit.
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 0:
                if (priFr == null) {
                    priFr = new PrivilegeFragment1();
                    transaction.add(R.id.fl, priFr);
                }
                transaction.show(priFr);

                break;
            case 1:
                if (gtFr == null) {
                    gtFr = new GoodThingFragment1();
                    transaction.add(R.id.fl, gtFr);
                }
                transaction.show(gtFr);

                break;
            case 2:
                if (optFr == null) {
                    optFr = new OptimizationFragment();
                    transaction.add(R.id.fl, optFr);
                }
                transaction.show(optFr);
                break;
            case 3:
                if (meFr == null) {
                    meFr = new MeFragment1();
                    transaction.add(R.id.fl, meFr);
                }
                transaction.show(meFr);
            default:
                break;
        }
        // Executes the transaction synchronously before returning and does not throw if the
        // activity state was already saved; such a change is simply not part of any saved state.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Queues a hide step for each fragment that exists; a null transaction returns at once and
     * touches nothing.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (transaction == null) {
            return;
        }
        if (priFr != null) {
            transaction.hide(priFr);
        }
        if (gtFr != null) {
            transaction.hide(gtFr);
        }
        if (optFr != null) {
            transaction.hide(optFr);
        }
        if (meFr != null) {
            transaction.hide(meFr);
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the first press always shows it.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 ms gives a gap over 2000, so the hint shows and
                // firstTime becomes 10000; a press at 11500 gives 1500, so the process exits.
                // Other keys fall through to the default handling.
                if (secondTime - firstTime > 2000) {
                    ToastUtil.showShort(this, "再按一次退出程序");
                    firstTime = secondTime;
                    // Consuming the key skips the super handler, so this press does not leave the
                    // screen.
                    return true;
                } else
                    System.exit(0);
                break;

        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Finishes the activity only for the MAINACTIVITYBACKAPP action; any other action is ignored.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MAINACTIVITYBACKAPP.equals(intent.getAction())) {
                MainActivity.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the manager keeps no reference to this
        // destroyed activity.
        broadcastManager.unregisterReceiver(myReceiver);
    }

    /**
     * Runs when an existing instance gets a new intent. The type extra picks the page: 1 goes to
     * page 0, 3 to page 1 and 4 to page 3. Any other value, or no extra, keeps the current page.
     * The page and the checked radio button are set together so the tab bar matches what is shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("type")){
            final String p =intent.getStringExtra("type");
            if ("1".equals(p)){
                main_vp.setCurrentItem(0);
                rg.check(R.id.rb_pr);
            }else if ("3".equals(p)){
                main_vp.setCurrentItem(1);
                rg.check(R.id.rb_gt);
            }else if ("4".equals(p)){
                main_vp.setCurrentItem(3);
                rg.check(R.id.rb_me);
            }
        }
    }

    /**
     * 判断有无新版本
     */
    private void checkVer() {
        // Posts pv=android to the upgrade endpoint that UrlConfigManager resolves; the numeric
        // result field in the reply decides what follows.
        URLData urlData = UrlConfigManager.getURLData(MainActivity.this,
                "upgrade");
        RequestParams params = new RequestParams();
        params.addBodyParameter("pv", "android");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // optInt yields 0 when result is missing or not a number, so neither branch
                    // runs. getString throws if des, link or tag is absent, and the catch then
                    // drops the reply without showing a dialog.
                    if (object.optInt("result") == 79) {// 发现新版本
                        updatadialog(object.getString("des"), object.getString("link"), object.getString("tag"));
                    } else if (object.optInt("result") == 97){//重新登录
                        // Missing stored credentials default to empty strings and are passed on as
                        // they are.
                        String no = PreferencesUtils.getString(MainActivity.this,"cardno","");
                        String pwd = PreferencesUtils.getString(MainActivity.this,"cardpwd","");
                        HelpInfo.tosumbitData(MainActivity.this,2,no,pwd);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // Any request failure only shows a toast; no retry is made.
                ToastUtil.showShort(MainActivity.this, "网络异常，请稍后尝试");
            }
        });
    }

    /**
     * Builds a non-cancelable upgrade prompt showing dm. The positive button opens link with an
     * ACTION_VIEW intent. The negative button ends the whole process when tag is "1" and takes no
     * further action here for any other tag.
     */
    protected void updatadialog(String dm, final String link,final String tag) {
        new AlertDialog(this).builder().setTitle("检测到新版本")
                .setCancelable(false)
                .setMsg(dm)
                .setPositiveButton("前往下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(link);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(tag))//强制更新
                    System.exit(0);
            }
        }).show();
    }

    /**
     * Clears stored login data through PreferencesUtils, then has MyApplication close the
     * activities it tracks.
     */
    private void logoutp2pWangyi() {
        PreferencesUtils.lognOut(MainActivity.this);
        MyApplication.getInstance().exitAllActivity();
    }

    /**
     * Writes nothing to outState and skips the super call, so no view or fragment state is saved
     * for a later restore.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 存放MyTouchListener接口的集合
     */
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MainActivity.MyTouchListener>();

    /**
     * 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
     *
     * @param listener
     */
    public void registerMyTouchListener(MyTouchListener listener) {
        // ArrayList allows duplicates, so a listener registered twice is called twice per event,
        // and one remove drops only one copy.
        myTouchListeners.add(listener);
    }

    /**
     * 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
     *
     * @param listener
     */
    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    /**
     * 分发触摸事件给所有注册了MyTouchListener的接口
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees the event before normal dispatch; its boolean result is ignored, so
        // it cannot stop the event from reaching the views.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 声明一个自定义的接口MyTouchListener
     */
    public interface MyTouchListener {
        public boolean onTouchEvent(MotionEvent ev);
    }
}
