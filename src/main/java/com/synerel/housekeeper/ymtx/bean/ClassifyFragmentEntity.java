package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

public class ClassifyFragmentEntity {

    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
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

            private String url;
            private String name;
            private String pic;
            private String price;

            public String getUrl() {
                return url;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
