package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.BusinessesEntity;

import java.util.List;

/**
 * 附近商家
 */
public class BusinessesRvAdapter extends BaseQuickAdapter<BusinessesEntity.ListBean, BaseViewHolder> {
    private Context context;

    public BusinessesRvAdapter(int layoutResId, @Nullable List<BusinessesEntity.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessesEntity.ListBean item) {
        helper.setText(R.id.name_txt, item.getName())
                .setText(R.id.address_txt, item.getAddress())
                .setText(R.id.distance_txt, item.getDistance())
                .setText(R.id.shop_tag, item.getTag());

        Glide.with(context).load(item.getPic())
                .placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
