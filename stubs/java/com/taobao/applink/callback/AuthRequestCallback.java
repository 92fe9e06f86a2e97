package com.taobao.applink.callback;

import com.taobao.applink.auth.TBAppLinkAuthListener;
import com.taobao.applink.request.core.AppLinkRequest;

/** Stand-in for the Taobao AppLink SDK (com.taobao.applink): passes a failed authorisation on to its callback. */
public class AuthRequestCallback implements TBAppLinkAuthListener {
    private final BaseCallback callback;

    public AuthRequestCallback(BaseCallback callback, AppLinkRequest request) {
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        callback.onError(new Exception("Taobao authorisation failed"));
    }
}
