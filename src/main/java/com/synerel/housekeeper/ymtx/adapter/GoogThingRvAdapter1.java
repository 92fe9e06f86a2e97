/*
 * Binds each GoodsBean to a good_thing_rv_item cell through BaseQuickAdapter, whose convert loads
 * the bean's pic into the banner_img view with Glide. The list passed in goes to the base class,
 * which holds the items.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.GoodThingEntity;

import java.util.List;

public class GoogThingRvAdapter1 extends BaseQuickAdapter<GoodThingEntity.GoodsBean, BaseViewHolder> {

    private Context context;
    private List<GoodThingEntity.GoodsBean> infos;

    public GoogThingRvAdapter1(Context context, List<GoodThingEntity.GoodsBean> infos ){
        super(R.layout.good_thing_rv_item,infos);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodThingEntity.GoodsBean item) {
        ImageView imageView=helper.getView(R.id.banner_img);

        // The image is loaded as a bitmap, with the source cached on disk and no fade, so recycled
        // cells swap images without an animation.
        Glide.with(context).load(item.getPic()).asBitmap().
                diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(imageView);

    }
}
