/*
 * A RecyclerView adapter that shows one rounded picture per HomeRvEntity and reports taps to an
 * optional listener. The list is given once in the constructor. Each bind loads the item's pic
 * through a CornerTransform with a 5 dp radius, bypassing Glide's memory cache, and attaches a
 * click handler that passes the bound position to OnItemClickListener.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.HomeRvEntity;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.widgets.CornerTransform;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {
    private List<HomeRvEntity> dataInfo;
    /**
     * Both listeners are optional, and when the click listener is null a tap does nothing.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, String data);
    }

    private Context context;

    public MoreAdapter(Context context, List<HomeRvEntity> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the item root's layout attributes, so the layout
        // manager falls back to its default layout params for each row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_list_item, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HomeRvEntity model = dataInfo.get(position);
        // A new transform is built on every bind; the radius is 5 dp converted to pixels, and four
        // false flags go to setExceptCorner.
        CornerTransform transformation = new CornerTransform(context, HelpClass.dip2px(context, 5));
        transformation.setExceptCorner(false, false, false, false);
        // skipMemoryCache forces a disk or network load on each bind. The same image serves as
        // placeholder and error image.
        Glide.with(this.context).load(model.getPic()).asBitmap().skipMemoryCache(true)
                .placeholder(R.mipmap.img_opt_log)
                .error(R.mipmap.img_opt_log)
                .transform(transformation)
                .into(holder.recycle_iv);
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor; if the caller changes that list,
        // it must also call a notify method.
        return dataInfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_txt, price_txt;
        ImageView recycle_iv;

        ViewHolder(View itemView) {
            super(itemView);
            recycle_iv = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }
}
