/*
 * Shows one icon and name per tool entry, sizes each icon square from the screen width, and
 * forwards taps to a click listener. The setters take MyRecyclerViewAdapter's listener types, not
 * the interfaces nested here, so callers must implement those types.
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
import com.synerel.housekeeper.ymtx.bean.PrivilegeEntity;
import com.synerel.housekeeper.ymtx.utils.HelpClass;

import java.util.List;

public class MyRecyclerViewAdapter1 extends RecyclerView.Adapter<MyRecyclerViewAdapter1.ViewHolder> {
    private List<PrivilegeEntity.ToolsBean> dataInfo;
    private MyRecyclerViewAdapter.OnItemClickListener onItemClickListener;
    private MyRecyclerViewAdapter.OnItemLongClickListener onItemLongClickListener;

    /**
     * The parameter type comes from MyRecyclerViewAdapter, so an implementation of this class's
     * own OnItemClickListener cannot be passed in.
     */
    public void setOnItemClickListener(MyRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(MyRecyclerViewAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, String data);
    }

    private Context context;

    public MyRecyclerViewAdapter1(Context context, List<PrivilegeEntity.ToolsBean> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout params defined in
        // recycleview_item1.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item1, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int phoneWidth = HelpClass.getPhoneWidth(context);
        // The cast requires the parent of recycle_iv in recycleview_item1 to be a LinearLayout, or
        // it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.recycle_iv.getLayoutParams();
        // The side is a fifth of the screen width minus 60 px: on a 1080 px screen, 1080 / 5 - 60
        // = 156 px, which is 20 px larger than MyRecyclerViewAdapter's icons.
        layoutParams.width = phoneWidth / 5 - 60;
        layoutParams.height = phoneWidth / 5 - 60;
        holder.recycle_iv.setLayoutParams(layoutParams);
        PrivilegeEntity.ToolsBean toolsBean = dataInfo.get(position);
        holder.mText.setText(toolsBean.getName());
        // Only the source is disk-cached, and no placeholder or error image is set for this load.
        Glide.with(context).load(toolsBean.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.recycle_iv);
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the position captured when the row was bound; a null
                // listener makes the tap a no-op.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every entry is shown, with no cap and no More tile, unlike MyRecyclerViewAdapter.
        return dataInfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ImageView recycle_iv;

        ViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.recycle_tv);
            recycle_iv = (ImageView) itemView.findViewById(R.id.recycle_iv);
        }
    }
}
