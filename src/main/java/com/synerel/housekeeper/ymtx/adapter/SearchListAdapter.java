/*
 * Lists search-result goods in a RecyclerView from string maps. Each row shows coupon and rebate
 * badges only when those amounts are set and not "0", plus titles, price, sales count and a
 * rounded image. Tapping a row opens TbkGoodsDetailsActivity with the map's "goodsid". The list
 * passed to the constructor is shared: setItemList replaces its contents in place and does not
 * notify, while addAllItem appends maps whose "id" is not yet present and then refreshes.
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

/**
 * 搜索商品列表
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, so setItemList and addAllItem also change the caller's list.
     */
    private List<HashMap<String, String>> dataInfo;

    public SearchListAdapter(Context context, List<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
    }

    public void setItemList(List<HashMap<String, String>> dataInfo) {
        // The list is cleared before copying, so passing this same list object empties it, and
        // addAll then adds nothing; callers must call notifyDataSetChanged afterwards.
        this.dataInfo.clear();
        this.dataInfo.addAll(dataInfo);
    }

    public void addAllItem(List<HashMap<String, String>> dataInfo) {
        // Only addAllItem takes this lock; setItemList and the bind methods read and write the
        // list without it.
        synchronized (this) {
            for (int i = 0; i < dataInfo.size(); i++) {
                HashMap<String, String> listnews = dataInfo.get(i);
                boolean isadd = false;
                // Linear scan, so merging 20 new maps into 100 existing ones costs up to 2000
                // comparisons. A map that repeats one added earlier in the same call is also
                // skipped, because that one is already in this.dataInfo. Every map already in the
                // list needs an "id" value, since equals is called on it.
                for (int j = 0; j < this.dataInfo.size(); j++) {
                    if (this.dataInfo.get(j).get("id").equals(listnews.get("id"))) {
                        isadd = true;
                        break;
                    }
                }
                if (isadd == false) {
                    this.dataInfo.add(listnews);
                }
            }
            // One refresh covers all additions, and it runs even when every incoming map was a
            // duplicate.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchlist_recycleview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HashMap<String, String> map = dataInfo.get(position);
        // A value of "0", "", or a missing key hides the badge; for example "5" shows "5元优惠券".
        if ("0".equals(map.get("coupon_money")) || TextUtils.isEmpty(map.get("coupon_money"))) {
            holder.text_coup.setVisibility(View.GONE);
        } else {
            holder.text_coup.setVisibility(View.VISIBLE);
            holder.text_coup.setText(map.get("coupon_money") + "元优惠券");
        }
        // Same rule for the rebate; for example "3" shows "返利3元".
        if ("0".equals(map.get("price_rate_money")) || TextUtils.isEmpty(map.get("price_rate_money"))) {
            holder.text_rebate.setVisibility(View.GONE);
        } else {
            holder.text_rebate.setVisibility(View.VISIBLE);
            holder.text_rebate.setText("返利" + map.get("price_rate_money") + "元");
        }
        holder.text_goodsname.setText(map.get("short_title"));
        holder.text_goodscontext.setText(map.get("title"));
        holder.text_goodsmoney.setText("￥" + map.get("price"));
        holder.text_goodsnum.setText("已售" + map.get("sells") + "份");
        // A new transform with a 10dp radius, converted to pixels by HelpClass.dip2px, is built on
        // each bind.
        CornerTransform transform = new CornerTransform(context, HelpClass.dip2px(context,10));
        transform.setExceptCorner(false, false, true, true);
        // asBitmap lets the bitmap transform apply, and skipMemoryCache(true) makes Glide skip its
        // in-memory copy, loading from the disk cache or network on each bind.
        Glide.with(context).load(map.get("pic")).asBitmap().skipMemoryCache(true).transform(transform).into(holder.image_pic);
        // map is final and captured, so a tap opens the item bound here even if the list changes
        // later.
        holder.li_cycleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout li_cycleview;
        ImageView image_pic;
        TextView text_coup, text_rebate, text_goodsname, text_goodscontext, text_goodsmoney, text_goodsnum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image_pic = itemView.findViewById(R.id.image_pic);
            text_coup = itemView.findViewById(R.id.text_coup);
            text_rebate = itemView.findViewById(R.id.text_rebate);
            text_goodsname = itemView.findViewById(R.id.text_goodsname);
            text_goodscontext = itemView.findViewById(R.id.text_goodscontext);
            text_goodsmoney = itemView.findViewById(R.id.text_goodsmoney);
            text_goodsnum = itemView.findViewById(R.id.text_goodsnum);
            li_cycleview = itemView.findViewById(R.id.li_cycleview);
        }
    }
}
