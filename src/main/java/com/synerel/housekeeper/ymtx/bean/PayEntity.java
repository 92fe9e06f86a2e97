package com.synerel.housekeeper.ymtx.bean;

public class PayEntity {

    private int result;
    private String msg;
    private String url;
    private OrderBean order;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public OrderBean getOrder() {
        return order;
    }

    public static class OrderBean {

        private String appid;
        private String sellerid;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getSellerid() {
            return sellerid;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
