package com.synerel.housekeeper.ymtx.bean;

/**
 * EventBus 消息：type 4 地址变了，5 刷新用户信息，6 搜索历史词，7 乘客已添加，11 订单变了，111 地址数据
 */
public class MessageEvent {

    private String message;
    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
