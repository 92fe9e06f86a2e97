package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

public class PrivilegeEntity {

    private int result;
    private List<ToolsBean> tools;
    private List<CouponlistBean> couponlist;
    private List<BannertopBean> bannertop;
    private BannermidBean bannermid;

    public int getResult() {
        return result;
    }

    public List<ToolsBean> getTools() {
        return tools;
    }

    public List<CouponlistBean> getCouponlist() {
        return couponlist;
    }

    public List<BannertopBean> getBannertop() {
        return bannertop;
    }

    public BannermidBean getBannermid() {
        return bannermid;
    }

    public static class ToolsBean {

        private String cate;
        private String url;
        private String name;
        private String img;

        public String getCate() {
            return cate;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }

    public static class CouponlistBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String tag;
            private String goodsid;
            private String appurl;
            private String pic;

            public String getTag() {
                return tag;
            }

            public String getGoodsid() {
                return goodsid;
            }

            public String getAppurl() {
                return appurl;
            }

            public String getPic() {
                return pic;
            }
        }
    }

    public static class BannertopBean {

        private String url;
        private String pic;

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }
    }

    public static class BannermidBean {

        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
