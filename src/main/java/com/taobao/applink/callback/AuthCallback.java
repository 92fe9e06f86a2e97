/*
 * Holds an auth listener and a type string, and on authorize runs an auth request of that type
 * through the listener. Binding to a request swaps the listener for a wrapper around this callback
 * and that request, so a later authorize reports through the wrapper.
 */
package com.taobao.applink.callback;

import android.content.Context;

import com.taobao.applink.auth.AuthRequest;
import com.taobao.applink.auth.TBAppLinkAuthListener;
import com.taobao.applink.request.core.AppLinkRequest;

public class AuthCallback extends BaseCallback {

    public TBAppLinkAuthListener listener;
    public String type;


    public AuthCallback(TBAppLinkAuthListener listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void checkListener(Context context) {
        if (listener == null) {
        }
    }

    @Override
    public void authorize() {
        // With no listener from construction or binding, nothing is requested.
        if (listener == null) {
            return;
        }
        AuthRequest request = new AuthRequest(listener);
        request.execute(type);
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void bindRequest(Context context, AppLinkRequest aRequest) {
        // A null context or request leaves both the request and the listener unchanged.
        if (context == null || aRequest == null) {
            return;
        }
        TBAppLinkAuthListener callback = new AuthRequestCallback(this, aRequest);
        this.request = aRequest;
        this.listener = callback;
    }
}
