/*
 * Binds coupon list items to the home_shop_item row for BaseQuickAdapter, and each row shows only
 * the item's picture. The library calls convert once per visible row. The picture is loaded with
 * Glide, center-cropped, and then given 4 dp rounded corners, while the source file is kept in
 * Glide's disk cache.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.PrivilegeEntity;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.glide.GlideRoundTransform;

import java.util.List;

public class HomeShopAdapter extends BaseQuickAdapter<PrivilegeEntity.CouponlistBean.ListBean, BaseViewHolder> {
    private Context context;
    private List<PrivilegeEntity.CouponlistBean.ListBean> infos;

    public HomeShopAdapter(Context context, List<PrivilegeEntity.CouponlistBean.ListBean> list) {
        super(R.layout.home_shop_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeEntity.CouponlistBean.ListBean item) {
        // The transforms run in order: CenterCrop first fills the view's box, then the rounding
        // pass works on the cropped bitmap. The dp radius goes through dip2px so corners look the
        // same on every density, and dontAnimate stops a fade when a recycled row receives a new
        // picture.
        Glide.with(context).load(item.getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, HelpClass.dip2px(context, 4)))
                .dontAnimate().into((ImageView) helper.getView(R.id.item_img));
    }
}
