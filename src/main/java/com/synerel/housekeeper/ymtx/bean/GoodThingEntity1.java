package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

public class GoodThingEntity1 {

    private int result;
    private List<IconlistBean> iconlist;
    private AdvBean kfc;
    private AdvBean tengxun;
    private AdvBean aiqiyi;
    private AdvBean bishengke;
    private AdvBean xingbake;
    private AdvBean coupon;
    private AdvBean train;

    public int getResult() {
        return result;
    }

    public List<IconlistBean> getIconlist() {
        return iconlist;
    }

    public AdvBean getKfc() {
        return kfc;
    }

    public AdvBean getTengxun() {
        return tengxun;
    }

    public AdvBean getAiqiyi() {
        return aiqiyi;
    }

    public AdvBean getBishengke() {
        return bishengke;
    }

    public AdvBean getXingbake() {
        return xingbake;
    }

    public AdvBean getCoupon() {
        return coupon;
    }

    public AdvBean getTrain() {
        return train;
    }

    public static class IconlistBean {

        private String name;
        private String pic;
        private String appurl;
        private String goodsid;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getAppurl() {
            return appurl;
        }

        public String getGoodsid() {
            return goodsid;
        }
    }

    public static class AdvBean {

        private String appurl;
        private String goodsid;
        private String pic;

        public String getAppurl() {
            return appurl;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getPic() {
            return pic;
        }
    }
}
