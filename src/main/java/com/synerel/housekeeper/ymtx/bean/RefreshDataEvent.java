package com.synerel.housekeeper.ymtx.bean;

/**
 * EventBus：重新登录后让对应页面刷新（type 即 HelpInfo.tosumbitData 的 what）
 */
public class RefreshDataEvent {

    private int type;

    public RefreshDataEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
