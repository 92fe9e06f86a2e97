/*
 * Feeds image URLs from a string map into a RollPagerView as looping full-size pages, one
 * ImageView per page loaded with Glide. setData must run before any page is built because it is
 * the only place the map and the Glide context are set. A null map is ignored, so the previous
 * data stays on screen.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.HashMap;

public class GoodsDetailAdapter extends LoopPagerAdapter {
    private HashMap<String,String> hashMap;
    private Context context;
    public GoodsDetailAdapter(RollPagerView rollPagerView) {
        super(rollPagerView);
    }

    public void setData(HashMap<String, String> info, Context context){
        if(info!=null){
            this.context=context;
            hashMap=info;
            notifyDataSetChanged();
        }
    }
    @Override
    public View getView(ViewGroup viewGroup, final int position) {
        ImageView view = new ImageView(viewGroup.getContext());
        // Pages are looked up by their position turned into a string, so a map of n entries is
        // expected to use the keys "0" to "n-1"; position 2 loads the value stored under "2".
        Glide.with(context).load(hashMap.get(""+(position))).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    @Override
    public int getRealCount() {
        return hashMap.size();
    }
}
