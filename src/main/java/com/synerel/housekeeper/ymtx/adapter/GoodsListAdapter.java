/*
 * Shows products, each held as a string map, as goodlist_listview_item rows in a ListView. setData
 * replaces the list and supplies the context used for inflation and Glide, so it must run before
 * rows are drawn; until then the empty starting list keeps getCount at 0. getView reuses rows
 * through a ViewHolder kept in the view tag and loads each picture with rounded top corners.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.widgets.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsListAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<HashMap<String,String>> datainfo=new ArrayList<>();

    public void setData(ArrayList<HashMap<String,String>> info, Context context){
        // A null argument is ignored, so both the earlier list and the earlier context are kept.
        if(info!=null){
            this.context=context;
            datainfo=info;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return datainfo.size();
    }

    @Override
    public Object getItem(int i) {
        return datainfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the four child views so that recycled rows skip findViewById.
     */
    private class ViewHolder{
        private ImageView image_pic;
        private TextView tv_title;
        private TextView tv_des;
        private TextView tv_price;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 重用convertView
        View view = null;
        ViewHolder viewHolder=null;
        if (convertView == null) {
            // Only a new row pays for inflation and view lookups; the holder stored as its tag is
            // read back whenever convertView is recycled.
            view = LayoutInflater.from(context).inflate(R.layout.goodlist_listview_item, null);
            viewHolder=new ViewHolder();
            viewHolder.image_pic= (ImageView) view.findViewById(R.id.image_pic);
            viewHolder.tv_title= (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_des= (TextView) view.findViewById(R.id.tv_des);
            viewHolder.tv_price= (TextView) view.findViewById(R.id.tv_price);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder= (ViewHolder) view.getTag();
        }
        HashMap<String,String> hashMap= (HashMap<String, String>) getItem(position);
        // Reads the keys "name", "des", "price" and "pic". The price is shown after a yuan sign,
        // so a price of 99 appears as ￥99.
        viewHolder.tv_title.setText(hashMap.get("name"));
        viewHolder.tv_des.setText(hashMap.get("des"));
        viewHolder.tv_price.setText("￥"+hashMap.get("price"));
        // The corner radius is 10 dp, converted to pixels for this screen by HelpClass.dip2px.
        CornerTransform cornerTransform=new CornerTransform(context, HelpClass.dip2px(context, 10));
        //只是绘制左上角和右上角圆角
        cornerTransform.setExceptCorner(false, false, true, true);
        //设置图片处理效果
        Glide.with(context).load(hashMap.get("pic")).asBitmap().skipMemoryCache(true)
                .placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .transform(cornerTransform)
                .into(viewHolder.image_pic);
        return view;
    }
}
