package com.synerel.housekeeper.ymtx.bean;

/**
 * EventBus：微信支付结果
 */
public class PayResultEvent {
}
