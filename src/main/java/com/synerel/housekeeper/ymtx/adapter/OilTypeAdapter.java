/*
 * Binds a sectioned list of oil-type choices: header rows show the section title, and ordinary
 * rows show the oil number as a selectable chip. The selected look comes from each item's check
 * flag, so callers change the selection by updating those flags and refreshing the adapter.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.OilTypeEntity;

import java.util.List;

/**
 * 选择类型
 */
public class OilTypeAdapter extends BaseSectionQuickAdapter<OilTypeEntity.ListBean,BaseViewHolder> {
    /**
     * Kept only to resolve color resources while binding rows.
     */
    private Context context;
    public OilTypeAdapter(Context context,int layoutResId, int sectionHeadResId, List<OilTypeEntity.ListBean> data) {
        super(layoutResId, sectionHeadResId, data);
        this.context=context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, OilTypeEntity.ListBean item) {
        helper.setText(R.id.head_name_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, OilTypeEntity.ListBean item) {
        helper.setText(R.id.item_txt,item.t.getOilNum());
        // Checked items get the filled orange-cornered background with white text, and unchecked
        // ones get the plain selection background with dark gray text, so a recycled row never
        // keeps the wrong look.
        if (item.t.isCheck()){
            helper.setBackgroundRes(R.id.item_txt, R.drawable.btn_coner_soilorang)
                    .setTextColor(R.id.item_txt,context.getResources().getColor(R.color.white));
        }else  {
            helper.setBackgroundRes(R.id.item_txt, R.mipmap.item_select)
                    .setTextColor(R.id.item_txt,context.getResources().getColor(R.color.gray_dark));
        }

    }


}
