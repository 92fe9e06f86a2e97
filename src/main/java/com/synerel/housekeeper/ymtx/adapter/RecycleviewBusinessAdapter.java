/*
 * Shows category tiles in a RecyclerView from string maps. Each map supplies a "name" for the
 * label and a "pic" URL that Glide loads as the background of the row's LinearLayout. Its "id" is
 * passed as the "cate" extra when a tap on the tile opens BusinessSchoolListActivity. Rows are
 * inflated against the parent with attach set to false, so the XML layout params apply.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.BusinessSchoolListActivity;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.widgets.CornerTransform;

import java.util.HashMap;
import java.util.List;

public class RecycleviewBusinessAdapter extends RecyclerView.Adapter<RecycleviewBusinessAdapter.ViewHolder> {

    private Context context;
    private List<HashMap<String, String>> dataInfo;

    public RecycleviewBusinessAdapter(Context context, List<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        // Runs before any RecyclerView can attach to this adapter, so no observer receives this
        // notification.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_business_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        holder.recycle_tv_name.setText(dataInfo.get(i).get("name"));
        CornerTransform transformation = new CornerTransform(context, HelpClass.dip2px(context,10));
        transformation.setExceptCorner(false, false, false, false);
        // Glide loads into a custom ViewTarget wrapping the LinearLayout instead of an ImageView,
        // because the image becomes a background rather than ImageView content.
        Glide.with(context).load(dataInfo.get(i).get("pic"))
                .error(R.mipmap.img_shoppcart_log)
                .into(new ViewTarget<View, GlideDrawable>(holder.recycle_li_bg) {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // getCurrent gives the drawable's current frame, which becomes the
                        // layout's background.
                        this.view.setBackground(resource.getCurrent());
                    }
                });
        // i is final and captured, so the click uses the position from bind time, while
        // dataInfo.get(i) is read only when the tap happens.
        holder.recycle_li_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BusinessSchoolListActivity.class);
                // The "cate" extra is the map's "id" string and is null if the key is missing.
                intent.putExtra("cate",dataInfo.get(i).get("id"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataInfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView recycle_tv_name;
        LinearLayout recycle_li_bg;

        /**
         * Finds the label and background layout once per inflated row.
         */
        ViewHolder(View itemView) {
            super(itemView);
            recycle_tv_name = itemView.findViewById(R.id.recycle_tv_name);
            recycle_li_bg = itemView.findViewById(R.id.recycle_li_bg);
        }
    }
}
