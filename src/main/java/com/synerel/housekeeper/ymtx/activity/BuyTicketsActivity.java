/*
 * Train ticket search form with two city labels, a button that slides the labels past each other
 * to swap departure and arrival, a date row, and a search button. The search button opens
 * SearchTicketsListActivity with the date and both cities. Cities come back from
 * CityPickerActivity and the date from DatePickerActivity, routed through onActivityResult by
 * three request codes. The chosen date is shared through the "date" preference: it is cleared when
 * views are set up and on destroy, set to tomorrow in onResume when empty, and read on search. The
 * swap animators are built once, on the first window focus, from the labels' measured positions,
 * so btn needs that focus event to have happened first.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.DateUtil;
import com.synerel.housekeeper.ymtx.utils.Logger;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;

public class BuyTicketsActivity extends BaseActivity {

    /**
     * Request codes that tell onActivityResult which picker replied: departure city, arrival city
     * or date.
     */
    private final int left_REQUEST_CODE = 1;
    private final int right_REQUEST_CODE = 2 ;
    private final int date_REQUEST_CODE = 3 ;
    /**
     * After each completed swap, refers to whichever label is then on the left, that is, the
     * departure city.
     */
    private TextView leftCityTextView;
    private TextView rightCityTextView;
    private Button mBtn;
    private ValueAnimator startCityAnimation;
    private ValueAnimator endCityAnimator;
    /**
     * Window x coordinates of the two labels, measured once on first focus and used as fixed start
     * points by both animators.
     */
    private int startX;
    private int endX;
    private Intent intent;
    private Button button_search;
    private TextView textview_time;
    private LinearLayout li_par;
    private RelativeLayout re_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_tickets);
        setTitleShow("火车票");
    }
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        leftCityTextView = (TextView) findViewById(R.id.left_tv);
        rightCityTextView = (TextView) findViewById(R.id.right_tv);
        textview_time = (TextView) findViewById(R.id.textview_time);
        mBtn = (Button) findViewById(R.id.btn);
        button_search = (Button) findViewById(R.id.button_search);
        li_par = (LinearLayout) findViewById(R.id.li_par);
        re_time = (RelativeLayout) findViewById(R.id.re_time);

        // Clears any date left from an earlier visit so onResume falls back to tomorrow; the label
        // starts as tomorrow with a (明天) suffix.
        PreferencesUtils.putString(this,"date","");
        textview_time.setText(DateUtil.getNDayTime(1)+"  (明天)");

        leftCityTextView.setOnClickListener(this);
        rightCityTextView.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        button_search.setOnClickListener(this);
        re_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_tv://对调过后两个 id 也换了边：按点的是左边（出发）还是右边（到达）来选
            case R.id.right_tv:
                intent = new Intent(this, CityPickerActivity.class);
                startActivityForResult(intent, v == leftCityTextView ? left_REQUEST_CODE : right_REQUEST_CODE);
                break;
            case R.id.btn:
                // Both animators exist only after the first onWindowFocusChanged. They run
                // together for 500 ms, and the labels trade references when endCityAnimator ends.
                startCityAnimation.start();
                endCityAnimator.start();
                break;
            case R.id.button_search://查询
                Intent intent_search = new Intent(this,SearchTicketsListActivity.class);
                // Search reads the "date" preference, not the label text, and falls back to
                // tomorrow when it is empty; a date received in onActivityResult only changes the
                // label.
                if(TextUtils.isEmpty(PreferencesUtils.getString(this,"date"))){
                    intent_search.putExtra("date",DateUtil.getNDayTime(1));
                }else{
                    intent_search.putExtra("date",PreferencesUtils.getString(this,"date"));
                }
                // After a completed swap these references follow screen position, so fcity is
                // whichever label is on the left at that moment.
                intent_search.putExtra("fcity",leftCityTextView.getText().toString());
                intent_search.putExtra("tcity",rightCityTextView.getText().toString());
                startActivity(intent_search);
                break;
            case R.id.re_time://时间
                Intent intent = new Intent(this, DatePickerActivity.class);
                startActivityForResult(intent, date_REQUEST_CODE);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. On RESULT_OK the extras bundle is read without a null
        // check, and an empty value keeps the old text.
        if(resultCode== RESULT_OK){
            switch (requestCode){
             case left_REQUEST_CODE:
                    String city = data.getExtras().getString("city");
                    if (!TextUtils.isEmpty(city)) {
                        leftCityTextView.setText(city);
                    }
                    break;
            case right_REQUEST_CODE:
                    String city1 = data.getExtras().getString("city");
                    if (!TextUtils.isEmpty(city1)) {
                        rightCityTextView.setText(city1);
                    }
                    break;
                case date_REQUEST_CODE:
                    String date = data.getExtras().getString("date");
                    if (!TextUtils.isEmpty(date)) {
                        textview_time.setText(date);
                    }
                    break;
            }
        }
    }
    /**
     * Only x is kept; getLocationInWindow reports it relative to the window, not to the parent
     * layout.
     */
    private void getLocation() {
        int[] location1 = new int[2];
        leftCityTextView.getLocationInWindow(location1); //获取在当前窗口内的绝对坐标
        int[] location2 = new int[2];
        rightCityTextView.getLocationInWindow(location2);//获取在当前窗口内的绝对坐标

        startX = location1[0];
        endX = location2[0];
}
    /**
     * getPaddingStart needs API 17, which the annotation declares.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 坐标和动画只按第一次的布局取（之后的焦点变化可能在对调中或对调后）
        if (startCityAnimation != null) {
            return;
        }
        // 获取坐标
        getLocation();
        // 初始化动画
        final int width_left = leftCityTextView.getWidth();
        // The parent's left edge and start padding are subtracted from the window coordinates when
        // each label's end position is computed.
        int lw = li_par.getLeft();
        int paddingStart = li_par.getPaddingStart();
        // Offset that takes the left label to endX - lw - paddingStart. For example, startX 40,
        // endX 300, lw 0 and padding 16 give 244, so its final left edge is 284.
        final int value =  endX - startX -lw-paddingStart;
        startCityAnimation = ValueAnimator.ofInt(0,value).setDuration(500);
        startCityAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                // layout() places the view directly without a measure pass, and both labels use
                // the left label's width throughout.
                leftCityTextView.layout(startX + v, leftCityTextView.getTop(),
                        startX + v + width_left, leftCityTextView.getBottom());
                Log.d("cdy", startX +  v + " cdy----------  " + (startX + v + width_left));
            }
        });

        // Offset that takes the right label to startX - lw - paddingStart; with the same numbers
        // it is 276, so its final left edge is 24.
        final int v = endX - startX + lw+paddingStart ;
        endCityAnimator = ValueAnimator.ofInt(0,v ).setDuration(500);
        endCityAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                rightCityTextView.layout(endX - v, rightCityTextView.getTop(),
                        endX + width_left - v, rightCityTextView.getBottom());
                Log.d("cdy", endX - v + " +++++++  " + (endX +  width_left - v));
            }
        });
        // Only the right label's animator carries the end listener; both animators start from the
        // same click with equal durations, so its end marks the swap.
        endCityAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Swapping the references keeps leftCityTextView on the view now at the left,
                // which the click dispatch and search rely on; each gravity is reset to match the
                // label's new side.
                TextView tempTextView = leftCityTextView;
                leftCityTextView = rightCityTextView;
                rightCityTextView = tempTextView;
                leftCityTextView.setGravity(Gravity.LEFT);
                rightCityTextView.setGravity(Gravity.RIGHT);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("cdy","onDestroy");
        // Clears the shared date so the next visit starts from tomorrow again.
        PreferencesUtils.putString(this,"date","");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("cdy","onResume");
        // Shows a stored date when there is one; otherwise it stores tomorrow, so later reads find
        // a value while the label keeps its initial text.
        if(!TextUtils.isEmpty(PreferencesUtils.getString(this,"date"))){
            String date = PreferencesUtils.getString(this,"date");
            textview_time.setText(date);
        }else{
            PreferencesUtils.putString(this,"date",DateUtil.getNDayTime(1));
        }
    }
}
