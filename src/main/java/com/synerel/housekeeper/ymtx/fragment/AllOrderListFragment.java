/*
 * An order list fragment: loadData passes an empty string to toGetListData, getLoadType returns
 * TYPE_ALLORDER, and onResume adds nothing to the base class.
 */
package com.synerel.housekeeper.ymtx.fragment;

import com.synerel.housekeeper.ymtx.adapter.OrderBaseAdapter;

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
        return OrderBaseAdapter.TYPE_ALLORDER;
    }
}
