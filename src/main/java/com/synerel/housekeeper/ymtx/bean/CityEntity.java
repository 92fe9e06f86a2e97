/*
 * City entry for the indexablerv list. It stores city data as strings and, through
 * IndexableEntity, exposes the city name as the text the list indexes by.
 */
package com.synerel.housekeeper.ymtx.bean;

import me.yokeyword.indexablerv.IndexableEntity;

public class CityEntity implements IndexableEntity {

    private String city;
    private String id;
    private String TeleCode;
    private String abc;
    private String py;
    private String stationName;
    private String spy;
    private String ishot;
    public void setAbc(String abc) {
        this.abc = abc;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTeleCode(String TeleCode) {
        this.TeleCode = TeleCode;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSpy(String spy) {
        this.spy = spy;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }

    public String getAbc() {
        return abc;
    }

    public String getCity() {
        return city;
    }

    public String getTeleCode() {
        return TeleCode;
    }

    public String getPy() {
        return py;
    }

    public String getStationName() {
        return stationName;
    }

    public String getId() {
        return id;
    }

    public String getSpy() {
        return spy;
    }

    public String getIshot() {
        return ishot;
    }

    /**
     * The library reads this value to sort the entry and group it under an index, so the value in
     * city decides where the row appears.
     */
    @Override
    public String getFieldIndexBy() {
        return city;
    }

    /**
     * Writes straight into city, so any value the library passes here replaces the name that
     * getCity returns.
     */
    @Override
    public void setFieldIndexBy(String indexField) {
        this.city = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }
}
