package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

public class ShippingListEntity {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String url;
            private String amount;
            private String status;
            private String name;
            private String username;
            private String timeline;
            private String operator;
            private String bname;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getAmount() {
                return amount;
            }

            public String getStatus() {
                return status;
            }

            public String getName() {
                return name;
            }

            public String getUsername() {
                return username;
            }

            public String getTimeline() {
                return timeline;
            }

            public String getOperator() {
                return operator;
            }

            public String getBname() {
                return bname;
            }
        }
    }
}
