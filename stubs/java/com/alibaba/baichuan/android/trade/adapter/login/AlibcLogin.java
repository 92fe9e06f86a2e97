package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

/**
 * Stand-in for Alibaba Baichuan (com.alibaba.baichuan), which can't be had: the Taobao sign-in service is not
 * there, so a sign-in always answers "not logged in".
 */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(Activity activity, final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(-1, "未登录：淘宝登录服务不可用"));
    }
}
