package com.lljjcoder.citywheel;

/** Stand-in for CityPicker (com.lljjcoder), which no registry serves: the picker's settings; only the default (province, city, district) exists. */
public class CityConfig {

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
