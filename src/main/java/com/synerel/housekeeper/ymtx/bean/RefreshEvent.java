package com.synerel.housekeeper.ymtx.bean;

/**
 * EventBus 刷新：type 1 油站页重新定位，2 附近商家（message 为 "lat,lng"），3 生活页
 */
public class RefreshEvent {

    private int type;
    private String message;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public RefreshEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
