/*
 * A ListView adapter for rows built from string maps with the keys name, des, timeline and pic.
 * setData replaces the list and the context together and redraws. getView inflates a row only when
 * none can be recycled, caches its child views in a ViewHolder stored as the row tag, then fills
 * the three texts and loads the picture through a CornerTransform with a 10 dp radius.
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
import java.util.List;

public class ListViewBusinessAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 and no row is drawn before setData supplies
     * data.
     */
    private List<HashMap<String, String>> datainfo = new ArrayList<>();

    /**
     * A null list is ignored, which leaves both the old data and the old context in place. The
     * context is only stored here, so setData must run before getView inflates anything.
     */
    public void setData(List<HashMap<String, String>> datalist, Context context) {
        if (datalist != null) {
            this.context = context;
            this.datainfo = datalist;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datainfo.size();
    }

    @Override
    public Object getItem(int position) {
        return datainfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot rather than the map that
        // sits in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when the ListView has no row to recycle. Recycled rows reuse
        // the holder kept in their tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_business_item, null);
            holder = new ViewHolder();
            holder.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
            holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
            holder.text_des = (TextView) convertView.findViewById(R.id.text_des);
            holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A missing key yields null, and TextView.setText treats null as empty text.
        HashMap<String, String> hashMap = (HashMap<String, String>) getItem(position);
        holder.text_title.setText(hashMap.get("name"));
        holder.text_des.setText(hashMap.get("des"));
        holder.text_time.setText(hashMap.get("timeline"));

        // A new transform is built on every bind, with the 10 dp radius converted to pixels for
        // this screen.
        CornerTransform transformation = new CornerTransform(context, HelpClass.dip2px(context, 10));
        transformation.setExceptCorner(false, false, false, false);
        // skipMemoryCache makes each bind fetch from disk or network instead of Glide's in-memory
        // cache. The logo placeholder covers both loading and failure.
        Glide.with(context).load(hashMap.get("pic")).asBitmap()
                .skipMemoryCache(true)
                .placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .transform(transformation)
                .into(holder.image_pic);
        return convertView;
    }

    private class ViewHolder {
        private ImageView image_pic;
        private TextView text_title, text_des, text_time;
    }
}
