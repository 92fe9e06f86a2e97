package com.synerel.housekeeper.ymtx.bean;

public class OilPayEntity {

    private int result;
    private String msg;
    private String mweb_url;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getMweb_url() {
        return mweb_url;
    }
}
