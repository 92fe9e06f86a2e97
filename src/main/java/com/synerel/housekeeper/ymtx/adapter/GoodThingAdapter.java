/*
 * Binds each GoodThingEntity2.ListBean to a goodthing_life_item_layout row through
 * BaseQuickAdapter, which calls convert for each item it shows. convert fills the price, bprice
 * and month texts and shows or hides a badge from the rec value. It switches the row between a
 * selected and a normal color scheme from isChcek, and sets two left margins as fractions of the
 * width returned by HelpClass.getPhoneWidth. Selection state lives on the beans, so a caller
 * changes isChcek on an item and refreshes the adapter to restyle the row.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.GoodThingEntity2;
import com.synerel.housekeeper.ymtx.utils.HelpClass;

import java.util.List;

public class GoodThingAdapter extends BaseQuickAdapter<GoodThingEntity2.ListBean, BaseViewHolder> {

    private List<GoodThingEntity2.ListBean> infos;
    /**
     * Used in convert to resolve color resources and to read the width; it is only assigned in the
     * constructor.
     */
    private Context context;

    public GoodThingAdapter(Context context, List<GoodThingEntity2.ListBean> infos) {
        super(R.layout.goodthing_life_item_layout, infos);
        this.infos = infos;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodThingEntity2.ListBean item) {
        helper
                .setText(R.id.itme_price_tv, item.getPrice())
                .setText(R.id.itme_bprice_tv, item.getBprice())
                .setText(R.id.month_tv, item.getMonth());


        // Putting "1" first sends a null rec to the else branch instead of throwing. With
        // BaseQuickAdapter's setGone, true keeps rec_iv visible and false removes it from layout,
        // so only a rec equal to "1" shows the badge.
        if("1".equals(item.getRec())){
            helper.setGone(R.id.rec_iv,true);
        }else{
            helper.setGone(R.id.rec_iv,false);
        }

        // Both branches set the same ten views and the row background because rows are recycled;
        // if only the selected style were set, a row later bound to an unselected item would keep
        // its white text.
        if (item.isChcek()) {
            helper
                    .setTextColor(R.id.text_tv1, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.text_tv2, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.text_tv4, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.itme_price_tv, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.itme_bprice_tv, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.month_tv, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.text_tv5, context.getResources().getColor(R.color.white))
                    .setBackgroundColor(R.id.line_v, context.getResources().getColor(R.color.white))
                    .setBackgroundColor(R.id.line_v1, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.mark_tv, context.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.item_ll, R.mipmap.charge_bg_select);
        } else {
            helper
                    .setTextColor(R.id.text_tv1, context.getResources().getColor(R.color.gray_darker))
                    .setTextColor(R.id.text_tv2, context.getResources().getColor(R.color.gray_darker))
                    .setTextColor(R.id.text_tv4, context.getResources().getColor(R.color.gray_darker))
                    .setTextColor(R.id.itme_price_tv, context.getResources().getColor(R.color.gray_darker))
                    .setTextColor(R.id.itme_bprice_tv, context.getResources().getColor(R.color.gray_darker))
                    .setTextColor(R.id.month_tv, context.getResources().getColor(R.color.gray_darker))
                    .setTextColor(R.id.text_tv5, context.getResources().getColor(R.color.gray_darker))
                    .setBackgroundColor(R.id.line_v, context.getResources().getColor(R.color.gray_darker))
                    .setBackgroundColor(R.id.line_v1, context.getResources().getColor(R.color.gray_darker))
                    .setTextColor(R.id.mark_tv, context.getResources().getColor(R.color.gray_darker));
            helper.setBackgroundRes(R.id.item_ll, R.mipmap.charge_bg_normal);
        }
        RelativeLayout money_rl = helper.getView(R.id.money_rl);
        // The cast assumes money_rl and time_ll sit directly inside a LinearLayout. Example for a
        // width of 1080: money_rl gets int(1080 × 0.05) = 54 and time_ll gets int(1080 × 0.045) =
        // int(48.6) = 48, since the fraction is cut off.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) money_rl.getLayoutParams();
        layoutParams.leftMargin =
                (int) (HelpClass.getPhoneWidth(context) * 0.05);
        money_rl.setLayoutParams(layoutParams);

        LinearLayout time_ll = helper.getView(R.id.time_ll);
        LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) time_ll.getLayoutParams();
        timeParams.leftMargin =
                (int) (HelpClass.getPhoneWidth(context) * 0.045);
        time_ll.setLayoutParams(timeParams);
    }

}
