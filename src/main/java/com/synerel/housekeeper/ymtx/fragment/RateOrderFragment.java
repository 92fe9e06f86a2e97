/*
 * Order list fragment that passes "3" to toGetListData on load and reports load type 2.
 */
package com.synerel.housekeeper.ymtx.fragment;

public class RateOrderFragment extends OrderBaseFragment {

    @Override
    protected void loadData() {
        toGetListData("3");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLoadType() {
        return 2;
    }


}
