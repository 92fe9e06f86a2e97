package com.taobao.applink.callback;

import android.content.Context;

import com.taobao.applink.request.core.AppLinkRequest;

/** Stand-in for the Taobao AppLink SDK (com.taobao.applink): what a callback bound to a request does. */
public abstract class BaseCallback {
    protected AppLinkRequest request;

    public abstract void checkListener(Context context);

    public abstract void authorize();

    public abstract void onError(Exception e);

    public abstract void bindRequest(Context context, AppLinkRequest request);
}
