/*
 * Shows a list of image URLs in a grid, one item_gridview cell per URL. Each image is sized from
 * the width returned by HelpClass.getPhoneWidth and loaded by Glide. Cells are reused through a
 * ViewHolder kept in the view tag.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.HelpClass;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;

    public GridviewAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new cell is inflated against the grid with attach set to false, so its layout params
        // come from the layout file. A recycled cell returns the holder stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gridview, viewGroup, false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.gridview_imageView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 获取屏幕尺寸
        int width = HelpClass.getPhoneWidth(context);

        RelativeLayout.LayoutParams para =  (RelativeLayout.LayoutParams) holder.image.getLayoutParams();

        // Each image takes a third of the width and is 60 px shorter than it is wide; for a width
        // of 1080 that gives 360 wide and 300 high. The cast assumes the image's parent is a
        // RelativeLayout.
        para.height = width / 3- 60;
        para.width = width / 3;

        holder.image.setLayoutParams(para);

        // The shop cart logo shows while the image loads and when the load fails.
        Glide.with(context).load(list.get(i)).placeholder(R.mipmap.img_shoppcart_log).
                error(R.mipmap.img_shoppcart_log).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image);

        return view;
    }

    public class ViewHolder {
        public ImageView image;
    }
}
