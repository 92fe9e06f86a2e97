package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

public class VipListEntity {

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

            private String cardno;
            private String name;
            private String status;
            private String phone;
            private String nickname;
            private String acttime;

            public String getCardno() {
                return cardno;
            }

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public String getPhone() {
                return phone;
            }

            public String getNickname() {
                return nickname;
            }

            public String getActtime() {
                return acttime;
            }
        }
    }
}
