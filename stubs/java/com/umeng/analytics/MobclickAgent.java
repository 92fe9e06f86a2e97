package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics (com.umeng.analytics), which can't be had: page visits are not recorded. */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
