package com.synerel.housekeeper.ymtx.bean;

public class HomeRvEntity {

    private String pic;

    public String getPic() {
        return pic;
    }
}
