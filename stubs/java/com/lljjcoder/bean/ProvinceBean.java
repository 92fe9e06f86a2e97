package com.lljjcoder.bean;

/** Stand-in for CityPicker (com.lljjcoder), which no registry serves: a picked province. */
public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
