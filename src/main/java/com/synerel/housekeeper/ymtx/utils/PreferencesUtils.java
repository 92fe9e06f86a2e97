package com.synerel.housekeeper.ymtx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：登录状态（Logged、FIRST_LOGIN）、ssid、uid、cardno、cardpwd 等都存在这里
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "ymtx";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * 没有存过时返回 ""（调用处直接拼进 url）
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    /**
     * 退出登录：清掉登录状态和会话信息（FIRST_LOGIN 保留，不再显示引导页）
     */
    public static void lognOut(Context context) {
        getSp(context).edit().remove("Logged").remove("ssid").remove("uid")
                .remove("cardno").remove("cardpwd").commit();
    }
}
