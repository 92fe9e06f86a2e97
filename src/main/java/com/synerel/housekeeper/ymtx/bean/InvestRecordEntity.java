package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

public class InvestRecordEntity {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String totalmoney;
        private String todaymoney;
        private String monthmoney;
        private String agentnum;
        private String membernum;
        private List<ListBean> list;

        public String getTotalmoney() {
            return totalmoney;
        }

        public String getTodaymoney() {
            return todaymoney;
        }

        public String getMonthmoney() {
            return monthmoney;
        }

        public String getAgentnum() {
            return agentnum;
        }

        public String getMembernum() {
            return membernum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String timeline;
            private String nickname;
            private String money;
            private String bk;

            public String getTimeline() {
                return timeline;
            }

            public String getNickname() {
                return nickname;
            }

            public String getMoney() {
                return money;
            }

            public String getBk() {
                return bk;
            }
        }
    }
}
