package com.taobao.applink.auth;

/** Stand-in for the Taobao AppLink SDK (com.taobao.applink): hears how a Taobao authorisation ended. */
public interface TBAppLinkAuthListener {
    void onFailure();
}
