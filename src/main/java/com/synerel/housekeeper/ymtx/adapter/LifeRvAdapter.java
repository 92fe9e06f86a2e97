/*
 * Binds listing items to rows whose layout the caller chooses. Each row shows a name, a
 * description, a price prefixed with a yuan sign, and a picture with rounded corners. The distance
 * view is switched through setGone for every item, whatever the data.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.LifeFragmentEntity;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.glide.GlideRoundTransform;

import java.util.List;

public class LifeRvAdapter extends BaseQuickAdapter<LifeFragmentEntity.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    /**
     * Because the layout id comes from the caller, that layout must contain name_txt, address_txt,
     * distance_txt, shop_tag and item_img, since convert writes to each of them.
     */
    public LifeRvAdapter(int layoutResId, @Nullable List<LifeFragmentEntity.DataBean.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LifeFragmentEntity.DataBean.ListBean item) {
        helper.setText(R.id.name_txt, item.getName())
                .setText(R.id.address_txt, item.getDes());
        helper.setGone(R.id.distance_txt, false);
        // The price is concatenated as returned, so a null price shows as the yuan sign followed
        // by null.
        helper.setText(R.id.shop_tag, "￥"+item.getPrice());

        // The same logo drawable shows while loading and again if the load fails. CenterCrop runs
        // before the 5 dp rounding, only the source is cached on disk, and dontAnimate avoids a
        // fade on recycled rows.
        Glide.with(context).load(item.getPic()).asBitmap()
                .placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, HelpClass.dip2px(context, 5)))
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));

    }
}
