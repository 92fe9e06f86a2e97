/*
 * Lists goods in a RecyclerView from string maps. Each row shows a name, a description, a price, a
 * sales count, optional coupon and coin-rebate tags, and a rounded image sized from the screen
 * width. The adapter works on the very list passed to its constructor: setItemList empties and
 * refills it without notifying, while addAllItem appends only maps whose "id" is not yet present
 * and then notifies. Tapping a row opens TbkGoodsDetailsActivity with the row's "goodsid".
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.TbkGoodsDetailsActivity;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.widgets.CornerTransform;

import java.util.HashMap;
import java.util.List;

public class FragmentFuYongAdapter extends RecyclerView.Adapter<FragmentFuYongAdapter.ViewHolder> {

    private Context context;
    private List<HashMap<String, String>> dataInfo;

    public FragmentFuYongAdapter(Context context, List<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
    }

    /**
     * Replaces the contents in place with no notify call, so the caller must refresh the
     * RecyclerView afterwards.
     */
    public void setItemList(List<HashMap<String, String>> data) {
        dataInfo.clear();
        dataInfo.addAll(data);
    }

    public void addAllItem(List<HashMap<String, String>> data) {
        // Merging is guarded by the adapter's own monitor. The scan is nested, so its cost grows
        // with incoming rows times existing rows.
        synchronized (this) {
            for (int j = 0; j < data.size(); j++) {
                HashMap<String, String> temItem = data.get(j);
                boolean isAdd = false;
                //校验是否存在
                for (int i = 0; i < dataInfo.size(); i++) {
                    if (dataInfo.get(i).get("id").equals(temItem.get("id"))) {
                        isAdd = true;
                        break;
                    }
                }
                if (!isAdd) {
                    dataInfo.add(temItem);
                }
            }
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_pic;//商品图
        TextView text_coup;//优惠券
        TextView text_rebate;//返金币
        TextView text_goodsnum;//出售数量
        TextView text_goodsname;//商品全名
        TextView text_goodscontext;//商品简称
        TextView text_goodsmoney;//商品价格
        LinearLayout li_cycleview;//item

        public ViewHolder(@NonNull View view) {
            super(view);
            image_pic = (ImageView) view.findViewById(R.id.image_pic);
            text_coup = (TextView) view.findViewById(R.id.text_coup);
            text_rebate = (TextView) view.findViewById(R.id.text_rebate);
            text_goodsname = (TextView) view.findViewById(R.id.text_goodsname);
            text_goodscontext = (TextView) view.findViewById(R.id.text_goodscontext);
            text_goodsmoney = (TextView) view.findViewById(R.id.text_goodsmoney);
            text_goodsnum = (TextView) view.findViewById(R.id.text_goodsnum);
            li_cycleview = (LinearLayout) view.findViewById(R.id.li_cycleview);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuyong_recycleview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HashMap<String, String> map = dataInfo.get(position);
        String text;
        // A coupon_money of "0", empty or missing hides the tag; otherwise "5", for example, is
        // shown as "5元优惠券".
        if ("0".equals(map.get("coupon_money")) || TextUtils.isEmpty(map.get("coupon_money"))) {//无优惠券
            holder.text_coup.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled holder keeps the previous
            // row's state.
            holder.text_coup.setVisibility(View.VISIBLE);
            text = map.get("coupon_money") + "元优惠券";
            holder.text_coup.setText(text);
        }
        if ("0".equals(map.get("price_rate_money")) || TextUtils.isEmpty(map.get("price_rate_money"))) {//无返金币
            holder.text_rebate.setVisibility(View.GONE);
        } else {
            holder.text_rebate.setVisibility(View.VISIBLE);
            text = "返" + map.get("price_rate_money") + "金币";
            holder.text_rebate.setText(text);
        }

        holder.text_goodsname.setText(map.get("name"));
        holder.text_goodscontext.setText(map.get("des"));
        text = "￥" + map.get("price");
        holder.text_goodsmoney.setText(text);
        // The sales figure prefers "pv" and falls back to "sells" when pv is empty or missing.
        if (TextUtils.isEmpty(map.get("pv")) || map.get("pv")==null){
            text = "已售" + map.get("sells")  + "份";
        }else {
            text = "已售" + map.get("pv")  + "份";
        }
        holder.text_goodsnum.setText(text);

        // The image height is half the value from HelpClass.getPhoneWidth minus 60, so 1080 gives
        // 1080 / 2 - 60 = 480. The cast requires image_pic's parent to be a LinearLayout.
        int with = HelpClass.getPhoneWidth(context);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image_pic.getLayoutParams();
        int height = with / 2 - 60;
        params.height = height;
        holder.image_pic.setLayoutParams(params);
        //圆角
        CornerTransform transformation = new CornerTransform(context, HelpClass.dip2px(context, 10));
        transformation.setExceptCorner(false, false, false, false);
        // skipMemoryCache(true) makes Glide bypass its memory cache, so the image is decoded again
        // on each bind.
        Glide.with(context)
                .load(map.get("pic"))
                .asBitmap()
                .skipMemoryCache(true)
                .transform(transformation)
                .into(holder.image_pic);

        // Opens the details screen with "goodsid", a different key from the "id" used for
        // de-duplication.
        holder.li_cycleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TbkGoodsDetailsActivity.class);
                intent.putExtra("goodsid", map.get("goodsid"));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataInfo.size();
    }

}
