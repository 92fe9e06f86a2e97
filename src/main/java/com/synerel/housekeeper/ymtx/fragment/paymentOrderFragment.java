/*
 * Order list fragment that passes "1" to the base toGetListData when loading and reports
 * OrderBaseAdapter.TYPE_PAYMENTORDER as its load type; onResume adds nothing to the base.
 */
package com.synerel.housekeeper.ymtx.fragment;

import com.synerel.housekeeper.ymtx.adapter.OrderBaseAdapter;

/**
 * 待付款订单碎片
 */

public class paymentOrderFragment extends OrderBaseFragment {

    @Override
    protected void loadData() {
        toGetListData("1");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLoadType() {
        return OrderBaseAdapter.TYPE_PAYMENTORDER;
    }


}
