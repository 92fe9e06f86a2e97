package com.synerel.housekeeper.ymtx.bean;

public class HomeShopEntity {


    public static class DataBean {

        private String start_time;
        private String status;
        private boolean select;

        public String getStart_time() {
            return start_time;
        }

        public String getStatus() {
            return status;
        }

        public boolean isSelect() {
            return select;
        }
    }
}
