package com.synerel.housekeeper.ymtx.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CustomQuestionEntity {

    private int result;
    private String service;
    private List<ListBeanX> list;

    public int getResult() {
        return result;
    }

    public String getService() {
        return service;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public static class ListBeanX extends AbstractExpandableItem<ListBeanX.ListBean> implements MultiItemEntity {

        private String name;
        private String icon;
        private List<ListBean> list;
        private String question;
        private String url;

        @Override
        public int getItemType() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public static class ListBean implements MultiItemEntity {

            private String question;
            private String url;

            @Override
            public int getItemType() {
                return 1;
            }

            public String getQuestion() {
                return question;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
