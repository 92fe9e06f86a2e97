package com.taobao.applink.request.core;

/** Stand-in for the Taobao AppLink SDK (com.taobao.applink): a request to the Taobao app (held, never sent). */
public class AppLinkRequest {
}
