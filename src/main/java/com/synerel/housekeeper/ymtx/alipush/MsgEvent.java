package com.synerel.housekeeper.ymtx.alipush;

/**
 * EventBus：收到推送消息，聊天页重新拉取消息
 */
public class MsgEvent {
}
