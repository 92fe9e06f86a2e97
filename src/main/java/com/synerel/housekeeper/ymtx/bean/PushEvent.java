package com.synerel.housekeeper.ymtx.bean;

/**
 * EventBus：微信授权返回的 code
 */
public class PushEvent {

    private String code;

    public PushEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
