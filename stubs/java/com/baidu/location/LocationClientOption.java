package com.baidu.location;

/** Stand-in for the Baidu location SDK (com.baidu.location), which can't be had: what a fix should hold. */
public class LocationClientOption {
    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
