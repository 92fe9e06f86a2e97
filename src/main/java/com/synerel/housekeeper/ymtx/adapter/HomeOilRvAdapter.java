/*
 * Shows gas station beans as home_oil_item cells through BaseQuickAdapter, each with a name, an
 * address, a distance and three prices, with the price1 text struck through. A tap on distance_tv
 * is reported as a child click to the listener the caller sets on the adapter.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.HomeOilEntity;

import java.util.List;

public class HomeOilRvAdapter extends BaseQuickAdapter<HomeOilEntity.ListBean, BaseViewHolder> {

    private List<HomeOilEntity.ListBean> infos;
    private Context context;

    public HomeOilRvAdapter(Context context, List<HomeOilEntity.ListBean> infos) {
        super(R.layout.home_oil_item, infos);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeOilEntity.ListBean item) {

        TextView bprice_tv = helper.getView(R.id.bprice_tv);
        // ORing in the flag keeps the paint's other flags. Repeating it on a recycled row changes
        // nothing, since the bit is already set.
        bprice_tv.getPaint().setFlags(bprice_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The distance is wrapped in a fixed prefix and a KM suffix, so 2.5 appears as the prefix
        // followed by 2.5KM. price1 gets its own fixed prefix and a yuan sign.
        helper.setText(R.id.oil_name_tv, item.getGasName())
                .setText(R.id.oil_address_tv, item.getGasAddress())
                .setText(R.id.distance_tv, "导航" + item.getDistance() + "KM")
                .setText(R.id.oil_price_tv, item.getPrice2())
                .setText(R.id.bprice_tv, "国标价￥" + item.getPrice1())
                .setText(R.id.bennifit_tv,item.getPrice3());

        // Registers the child view with BaseQuickAdapter so that its clicks reach the item child
        // click listener.
        helper.addOnClickListener(R.id.distance_tv);
    }
}
