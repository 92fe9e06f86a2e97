/*
 * Shows feedback images in a RecyclerView, one ImageView for each string in the given list, loaded
 * through Glide. Taps and long presses are passed, with the bound position, to listener types
 * declared in MoreAdapter; either listener may be left unset. The list is held by reference, so
 * changes the caller makes appear after a notify call.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.R;

import java.util.List;

/**
 * 反馈适配器
 *
 */
public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    private Context context;
    private List<String> dataInfo;

    public void setOnItemClickListener(MoreAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private MoreAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemLongClickListener(MoreAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
    private MoreAdapter.OnItemLongClickListener onItemLongClickListener;

    /**
     * Keeps the caller's list without copying it, so getItemCount always reflects that list's
     * current size.
     */
    public FeedbackAdapter(Context context, List<String> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView recycle_iv;

        ViewHolder(View view) {
            super(view);
            recycle_iv = view.findViewById(R.id.item_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, String str);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_list_item, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each string is passed to Glide as the load source and center-cropped to fill the cell.
        Glide.with(context)
                .load(dataInfo.get(position))
                .asBitmap()
                .centerCrop()
                .into(holder.recycle_iv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            //重写onClick方法
            @Override

            public void onClick(View view) {
                if(onItemClickListener != null) {
                    // position is the value captured when this row was bound, not re-read at click
                    // time.
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(view, position, dataInfo.get(position));
                }
                // Returning true only when a listener exists consumes the long press. Otherwise
                // the press stays unhandled, and the release can still count as a normal click.
                return onItemLongClickListener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataInfo.size();
    }
}
