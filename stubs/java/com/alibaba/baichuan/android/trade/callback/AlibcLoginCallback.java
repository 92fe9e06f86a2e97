package com.alibaba.baichuan.android.trade.callback;

/** Stand-in for Alibaba Baichuan (com.alibaba.baichuan), which can't be had: the answer to a Taobao sign-in. */
public interface AlibcLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
