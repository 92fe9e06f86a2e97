/*
 * Gson-mapped model of a chat message listing. The top-level object carries a numeric result code,
 * a message, the service name, a record total and int counters, and holds a list of ListBean
 * messages. Each ListBean may embed one GoodsinfoBean with item details. Every class here only
 * stores and returns values through paired getters and setters, with no validation, parsing or
 * defaulting of its own. Gson binds by field name, so each field name is also the key it reads,
 * except newX, which is bound to "new".
 */
package com.synerel.housekeeper.ymtx.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with null strings, a
 * null list and zero ints until setters or a deserializer fill them.
 */
public class ChatNewsEntity {

    /**
     * 服务商名称
     */
    private String servicename;

    /**
     * Returns the stored name unchanged, or null when nothing has set it.
     */
    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    /**
     * 代表聊天记录条数
     */
    private String total;

    /**
     * Returns the count as raw text exactly as stored. This class never parses it, so a caller
     * needing a number must convert it and handle null or non-numeric text itself.
     */
    public String getTotal() {
        return total;
    }

    /**
     * Accepts any string, including null or an empty one, without checking that it is numeric.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Unlike total, these three counters are ints. When their keys are absent they keep Java's
     * default of 0, which reads the same as an explicit 0.
     */
    private int eachNums;
    private int allpages;
    private int result;
    private String msg;
    /**
     * This top-level head is separate from ListBean's own head field, and setting one never
     * changes the other.
     */
    private String head;

    /**
     * Null, not an empty list, when it has never been set, so iterating it without a null check
     * throws NullPointerException.
     */
    private List<ListBean> list;

    public int getEachNums() {
        return eachNums;
    }

    public void setEachNums(int eachNums) {
        this.eachNums = eachNums;
    }

    public int getAllpages() {
        return allpages;
    }

    public void setAllpages(int allpages) {
        this.allpages = allpages;
    }

    /**
     * Returns the raw code; this class attaches no meaning to any particular value.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    /**
     * Returns the stored list reference itself, so changes made through the returned list alter
     * this object's contents.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later edits to that list show through
     * getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One message entry in list. It is static, so it can be created without an enclosing
     * ChatNewsEntity. Its name, head, msg and timeline fields are independent of any same-named
     * fields on the outer object.
     */
    public static class ListBean {
        private String name;
        private String head;
        /**
         * id, adminid and uid are Strings, so comparing them needs equals rather than ==, and
         * numeric ordering needs conversion first.
         */
        private String id;
        private String adminid;
        private String uid;
        private String cate;
        private String msg;
        /**
         * timeline is kept as a String, and no date or number parsing is applied to it here.
         */
        private String timeline;
        /**
         * read is a String rather than a boolean, so whatever text arrives is stored unchanged and
         * must be compared as text.
         */
        private String read;
        private String pv;
        private String msgtype;

        /**
         * Null when an entry carries no nested goods object. Reading its fields without a null
         * check would throw NullPointerException.
         */
        private GoodsinfoBean goodsinfo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdminid() {
            return adminid;
        }

        public void setAdminid(String adminid) {
            this.adminid = adminid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTimeline() {
            return timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public String getRead() {
            return read;
        }

        public void setRead(String read) {
            this.read = read;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        /**
         * msgtype is kept as text, and nothing in this class links its value to whether goodsinfo
         * is present.
         */
        public String getMsgtype() {
            return msgtype;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }

        public GoodsinfoBean getGoodsinfo() {
            return goodsinfo;
        }

        /**
         * Stores the given object by reference. Passing null removes the goods details from this
         * entry.
         */
        public void setGoodsinfo(GoodsinfoBean goodsinfo) {
            this.goodsinfo = goodsinfo;
        }

        /**
         * Nested item details. Every field of this class is a String, including prices, counts and
         * times, so none can be used in arithmetic or numeric comparison without conversion, and
         * no value is range-checked here.
         */
        public static class GoodsinfoBean {
            private String goodsid;
            private String shopid;
            private String name;
            private String namebk;
            private String cate;
            private String status;
            private String pic;
            private String appicon;
            private String appindexicon;
            private String apppic;
            private String video;
            /**
             * piclist is a single String, not a List, and this class does no splitting of it.
             */
            private String piclist;
            private String link;
            private String des;
            private String tags;
            private String noticemsg;
            private String info;
            private String picintro;
            private String timeline;
            /**
             * price and bprice stay as text, which keeps the exact characters that were sent but
             * leaves parsing and null handling to whoever reads them.
             */
            private String price;
            private String bprice;
            private String nums;
            private String totals;
            private String pv;
            private String sorts;
            private String rec;
            private String sale;
            private String act;
            /**
             * The annotation makes Gson read the key "new" into this field, because new cannot be
             * a Java identifier. Renaming the field keeps that binding; removing the annotation
             * would make Gson look for "newX" instead and leave "new" unread.
             */
            @SerializedName("new")
            private String newX;
            private String go;
            /**
             * Gson matches underscored names such as g_stime literally, so changing these fields
             * to another naming style would stop them binding to their keys.
             */
            private String g_stime;
            private String g_etime;
            private String clonggoodsid;
            private String pt_price;
            private String pt_num;
            private String pt_time;
            private String pt_stime;
            private String pt_etime;
            private String pj_1;
            private String pj_2;
            private String pj_3;
            private String pj_4;
            private String bkmsg;
            private String times_month;
            private String times_day;
            private String xcxurl;
            private String appurl;
            private String appid;
            private String iosv;
            private String autocoupon;
            private String moreicon;

            /**
             * Like every accessor in this class, it returns the raw field with no fallback for
             * null.
             */
            public String getGoodsid() {
                return goodsid;
            }

            public void setGoodsid(String goodsid) {
                this.goodsid = goodsid;
            }

            public String getShopid() {
                return shopid;
            }

            public void setShopid(String shopid) {
                this.shopid = shopid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNamebk() {
                return namebk;
            }

            public void setNamebk(String namebk) {
                this.namebk = namebk;
            }

            public String getCate() {
                return cate;
            }

            public void setCate(String cate) {
                this.cate = cate;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getAppicon() {
                return appicon;
            }

            public void setAppicon(String appicon) {
                this.appicon = appicon;
            }

            public String getAppindexicon() {
                return appindexicon;
            }

            public void setAppindexicon(String appindexicon) {
                this.appindexicon = appindexicon;
            }

            public String getApppic() {
                return apppic;
            }

            public void setApppic(String apppic) {
                this.apppic = apppic;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getPiclist() {
                return piclist;
            }

            public void setPiclist(String piclist) {
                this.piclist = piclist;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public String getNoticemsg() {
                return noticemsg;
            }

            public void setNoticemsg(String noticemsg) {
                this.noticemsg = noticemsg;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getPicintro() {
                return picintro;
            }

            public void setPicintro(String picintro) {
                this.picintro = picintro;
            }

            public String getTimeline() {
                return timeline;
            }

            public void setTimeline(String timeline) {
                this.timeline = timeline;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getBprice() {
                return bprice;
            }

            public void setBprice(String bprice) {
                this.bprice = bprice;
            }

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            public String getTotals() {
                return totals;
            }

            public void setTotals(String totals) {
                this.totals = totals;
            }

            public String getPv() {
                return pv;
            }

            public void setPv(String pv) {
                this.pv = pv;
            }

            public String getSorts() {
                return sorts;
            }

            public void setSorts(String sorts) {
                this.sorts = sorts;
            }

            public String getRec() {
                return rec;
            }

            public void setRec(String rec) {
                this.rec = rec;
            }

            public String getSale() {
                return sale;
            }

            public void setSale(String sale) {
                this.sale = sale;
            }

            public String getAct() {
                return act;
            }

            public void setAct(String act) {
                this.act = act;
            }

            /**
             * The accessor follows the field name newX rather than the key, so code building these
             * objects by hand must call setNewX.
             */
            public String getNewX() {
                return newX;
            }

            public void setNewX(String newX) {
                this.newX = newX;
            }

            public String getGo() {
                return go;
            }

            public void setGo(String go) {
                this.go = go;
            }

            public String getG_stime() {
                return g_stime;
            }

            public void setG_stime(String g_stime) {
                this.g_stime = g_stime;
            }

            public String getG_etime() {
                return g_etime;
            }

            public void setG_etime(String g_etime) {
                this.g_etime = g_etime;
            }

            public String getClonggoodsid() {
                return clonggoodsid;
            }

            public void setClonggoodsid(String clonggoodsid) {
                this.clonggoodsid = clonggoodsid;
            }

            public String getPt_price() {
                return pt_price;
            }

            public void setPt_price(String pt_price) {
                this.pt_price = pt_price;
            }

            public String getPt_num() {
                return pt_num;
            }

            public void setPt_num(String pt_num) {
                this.pt_num = pt_num;
            }

            public String getPt_time() {
                return pt_time;
            }

            public void setPt_time(String pt_time) {
                this.pt_time = pt_time;
            }

            public String getPt_stime() {
                return pt_stime;
            }

            public void setPt_stime(String pt_stime) {
                this.pt_stime = pt_stime;
            }

            public String getPt_etime() {
                return pt_etime;
            }

            public void setPt_etime(String pt_etime) {
                this.pt_etime = pt_etime;
            }

            /**
             * pj_1 through pj_4 are four independent String fields, not an array, so each one is
             * read and written through its own accessor.
             */
            public String getPj_1() {
                return pj_1;
            }

            public void setPj_1(String pj_1) {
                this.pj_1 = pj_1;
            }

            public String getPj_2() {
                return pj_2;
            }

            public void setPj_2(String pj_2) {
                this.pj_2 = pj_2;
            }

            public String getPj_3() {
                return pj_3;
            }

            public void setPj_3(String pj_3) {
                this.pj_3 = pj_3;
            }

            public String getPj_4() {
                return pj_4;
            }

            public void setPj_4(String pj_4) {
                this.pj_4 = pj_4;
            }

            public String getBkmsg() {
                return bkmsg;
            }

            public void setBkmsg(String bkmsg) {
                this.bkmsg = bkmsg;
            }

            /**
             * times_month and times_day are held as text, and no conversion happens here.
             */
            public String getTimes_month() {
                return times_month;
            }

            public void setTimes_month(String times_month) {
                this.times_month = times_month;
            }

            public String getTimes_day() {
                return times_day;
            }

            public void setTimes_day(String times_day) {
                this.times_day = times_day;
            }

            public String getXcxurl() {
                return xcxurl;
            }

            public void setXcxurl(String xcxurl) {
                this.xcxurl = xcxurl;
            }

            public String getAppurl() {
                return appurl;
            }

            public void setAppurl(String appurl) {
                this.appurl = appurl;
            }

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getIosv() {
                return iosv;
            }

            public void setIosv(String iosv) {
                this.iosv = iosv;
            }

            public String getAutocoupon() {
                return autocoupon;
            }

            public void setAutocoupon(String autocoupon) {
                this.autocoupon = autocoupon;
            }

            public String getMoreicon() {
                return moreicon;
            }

            public void setMoreicon(String moreicon) {
                this.moreicon = moreicon;
            }
        }
    }
}
