/*
 * Binds a list of goods maps to goods-info cards in a RecyclerView, one card per map, showing the
 * name, price, quantity, description and a rounded image loaded with Glide. The list reference
 * passed in is kept as is, so the caller must call a notify method after changing that list.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.widgets.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单相关的 RecycleAdapter
 */
public class OrderRecyclerViewAdapter extends RecyclerView.Adapter<OrderRecyclerViewAdapter.ViewHolder> {
    private ArrayList<HashMap<String, String>> dataInfo;
    private Context context;

    /**
     * 构造
     */
    public OrderRecyclerViewAdapter(Context context, ArrayList<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_goodsinfo, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HashMap<String, String> hashMap = dataInfo.get(position);
        holder.recycle_tv_name.setText(hashMap.get("name"));
        // An openscore of "2" adds the points cost to the cash price: price 12.50 and score 300
        // show as ￥12.50+300积分. Any other value, including a missing one, shows the cash price
        // only.
        if ("2".equals(hashMap.get("openscore"))) {
            holder.recycle_tv_price.setText("￥" + hashMap.get("price")+"+"+hashMap.get("score")+"积分");

        }else {
            holder.recycle_tv_price.setText("￥" + hashMap.get("price"));

        }
        holder.recycle_tv_num.setText("x" + hashMap.get("nums"));
        holder.recycle_tv_context.setText(hashMap.get("des"));

        // A new transform is built on every bind, with a corner radius of 10 dp converted to
        // pixels for this device.
        CornerTransform transformation = new CornerTransform(context, HelpClass.dip2px(context, 10));
        transformation.setExceptCorner(false, false, false, false);
        // skipMemoryCache bypasses Glide's memory cache, so each bind loads the image again from
        // disk cache or the network. The shopping-cart logo serves as both the placeholder and the
        // error image.
        Glide.with(context).load(hashMap.get("pic"))
                .asBitmap().skipMemoryCache(true).placeholder(R.mipmap.img_shoppcart_log)
                .error(R.mipmap.img_shoppcart_log).transform(transformation).into(holder.recycle_iv);
    }

    @Override
    public int getItemCount() {
        return dataInfo.size();
    }

    /**
     * Holds the five card views, looked up once for each inflated item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView recycle_tv_name;
        TextView recycle_tv_price;
        TextView recycle_tv_num;
        TextView recycle_tv_context;
        ImageView recycle_iv;

        ViewHolder(View view) {
            super(view);
            recycle_tv_name = (TextView) view.findViewById(R.id.recycle_tv_name);
            recycle_tv_price = (TextView) view.findViewById(R.id.recycle_tv_price);
            recycle_tv_num = (TextView) view.findViewById(R.id.recycle_tv_num);
            recycle_tv_context = (TextView) view.findViewById(R.id.recycle_tv_context);
            recycle_iv = (ImageView) view.findViewById(R.id.recycle_iv);
        }
    }
}
