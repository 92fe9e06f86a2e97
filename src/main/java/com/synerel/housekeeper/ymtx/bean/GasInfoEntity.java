/*
 * Holds a response made of an int result code, a message, a referer string and one ListBean of
 * station details. ListBean's nested PriceinfoBean and LabelMapBean hold further price values and
 * two untyped lists. Each class only stores and returns values through getter and setter pairs,
 * with no validation or computation. Most prices are text, counts and flags are ints, and
 * coordinates are doubles, so a caller must know each field's type before using it. Unset fields
 * keep Java defaults: null for objects, 0 or 0.0 for numbers, false for booleans.
 */
package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

public class GasInfoEntity {

    /**
     * When never set, result reads as 0, which cannot be told apart from an explicit 0.
     */
    private int result;
    private String msg;
    private String referer;
    /**
     * Despite its name, list holds a single ListBean, not a collection, so what is assigned to it
     * must be one object.
     */
    private ListBean list;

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

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Static, so it can be created without an enclosing GasInfoEntity.
     */
    public static class ListBean {

        private String gasId;
        private String gasName;
        private String gasLogoSmall;
        private String gasLogoBig;
        /**
         * These price fields are Strings and must be parsed before any arithmetic or comparison.
         * This class keeps them exactly as set.
         */
        private String gapOfficialPrice;
        private String gapGunPrice;
        private String gapOfficialPriceRemark;
        private String gapGunPriceRemark;
        private String priceYfq;
        /**
         * distance is text, not a number. Sorting by it as strings would put "10" before "9", so
         * it must be converted before ordering.
         */
        private String distance;
        private String gasAddress;
        /**
         * gasOrderNum and gasStar are ints and read as 0 when unset.
         */
        private int gasOrderNum;
        private int gasStar;
        /**
         * The coordinates are doubles, so an unset pair reads as 0.0, 0.0. That is a valid point
         * on the map rather than a visible "missing" marker.
         */
        private double gasAddressLongitude;
        private double gasAddressLatitude;
        private String gasOwnerMobile;
        private String oilNo;
        private String oilNum;
        private String oilRemark;
        /**
         * labelList and labelNewList are plain Strings, not lists, and any structure inside them
         * is not parsed here.
         */
        private String labelList;
        private String labelNewList;
        /**
         * The four flags below are ints, not booleans, so they are tested against numbers, and an
         * unset flag reads as 0.
         */
        private int invoiceFlag;
        private int marketFlag;
        private int nationalFlag;
        private int payAllowFlag;
        private String payAllowFlagRemark;
        private String gapOfficialPriceVip;
        private String gapOfficialPriceVipRemark;
        private int vipGasFlag;
        /**
         * memberFlag is the only boolean in ListBean. Its getter therefore uses the isMemberFlag
         * form that bean tools expect.
         */
        private boolean memberFlag;
        private String priceVip;
        private String price1;
        private String price2;
        private String price3;
        private String price4;
        /**
         * price4Status sits beside price4, but nothing in this class links the two, and setting
         * one leaves the other untouched.
         */
        private String price4Status;
        private String price5;
        private String marketFlagMsg;
        private String nationalFlagMsg;
        private String toAuthType;
        /**
         * collectionFlag is a String, unlike the int flags above, so it is compared as text.
         */
        private String collectionFlag;
        /**
         * priceinfo and labelMap stay null until set, so their getters can return null.
         */
        private PriceinfoBean priceinfo;
        private LabelMapBean labelMap;
        /**
         * List<?> gives no element type, so readers must cast each element and the compiler cannot
         * check those casts.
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

        public String getGasLogoBig() {
            return gasLogoBig;
        }

        public void setGasLogoBig(String gasLogoBig) {
            this.gasLogoBig = gasLogoBig;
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

        public String getGapOfficialPriceRemark() {
            return gapOfficialPriceRemark;
        }

        public void setGapOfficialPriceRemark(String gapOfficialPriceRemark) {
            this.gapOfficialPriceRemark = gapOfficialPriceRemark;
        }

        public String getGapGunPriceRemark() {
            return gapGunPriceRemark;
        }

        public void setGapGunPriceRemark(String gapGunPriceRemark) {
            this.gapGunPriceRemark = gapGunPriceRemark;
        }

        public String getPriceYfq() {
            return priceYfq;
        }

        public void setPriceYfq(String priceYfq) {
            this.priceYfq = priceYfq;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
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

        public int getGasStar() {
            return gasStar;
        }

        public void setGasStar(int gasStar) {
            this.gasStar = gasStar;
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

        public String getGasOwnerMobile() {
            return gasOwnerMobile;
        }

        public void setGasOwnerMobile(String gasOwnerMobile) {
            this.gasOwnerMobile = gasOwnerMobile;
        }

        public String getOilNo() {
            return oilNo;
        }

        public void setOilNo(String oilNo) {
            this.oilNo = oilNo;
        }

        public String getOilNum() {
            return oilNum;
        }

        public void setOilNum(String oilNum) {
            this.oilNum = oilNum;
        }

        public String getOilRemark() {
            return oilRemark;
        }

        public void setOilRemark(String oilRemark) {
            this.oilRemark = oilRemark;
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

        public String getGapOfficialPriceVip() {
            return gapOfficialPriceVip;
        }

        public void setGapOfficialPriceVip(String gapOfficialPriceVip) {
            this.gapOfficialPriceVip = gapOfficialPriceVip;
        }

        public String getGapOfficialPriceVipRemark() {
            return gapOfficialPriceVipRemark;
        }

        public void setGapOfficialPriceVipRemark(String gapOfficialPriceVipRemark) {
            this.gapOfficialPriceVipRemark = gapOfficialPriceVipRemark;
        }

        public int getVipGasFlag() {
            return vipGasFlag;
        }

        public void setVipGasFlag(int vipGasFlag) {
            this.vipGasFlag = vipGasFlag;
        }

        /**
         * Returns false both when the flag was set to false and when it was never set.
         */
        public boolean isMemberFlag() {
            return memberFlag;
        }

        public void setMemberFlag(boolean memberFlag) {
            this.memberFlag = memberFlag;
        }

        public String getPriceVip() {
            return priceVip;
        }

        public void setPriceVip(String priceVip) {
            this.priceVip = priceVip;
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

        public String getMarketFlagMsg() {
            return marketFlagMsg;
        }

        public void setMarketFlagMsg(String marketFlagMsg) {
            this.marketFlagMsg = marketFlagMsg;
        }

        public String getNationalFlagMsg() {
            return nationalFlagMsg;
        }

        public void setNationalFlagMsg(String nationalFlagMsg) {
            this.nationalFlagMsg = nationalFlagMsg;
        }

        public String getToAuthType() {
            return toAuthType;
        }

        public void setToAuthType(String toAuthType) {
            this.toAuthType = toAuthType;
        }

        public String getCollectionFlag() {
            return collectionFlag;
        }

        public void setCollectionFlag(String collectionFlag) {
            this.collectionFlag = collectionFlag;
        }

        public LabelMapBean getLabelMap() {
            return labelMap;
        }

        public void setLabelMap(LabelMapBean labelMap) {
            this.labelMap = labelMap;
        }

        /**
         * Returns the stored nested object by reference, or null.
         */
        public PriceinfoBean getPriceinfo() {
            return priceinfo;
        }

        public void setPriceinfo(PriceinfoBean priceinfo) {
            this.priceinfo = priceinfo;
        }

        /**
         * Returns the stored list reference itself, not a copy.
         */
        public List<?> getPrice2LableId() {
            return price2LableId;
        }

        /**
         * Accepts a list of any element type and stores the reference, so later edits to the
         * caller's list show here.
         */
        public void setPrice2LableId(List<?> price2LableId) {
            this.price2LableId = price2LableId;
        }

        /**
         * Two lists with unknown element types, both null until set. Their elements can only be
         * used after a cast.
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
         * Shares the names price1, price2 and price3 with ListBean, but these are separate fields
         * with different types: price1 is text while price2 and price3 are doubles. Nothing copies
         * values between the two classes.
         */
        public static class PriceinfoBean {

            private String price1;
            /**
             * Doubles hold binary approximations, so a value such as 0.1 is not stored exactly.
             * Comparisons need a tolerance, and display needs formatting.
             */
            private double price2;
            private double price3;
            /**
             * bid reads as false when never set, which cannot be told apart from an explicit
             * false.
             */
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

            public boolean isBid() {
                return bid;
            }

            public void setBid(boolean bid) {
                this.bid = bid;
            }
        }
    }
}
