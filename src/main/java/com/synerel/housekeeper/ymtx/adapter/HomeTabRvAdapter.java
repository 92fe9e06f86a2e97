/*
 * Renders a strip of time-slot tabs, one row per slot, each showing a start time and a sale-status
 * label. The item's selected flag picks one of two complete visual styles, and its status code
 * picks the label text.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.HomeShopEntity;

import java.util.List;

public class HomeTabRvAdapter extends BaseQuickAdapter<HomeShopEntity.DataBean, BaseViewHolder> {
    private Context context;
    private List<HomeShopEntity.DataBean> infos;

    public HomeTabRvAdapter(Context context, List<HomeShopEntity.DataBean> list) {
        super(R.layout.home_tab_rv_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeShopEntity.DataBean item) {

        // Both branches set the background, both text colors and the ba_iv visibility, so a
        // recycled row never keeps the previous item's look; the two branches pass opposite flags
        // to setGone for ba_iv.
        if (item.isSelect()) {
            helper.setGone(R.id.ba_iv, true);
            helper.getView(R.id.itme_layout).setBackgroundResource(R.color.black_10);
            helper.setTextColor(R.id.time_txt, context.getResources().getColor(R.color.yellow_13));
            helper.setTextColor(R.id.state_txt, context.getResources().getColor(R.color.white));
        } else {
            helper.setGone(R.id.ba_iv, false);
            helper.getView(R.id.itme_layout).setBackgroundResource(R.color.bg_gray);
            helper.setTextColor(R.id.time_txt, context.getResources().getColor(R.color.black_11));
            helper.setTextColor(R.id.state_txt, context.getResources().getColor(R.color.black_11));
        }

        helper.setText(R.id.time_txt, item.getStart_time());

        // Comparing from the literal side means a null status just fails every test. Codes 0, 1
        // and 2 each map to their own label; any other value sets no text in this call, so
        // state_txt keeps whatever it already held.
        if ("0".equals(item.getStatus())) {
            helper.setText(R.id.state_txt, "已开抢");
        } else if ("1".equals(item.getStatus())) {
            helper.setText(R.id.state_txt, "抢购中");
        } else if ("2".equals(item.getStatus())) {
            helper.setText(R.id.state_txt, "即将开场");
        }
    }
}
