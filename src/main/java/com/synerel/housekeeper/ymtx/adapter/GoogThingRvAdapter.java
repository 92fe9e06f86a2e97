/*
 * Shows icon entries as a RecyclerView of recycleview_item1 cells, each with a name and a picture
 * loaded by Glide. onBindViewHolder sizes the image from the width returned by
 * HelpClass.getPhoneWidth, fills the cell, and wires a click that passes the view and its position
 * to an optional OnItemClickListener set by the caller. The list given to the constructor is kept
 * by reference, and its size is the item count.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.GoodThingEntity1;
import com.synerel.housekeeper.ymtx.utils.HelpClass;

import java.util.List;

public class GoogThingRvAdapter extends RecyclerView.Adapter<GoogThingRvAdapter.ViewHolder> {

    private Context context;
    private List<GoodThingEntity1.IconlistBean> dataInfo;

    /**
     * Can be set at any time: a click reads this field when it happens, so a listener added after
     * binding still receives it.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener=listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        this.onItemLongClickListener=listener;
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public GoogThingRvAdapter(Context context, List<GoodThingEntity1.IconlistBean> infos ){
        this.context=context;
        dataInfo=infos;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item1,parent,false);
        ViewHolder vh=new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The cell size follows the screen width. For a width of 1080 the image gets height
        // int(1080 × 0.152) = 164 and width int(1080 × 0.125) = 135. The cast assumes the image
        // sits inside a LinearLayout.
        int width = HelpClass.getPhoneWidth(context);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.recycle_iv.getLayoutParams();

        params.height = (int)(width * 0.152);
        params.width = (int) (width*0.125);
        holder.recycle_iv.setLayoutParams(params);

        GoodThingEntity1.IconlistBean entity=dataInfo.get(position);
        holder.mText.setText(entity.getName());

        Glide.with(context).load(entity.getPic()).placeholder(R.mipmap.img_shoppcart_log).error(R.mipmap.img_shoppcart_log)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.recycle_iv);

        // The position is the one captured at bind time, so it matches dataInfo only while the
        // list is unchanged since the last bind. If no listener is set, the click does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(v,position);
                }

            }
        });
    }
    @Override
    public int getItemCount() {
        return dataInfo.size();
    }

    /**
     * Holds the name text and the icon image, found once for each inflated cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ImageView recycle_iv;
        ViewHolder(View view){
            super(view);
            mText=(TextView)view.findViewById(R.id.recycle_tv);
            recycle_iv= (ImageView) view.findViewById(R.id.recycle_iv);

        }
    }

    /**
     * Implemented by the screen that hosts the list, to react when a cell is tapped.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(View view, int position, String data);
    }
}
