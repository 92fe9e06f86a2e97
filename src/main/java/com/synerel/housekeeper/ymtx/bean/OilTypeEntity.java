package com.synerel.housekeeper.ymtx.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class OilTypeEntity {

    private int result;
    private List<ListBean> list;
    private List<TabBean> tab;

    public int getResult() {
        return result;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<TabBean> getTab() {
        return tab;
    }

    public static class ListBean extends SectionEntity<ListBean.ItemsBean> {

        private String title;
        private List<ItemsBean> items;

        public ListBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public ListBean(ItemsBean t) {
            super(t);
        }

        public String getTitle() {
            return title;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String oilNum;
            private String id;
            private boolean check;

            public String getOilNum() {
                return oilNum;
            }

            public String getId() {
                return id;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }

    public static class TabBean {

        private String cate;
        private String api;
        private String source;
        private String oilNo;
        private String name;

        public String getCate() {
            return cate;
        }

        public String getApi() {
            return api;
        }

        public String getSource() {
            return source;
        }

        public String getOilNo() {
            return oilNo;
        }

        public String getName() {
            return name;
        }
    }
}
