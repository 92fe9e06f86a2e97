package com.synerel.housekeeper.ymtx.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用 Bundle 传 HashMap
 */
public class SerializableMap implements Serializable {

    private HashMap<String, String> map;

    public HashMap<String, String> getHashMap() {
        return map;
    }

    public void setHashMap(HashMap<String, String> map) {
        this.map = map;
    }
}
