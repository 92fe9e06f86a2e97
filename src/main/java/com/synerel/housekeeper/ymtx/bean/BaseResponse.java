package com.synerel.housekeeper.ymtx.bean;

public class BaseResponse {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
