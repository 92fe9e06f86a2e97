/*
 * Holds one response as plain mutable data: an int result, an int nums, a list of ListBean entries
 * and a list of BannerlistBean entries, where ListBean nests a LabelMapBean and a PriceinfoBean.
 * No member computes, checks or converts anything. Each getter returns exactly what its setter, or
 * a binder writing the fields, last stored. Lists and nested beans are passed by reference, so a
 * caller that changes a returned list changes this object. Fields never set keep Java defaults:
 * null for objects and strings, 0 for numbers and false for booleans.
 */
package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor and
 * start with every field at its default until a setter or binder fills it.
 */
public class HomeOilEntity {

    /**
     * result is a primitive int, so a missing value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int result;
    /**
     * nums is stored separately from list, and nothing keeps the two in step, so a three-entry
     * list with nums set to 5 is kept exactly as given.
     */
    private int nums;
    /**
     * Null until set, so code that loops over getList() must check for null first; a null list and
     * an empty list stay distinct here.
     */
    private List<ListBean> list;
    /**
     * Entries keep the order they were set in, with no sorting and no removal of duplicates, so
     * two banners with the same id are both kept.
     */
    private List<BannerlistBean> bannerlist;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * entity.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Same as getList(): the live list comes back, or null if setBannerlist was never called.
     */
    public List<BannerlistBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerlistBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    /**
     * One entry of list, mixing strings, ints, doubles and booleans. Most number-like values, such
     * as price1 to price5 and the gap prices, are held as strings, so any arithmetic must parse
     * them first, and that parse fails on null or non-numeric text.
     */
    public static class ListBean {
        /**
         * Both boolean flags default to false, so an unset flag reads the same as a false one.
         */
        private boolean collectionActivityFlag;
        private boolean activityFlag;
        /**
         * priceinfo has its own price1, price2 and price3 apart from this class's fields of the
         * same names; nothing copies values between the two sets, and priceinfo is null until set.
         */
        private PriceinfoBean priceinfo;
        private String price5;
        private String gasId;
        private String gasName;
        private String gasLogoSmall;
        private String gapOfficialPrice;
        private String gapGunPrice;
        private String priceYfq;
        private String oilNo;
        /**
         * labelList and labelNewList stay raw strings even though labelMap holds structured lists;
         * nothing here parses one into the other.
         */
        private String labelList;
        private String labelNewList;
        private LabelMapBean labelMap;
        private String displayList;
        /**
         * marketFlag, nationalFlag, payAllowFlag, invoiceFlag and vipGasFlag are ints, not
         * booleans, so any int is accepted; nothing limits them to 0 or 1.
         */
        private int marketFlag;
        private int nationalFlag;
        private int payAllowFlag;
        /**
         * The remark is a separate string and is not tied to payAllowFlag by any code here, so
         * either can be set without the other.
         */
        private String payAllowFlagRemark;
        private String price1;
        private String adList;
        private String toAuthType;
        private String navurl;
        private String jumpurl;
        /**
         * distance, longitude and latitude default to 0.0, which is also a real coordinate, so a
         * caller cannot tell an unset position from an actual zero by the value alone.
         */
        private double distance;
        private String gasAddress;
        private int gasOrderNum;
        private double gasAddressLongitude;
        private double gasAddressLatitude;
        private String priceActivity;
        private int invoiceFlag;
        /**
         * isGunPrice is a String despite its is- prefix, so its accessor is getIsGunPrice() and it
         * holds text, not a boolean.
         */
        private String isGunPrice;
        private String gapOfficialPriceCzb;
        private String gapOfficialPriceVip;
        private int vipGasFlag;
        /**
         * As a boolean, memberFlag follows the bean rule of an is-accessor, isMemberFlag(), rather
         * than a get-accessor.
         */
        private boolean memberFlag;
        private String price2;
        private String price3;
        private String price4;
        private String price4Status;
        /**
         * price2BigDecimal is a double, so it carries binary floating-point rounding: for example
         * 0.1 + 0.2 evaluates to 0.30000000000000004. It is kept apart from the string price2, and
         * neither field updates the other.
         */
        private double price2BigDecimal;

        public String getNavurl() {
            return navurl;
        }

        public void setNavurl(String navurl) {
            this.navurl = navurl;
        }

        public String getJumpurl() {
            return jumpurl;
        }

        public void setJumpurl(String jumpurl) {
            this.jumpurl = jumpurl;
        }

        /**
         * This field is declared between methods, which has no effect in Java. As a List<?> its
         * elements can only be read as Object, and nothing but null can be added through this
         * reference.
         */
        private List<?> price2LableId;

        public String getGasId() {
            return gasId;
        }

        public void setGasId(String gasId) {
            this.gasId = gasId;
        }

        public String getGasName() {
            return gasName;
        }

        public void setGasName(String gasName) {
            this.gasName = gasName;
        }

        public String getGasLogoSmall() {
            return gasLogoSmall;
        }

        public void setGasLogoSmall(String gasLogoSmall) {
            this.gasLogoSmall = gasLogoSmall;
        }

        public String getGapOfficialPrice() {
            return gapOfficialPrice;
        }

        public void setGapOfficialPrice(String gapOfficialPrice) {
            this.gapOfficialPrice = gapOfficialPrice;
        }

        public String getGapGunPrice() {
            return gapGunPrice;
        }

        public void setGapGunPrice(String gapGunPrice) {
            this.gapGunPrice = gapGunPrice;
        }

        public String getPriceYfq() {
            return priceYfq;
        }

        public void setPriceYfq(String priceYfq) {
            this.priceYfq = priceYfq;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public String getGasAddress() {
            return gasAddress;
        }

        public void setGasAddress(String gasAddress) {
            this.gasAddress = gasAddress;
        }

        public int getGasOrderNum() {
            return gasOrderNum;
        }

        public void setGasOrderNum(int gasOrderNum) {
            this.gasOrderNum = gasOrderNum;
        }

        public double getGasAddressLongitude() {
            return gasAddressLongitude;
        }

        public void setGasAddressLongitude(double gasAddressLongitude) {
            this.gasAddressLongitude = gasAddressLongitude;
        }

        public double getGasAddressLatitude() {
            return gasAddressLatitude;
        }

        public void setGasAddressLatitude(double gasAddressLatitude) {
            this.gasAddressLatitude = gasAddressLatitude;
        }

        public String getOilNo() {
            return oilNo;
        }

        public void setOilNo(String oilNo) {
            this.oilNo = oilNo;
        }

        public String getLabelList() {
            return labelList;
        }

        public void setLabelList(String labelList) {
            this.labelList = labelList;
        }

        public String getLabelNewList() {
            return labelNewList;
        }

        public void setLabelNewList(String labelNewList) {
            this.labelNewList = labelNewList;
        }

        public LabelMapBean getLabelMap() {
            return labelMap;
        }

        public void setLabelMap(LabelMapBean labelMap) {
            this.labelMap = labelMap;
        }

        public String getDisplayList() {
            return displayList;
        }

        public void setDisplayList(String displayList) {
            this.displayList = displayList;
        }

        public String getPriceActivity() {
            return priceActivity;
        }

        public void setPriceActivity(String priceActivity) {
            this.priceActivity = priceActivity;
        }

        public int getInvoiceFlag() {
            return invoiceFlag;
        }

        public void setInvoiceFlag(int invoiceFlag) {
            this.invoiceFlag = invoiceFlag;
        }

        public int getMarketFlag() {
            return marketFlag;
        }

        public void setMarketFlag(int marketFlag) {
            this.marketFlag = marketFlag;
        }

        public int getNationalFlag() {
            return nationalFlag;
        }

        public void setNationalFlag(int nationalFlag) {
            this.nationalFlag = nationalFlag;
        }

        public int getPayAllowFlag() {
            return payAllowFlag;
        }

        public void setPayAllowFlag(int payAllowFlag) {
            this.payAllowFlag = payAllowFlag;
        }

        public String getPayAllowFlagRemark() {
            return payAllowFlagRemark;
        }

        public void setPayAllowFlagRemark(String payAllowFlagRemark) {
            this.payAllowFlagRemark = payAllowFlagRemark;
        }

        public String getIsGunPrice() {
            return isGunPrice;
        }

        public void setIsGunPrice(String isGunPrice) {
            this.isGunPrice = isGunPrice;
        }

        public String getGapOfficialPriceCzb() {
            return gapOfficialPriceCzb;
        }

        public void setGapOfficialPriceCzb(String gapOfficialPriceCzb) {
            this.gapOfficialPriceCzb = gapOfficialPriceCzb;
        }

        public String getGapOfficialPriceVip() {
            return gapOfficialPriceVip;
        }

        public void setGapOfficialPriceVip(String gapOfficialPriceVip) {
            this.gapOfficialPriceVip = gapOfficialPriceVip;
        }

        public int getVipGasFlag() {
            return vipGasFlag;
        }

        public void setVipGasFlag(int vipGasFlag) {
            this.vipGasFlag = vipGasFlag;
        }

        public boolean isMemberFlag() {
            return memberFlag;
        }

        public void setMemberFlag(boolean memberFlag) {
            this.memberFlag = memberFlag;
        }

        public String getPrice1() {
            return price1;
        }

        public void setPrice1(String price1) {
            this.price1 = price1;
        }

        public String getPrice2() {
            return price2;
        }

        public void setPrice2(String price2) {
            this.price2 = price2;
        }

        public String getPrice3() {
            return price3;
        }

        public void setPrice3(String price3) {
            this.price3 = price3;
        }

        public String getPrice4() {
            return price4;
        }

        public void setPrice4(String price4) {
            this.price4 = price4;
        }

        public String getPrice4Status() {
            return price4Status;
        }

        public void setPrice4Status(String price4Status) {
            this.price4Status = price4Status;
        }

        public String getPrice5() {
            return price5;
        }

        public void setPrice5(String price5) {
            this.price5 = price5;
        }

        public String getAdList() {
            return adList;
        }

        public void setAdList(String adList) {
            this.adList = adList;
        }

        public double getPrice2BigDecimal() {
            return price2BigDecimal;
        }

        public void setPrice2BigDecimal(double price2BigDecimal) {
            this.price2BigDecimal = price2BigDecimal;
        }

        public String getToAuthType() {
            return toAuthType;
        }

        public void setToAuthType(String toAuthType) {
            this.toAuthType = toAuthType;
        }

        public boolean isCollectionActivityFlag() {
            return collectionActivityFlag;
        }

        public void setCollectionActivityFlag(boolean collectionActivityFlag) {
            this.collectionActivityFlag = collectionActivityFlag;
        }

        public boolean isActivityFlag() {
            return activityFlag;
        }

        public void setActivityFlag(boolean activityFlag) {
            this.activityFlag = activityFlag;
        }

        public PriceinfoBean getPriceinfo() {
            return priceinfo;
        }

        public void setPriceinfo(PriceinfoBean priceinfo) {
            this.priceinfo = priceinfo;
        }

        /**
         * Returns the stored wildcard list unchanged, or null if it was never set.
         */
        public List<?> getPrice2LableId() {
            return price2LableId;
        }

        public void setPrice2LableId(List<?> price2LableId) {
            this.price2LableId = price2LableId;
        }

        /**
         * Holds two wildcard lists. Each is null until set, and elements come back typed only as
         * Object, so callers must cast them.
         */
        public static class LabelMapBean {
            private List<?> tabList1;
            private List<?> tabList2;

            public List<?> getTabList1() {
                return tabList1;
            }

            public void setTabList1(List<?> tabList1) {
                this.tabList1 = tabList1;
            }

            public List<?> getTabList2() {
                return tabList2;
            }

            public void setTabList2(List<?> tabList2) {
                this.tabList2 = tabList2;
            }
        }

        /**
         * Nested price data with a string price1, double price2 and price3 and a boolean bid. The
         * doubles default to 0.0 and bid to false when not set.
         */
        public static class PriceinfoBean {

            /**
             * price1 is a string while price2 and price3 are doubles, so comparing price1 with the
             * others needs a parse first.
             */
            private String price1;
            private double price2;
            private double price3;
            private boolean bid;

            public String getPrice1() {
                return price1;
            }

            public void setPrice1(String price1) {
                this.price1 = price1;
            }

            public double getPrice2() {
                return price2;
            }

            public void setPrice2(double price2) {
                this.price2 = price2;
            }

            public double getPrice3() {
                return price3;
            }

            public void setPrice3(double price3) {
                this.price3 = price3;
            }

            /**
             * Boolean accessor named isBid() by the bean rule; an unset bid reads false.
             */
            public boolean isBid() {
                return bid;
            }

            public void setBid(boolean bid) {
                this.bid = bid;
            }
        }
    }

    /**
     * One banner entry, all six fields strings. is_default and timeline stay as text, so any
     * true/false test or time parsing is up to the caller.
     */
    public static class BannerlistBean {

        private String id;
        private String adminid;
        private String pic;
        /**
         * The getter and setter keep the underscore, getIs_default and setIs_default, to match
         * this field name.
         */
        private String is_default;
        private String timeline;
        private String url;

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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        /**
         * url is stored as given, with no format check, and is null if never set.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        /**
         * timeline is plain text, so ordering banners by it as strings only matches time order if
         * every value has the same fixed-width format.
         */
        public String getTimeline() {
            return timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }
    }
}
