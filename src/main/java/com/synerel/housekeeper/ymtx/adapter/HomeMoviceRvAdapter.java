/*
 * Shows coupon list beans as home_shop_item cells through BaseQuickAdapter, whose convert loads
 * each bean's pic into item_img with Glide. The list goes to the base class, which holds the
 * items; the context is kept for Glide and for the dp conversion.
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

public class HomeMoviceRvAdapter extends BaseQuickAdapter<PrivilegeEntity.CouponlistBean.ListBean, BaseViewHolder> {

    private List<PrivilegeEntity.CouponlistBean.ListBean> infos;
    private Context context;

    public HomeMoviceRvAdapter(Context context, List<PrivilegeEntity.CouponlistBean.ListBean> infos) {
        super(R.layout.home_shop_item, infos);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeEntity.CouponlistBean.ListBean item) {

        ImageView im = helper.getView(R.id.item_img);

        // The transforms run in order. CenterCrop fills the target first, then GlideRoundTransform
        // rounds the corners by 4 dp converted by HelpClass.dip2px, so the rounding applies to the
        // cropped bitmap. The source is cached on disk and no animation plays.
        Glide.with(context).load(item.getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, HelpClass.dip2px(context, 4)))
                .dontAnimate().into(im);



    }

}
