package com.synerel.housekeeper.ymtx.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class AssignRecordEntity {

    private int result;
    private List<ListBeanX> list;

    public int getResult() {
        return result;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public static class ListBeanX extends SectionEntity<ListBeanX.ListBean> {

        private String month;
        private List<ListBean> list;

        public ListBeanX(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public ListBeanX(ListBean t) {
            super(t);
        }

        public String getMonth() {
            return month;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String cardno;
            private String name;
            private String timeline;

            public String getCardno() {
                return cardno;
            }

            public String getName() {
                return name;
            }

            public String getTimeline() {
                return timeline;
            }
        }
    }
}
