package com.lljjcoder.bean;

/** Stand-in for CityPicker (com.lljjcoder), which no registry serves: a picked city. */
public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
