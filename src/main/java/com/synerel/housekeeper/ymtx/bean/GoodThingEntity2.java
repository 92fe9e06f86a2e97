package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

public class GoodThingEntity2 {

    private int result;
    private String paytype;
    private String phone;
    private String gold;
    private List<ListBean> list;

    public int getResult() {
        return result;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getPhone() {
        return phone;
    }

    public String getGold() {
        return gold;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String price;
        private String bprice;
        private String month;
        private String rec;
        private boolean chcek;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getBprice() {
            return bprice;
        }

        public String getMonth() {
            return month;
        }

        public String getRec() {
            return rec;
        }

        public boolean isChcek() {
            return chcek;
        }

        public void setChcek(boolean chcek) {
            this.chcek = chcek;
        }
    }
}
