/*
 * Feeds a swipeable card stack with pictures taken from the pic key of each map in its list, and
 * three cards are visible at once. onBindData loads the picture into the card's iv_meizi view.
 * setData only replaces the list reference, so refreshing the stack is left to the caller.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huxq17.swipecardsview.BaseCardAdapter;
import com.synerel.housekeeper.ymtx.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MeiziAdapter extends BaseCardAdapter {

    private ArrayList<HashMap<String, String>> datas;
    private Context context;

    public MeiziAdapter(ArrayList<HashMap<String, String>> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setData(ArrayList<HashMap<String, String>> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.card_item;
    }

    @Override
    public void onBindData(int position, View cardview) {
        // With a null or empty list, this returns before touching the card, so the card keeps
        // whatever it showed before.
        if (datas == null || datas.size() == 0) {
            return;
        }

        ImageView imageView = (ImageView) cardview.findViewById(R.id.iv_meizi);
        // A missing pic key gives a null URL, and Glide then shows the error image. The same
        // drawable serves as placeholder and error image, and the source file is cached on disk.
        Glide.with(context).load(datas.get(position).get("pic"))
                .placeholder(R.mipmap.img_shoppcart_log)
                .error(R.mipmap.img_shoppcart_log)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    @Override
    public int getVisibleCardCount() {
        return 3;
    }
}
