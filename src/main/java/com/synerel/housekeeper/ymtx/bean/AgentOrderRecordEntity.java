package com.synerel.housekeeper.ymtx.bean;

public class AgentOrderRecordEntity {


    public static class ListBean {

        private String month;
        private DataBean data;

        public String getMonth() {
            return month;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            private String money;
            private String status;
            private String timeline;

            public String getMoney() {
                return money;
            }

            public String getStatus() {
                return status;
            }

            public String getTimeline() {
                return timeline;
            }
        }
    }
}
