package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

public class GoodThingEntity {

    private int result;
    private List<GoodsBean> goods;

    public int getResult() {
        return result;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {

        private String jumptype;
        private String appurl;
        private String goodsid;
        private String pic;

        public String getJumptype() {
            return jumptype;
        }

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
