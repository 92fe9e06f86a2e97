package com.taobao.applink.auth;

/**
 * Stand-in for the Taobao AppLink SDK (com.taobao.applink): asks the Taobao app for an authorisation.
 * The Taobao app can't be had, so it answers as when it isn't installed.
 */
public class AuthRequest {
    private final TBAppLinkAuthListener listener;

    public AuthRequest(TBAppLinkAuthListener listener) {
        this.listener = listener;
    }

    public void execute(String type) {
        listener.onFailure();
    }
}
