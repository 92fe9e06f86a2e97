package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.PrivilegeLifeFragmentEntity;

import java.util.List;

/**
 * 特权生活
 */
public class PrivilegeLifeRvAdapter extends BaseQuickAdapter<PrivilegeLifeFragmentEntity.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public PrivilegeLifeRvAdapter(int layoutResId, @Nullable List<PrivilegeLifeFragmentEntity.DataBean.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeLifeFragmentEntity.DataBean.ListBean item) {
        helper.setText(R.id.name_txt, item.getName())
                .setText(R.id.address_txt, item.getDes())
                .setText(R.id.shop_tag, "￥" + item.getPrice());
        helper.setGone(R.id.distance_txt, false);

        Glide.with(context).load(item.getPic())
                .placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
