/*
 * Holds one item record as ten String fields with matching setters and getters. Nothing is parsed,
 * validated or derived, and a new instance has every field null until it is set.
 */
package com.synerel.housekeeper.ymtx.bean;

public class ComplexItemEntity {

    private String msg;
    private String cate;
    private String uid;
    private String msgdate;
    private String top;
    /**
     * timeline, msgdate and top are kept as text, so no ordering or date handling is done by this
     * class.
     */
    private String timeline;
    private String shopid;
    /**
     * id, uid and shopid are Strings, so compare them with equals, not ==.
     */
    private String id;
    private String tag;
    private String title;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMsgdate(String msgdate) {
        this.msgdate = msgdate;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public String getCate() {
        return cate;
    }

    public String getUid() {
        return uid;
    }

    public String getMsgdate() {
        return msgdate;
    }

    public String getTop() {
        return top;
    }

    public String getTimeline() {
        return timeline;
    }

    public String getShopid() {
        return shopid;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
