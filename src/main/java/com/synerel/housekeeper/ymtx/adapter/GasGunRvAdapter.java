/*
 * Renders oil-gun choices as text chips in a BaseQuickAdapter, each chip showing the gun name. A
 * bean whose isCheck() is true gets the btn_coner_soilorang background with white text; any other
 * gets item_select with dark gray. The adapter only reads the flag, so the caller sets isCheck on
 * the beans and refreshes to move the highlight.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.GasGunEntity;

import java.util.List;

public class GasGunRvAdapter extends BaseQuickAdapter<GasGunEntity.ListBean.OilListBean.GunListBean, BaseViewHolder> {

    private Context context;

    public GasGunRvAdapter(Context context, int layoutResId, @Nullable List<GasGunEntity.ListBean.OilListBean.GunListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GasGunEntity.ListBean.OilListBean.GunListBean item) {
        helper.setText(R.id.item_txt, item.getGunName());
        // Both branches set the background and the color, because a recycled holder keeps the last
        // row's styling.
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.item_txt,R.drawable.btn_coner_soilorang).
                    setTextColor(R.id.item_txt,context.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.item_txt,R.mipmap.item_select).
                    setTextColor(R.id.item_txt,context.getResources().getColor(R.color.gray_dark));
        }
    }
}
