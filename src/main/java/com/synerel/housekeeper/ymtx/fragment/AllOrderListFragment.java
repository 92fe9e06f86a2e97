package com.synerel.housekeeper.ymtx.fragment;

public class AllOrderListFragment extends OrderBaseFragment {
    @Override
    protected void loadData() {
        toGetListData("");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLoadType() {
        return 0;
    }
}
