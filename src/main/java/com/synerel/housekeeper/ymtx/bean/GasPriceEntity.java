package com.synerel.housekeeper.ymtx.bean;

public class GasPriceEntity {

    private int result;
    private ListBean list;

    public int getResult() {
        return result;
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean {

        private String czbDiscount;

        public String getCzbDiscount() {
            return czbDiscount;
        }
    }
}
