/*
 * Shipped-orders tab of the shared order list: loadData passes "4" to the inherited toGetListData,
 * and rows use OrderBaseAdapter.TYPE_DELIVERORDER.
 */
package com.synerel.housekeeper.ymtx.fragment;

import com.synerel.housekeeper.ymtx.adapter.OrderBaseAdapter;

/**
 * 已发货的订单
 *
 */

public class DelivergoodsOrderFragment extends OrderBaseFragment {

    @Override
    protected void loadData() {
        toGetListData("4");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected int getLoadType() {
        return OrderBaseAdapter.TYPE_DELIVERORDER;
    }

}
