/*
 * Shows the goods of one order inside an order list row. When the order has more than one item,
 * each is drawn as an image-only thumbnail; when it has one, the item is drawn as a full card with
 * name, price, quantity and description. The layout depends on the list size rather than on the
 * view type, so the list passed at construction decides it for every holder this adapter creates.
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
 * 订单公共的 RecycleAdapter
 */
public class Orderbase_RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<HashMap<String, String>> dataInfo;
    private Context context;
    private int size;

    /**
     * 构造
     */
    public Orderbase_RecycleAdapter(Context context, ArrayList<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The choice reads dataInfo.size(), not viewType. With three goods, each holder uses
        // layout_recyview_item and ViewHolder1; with one, the holder uses layout_goodsinfo and
        // ViewHolder2.
        RecyclerView.ViewHolder holder = null;
        View itemView;
        // 多件商品只显示图片，单件商品显示详情
        if (dataInfo.size() > 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_recyview_item, parent, false);
           holder = new ViewHolder1(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_goodsinfo, parent, false);
            holder = new ViewHolder2(itemView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, int position) {
        // The corner radius is 10 dp converted to pixels, and the transform is rebuilt on every
        // bind.
        CornerTransform transformation = new CornerTransform(context, HelpClass.dip2px(context, 10));
        transformation.setExceptCorner(false, false, false, false);
        // The holder's class, fixed in onCreateViewHolder, decides which views are filled.
        // Thumbnails load only the pic URL, while the full card also sets the name, the raw price
        // string with no currency sign, "x" plus the quantity, and the description.
        if (holders instanceof  ViewHolder1){
            Glide.with(context).load(dataInfo.get(position)
                    .get("pic"))
                    .asBitmap().skipMemoryCache(true).placeholder(R.mipmap.img_shoppcart_log)
                    .error(R.mipmap.img_shoppcart_log).transform(transformation).into(((ViewHolder1) holders).recycle_item_imageView);
        }else {
            ((ViewHolder2) holders).recycle_tv_name.setText(dataInfo.get(position)
                    .get("name"));
            ((ViewHolder2) holders).recycle_tv_price.setText(dataInfo.get(position)
                    .get("price"));
            ((ViewHolder2) holders).recycle_tv_num.setText("x" + dataInfo.get(position)
                    .get("nums"));
            ((ViewHolder2) holders).recycle_tv_context.setText(dataInfo.get(position)
                    .get("des"));
            // The full card's image uses the same cache bypass, placeholder, error image and
            // transform as the thumbnail branch.
            Glide.with(context).load(dataInfo.get(position)
                    .get("pic"))
                    .asBitmap().skipMemoryCache(true).placeholder(R.mipmap.img_shoppcart_log)
                    .error(R.mipmap.img_shoppcart_log).transform(transformation).into(((ViewHolder2) holders).recycle_iv);

        }

    }

    @Override
    public int getItemCount() {
        return dataInfo.size();
    }

    /**
     * Thumbnail holder used when the order has several goods.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        private ImageView recycle_item_imageView;

        public ViewHolder1(View view) {
            super(view);
            recycle_item_imageView = (ImageView) view.findViewById(R.id.recycle_item_imageView);
        }
    }


    /**
     * Full-card holder used when dataInfo has exactly one item; with zero items getItemCount
     * returns 0 and no holder is created.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        private TextView recycle_tv_name;
        private TextView recycle_tv_price;
        private TextView recycle_tv_num;
        private TextView recycle_tv_context;
        private ImageView recycle_iv;

        public ViewHolder2(View itemView) {
            super(itemView);
            recycle_tv_name = (TextView) itemView.findViewById(R.id.recycle_tv_name);
            recycle_tv_price = (TextView) itemView.findViewById(R.id.recycle_tv_price);
            recycle_tv_num = (TextView) itemView.findViewById(R.id.recycle_tv_num);
            recycle_tv_context = (TextView) itemView.findViewById(R.id.recycle_tv_context);
            recycle_iv = (ImageView) itemView.findViewById(R.id.recycle_iv);
        }
    }
}
