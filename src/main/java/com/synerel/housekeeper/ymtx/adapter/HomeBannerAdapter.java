/*
 * Builds looping banner pages for a RollPagerView from the bannertop beans. Each page inflates
 * banner_item and loads the bean's pic into it with Glide. The list is kept by reference, so the
 * page count follows its current size.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.PrivilegeEntity;

import java.util.List;

public class HomeBannerAdapter extends LoopPagerAdapter{

    private Context context;
    private List<PrivilegeEntity.BannertopBean> dataSource;

    public HomeBannerAdapter(Context context, List<PrivilegeEntity.BannertopBean> data, RollPagerView viewPager){
        super(viewPager);
        this.context=context;
        dataSource= data;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View v= LayoutInflater.from(container.getContext()).inflate(R.layout.banner_item,container,false);
        ImageView imageView=(ImageView)v.findViewById(R.id.banner_img);
        // fitCenter scales the whole image to fit inside the view. dontAnimate swaps the bitmap in
        // without a fade as pages are rebuilt.
        Glide.with(context).load(dataSource.get(position).getPic()).asBitmap().fitCenter().
                dontAnimate().into(imageView);

        return  v;
    }

    @Override
    public int getRealCount() {
        // Reports the number of distinct banners; the position passed to getView is an index into
        // this list.
        return dataSource.size();
    }
}
