package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.ClassifyFragmentEntity;

import java.util.List;

/**
 * 品牌商品
 */
public class ClassifyFragmentAdapter extends BaseQuickAdapter<ClassifyFragmentEntity.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public ClassifyFragmentAdapter(Context context, List<ClassifyFragmentEntity.DataBean.ListBean> data) {
        super(R.layout.classify_fragment_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyFragmentEntity.DataBean.ListBean item) {
        helper.setText(R.id.name_txt, item.getName())
                .setText(R.id.price_txt, "￥" + item.getPrice());

        Glide.with(context).load(item.getPic())
                .placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
