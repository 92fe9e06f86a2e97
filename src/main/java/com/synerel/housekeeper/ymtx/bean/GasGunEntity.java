package com.synerel.housekeeper.ymtx.bean;

import java.util.List;

public class GasGunEntity {

    private int result;
    private List<ListBean> list;

    public int getResult() {
        return result;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String oilAliasName;
        private List<OilListBean> oilList;
        private boolean check;

        public String getOilAliasName() {
            return oilAliasName;
        }

        public List<OilListBean> getOilList() {
            return oilList;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public static class OilListBean {

            private String oilNo;
            private String oilName;
            private List<GunListBean> gunList;
            private boolean check;

            public String getOilNo() {
                return oilNo;
            }

            public String getOilName() {
                return oilName;
            }

            public List<GunListBean> getGunList() {
                return gunList;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public static class GunListBean {

                private String gunNo;
                private String gunName;
                private boolean check;

                public String getGunNo() {
                    return gunNo;
                }

                public String getGunName() {
                    return gunName;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
