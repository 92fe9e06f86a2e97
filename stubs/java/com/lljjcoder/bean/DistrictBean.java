package com.lljjcoder.bean;

/** Stand-in for CityPicker (com.lljjcoder), which no registry serves: a picked district. */
public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
