package com.baidu.location;

/** Stand-in for the Baidu location SDK (com.baidu.location), which can't be had: receives a location fix. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
