/*
 * Completed-orders tab of the shared order list: loadData passes "2" to the inherited
 * toGetListData, and rows use OrderBaseAdapter.TYPE_COMPLETEORDER.
 */
package com.synerel.housekeeper.ymtx.fragment;

import com.synerel.housekeeper.ymtx.adapter.OrderBaseAdapter;

/**
 * 已完成的订单
 *
 */

public class CompleteOrderFragment extends OrderBaseFragment {

    @Override
    protected void loadData() {
        toGetListData("2");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLoadType() {
        return OrderBaseAdapter.TYPE_COMPLETEORDER;
    }

}
