/*
 * Holds one message string, set in the constructor and never changed afterwards.
 */
package com.synerel.housekeeper.ymtx.chat.models;

public class MyMessage{

    // 文字消息的内容，图片消息为本地图片路径
    private String text;

    public MyMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
