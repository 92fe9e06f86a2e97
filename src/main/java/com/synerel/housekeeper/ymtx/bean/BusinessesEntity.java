package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

public class BusinessesEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String url;
        private String name;
        private String address;
        private String distance;
        private String tag;
        private String pic;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getTag() {
            return tag;
        }

        public String getPic() {
            return pic;
        }
    }
}
