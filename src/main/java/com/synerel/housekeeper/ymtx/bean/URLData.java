package com.synerel.housekeeper.ymtx.bean;

/**
 * 接口描述：res/xml/url.xml 中的一个 Node
 */
public class URLData {
    private String key;
    private String netType;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
