/*
 * Drives a countdown shown on a TextView. When type is 1, each tick writes the remaining time as
 * minutes and seconds after a 倒计时: prefix, and the view is hidden when the countdown ends.
 */
package com.synerel.housekeeper.ymtx.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MyCountDownTimer extends CountDownTimer {
    private int type;// 时间控件类型：1为倒计时
    private TextView tv;
    public MyCountDownTimer(long millisInFuture, long countDownInterval, int type, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.type = type;
        this.tv = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //时间格式拼接
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter=new SimpleDateFormat("mm:ss");
        // GMT makes the formatter treat the milliseconds as a plain duration: 65000 ms becomes
        // 01:05. From an hour up, only the minutes within the hour show, so 3,661,000 ms becomes
        // 01:01.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String formatStr=formatter.format(millisUntilFinished);

        Log.d("cdy", formatStr);

        // For any other type value, a tick only logs the formatted time.
        switch (type) {
            case 1: // 倒计时
                tv.setText("倒计时:"+formatStr);
                break;
        }
    }

    @Override
    public void onFinish() {
        tv.setVisibility(View.GONE);
    }
}
