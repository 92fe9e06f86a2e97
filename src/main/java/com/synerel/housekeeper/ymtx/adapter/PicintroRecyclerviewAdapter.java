/*
 * Shows detail images from a list of URLs, giving each ImageView a height that keeps the bitmap's
 * aspect ratio at the phone's width. Each holder's ImageView is tagged with the URL it last
 * requested, so rebinding a holder to the same URL skips a new Glide request and keeps the height
 * already set.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.HelpClass;

import java.util.ArrayList;

/**
 * 图文详情的RecyclerviewAdapter
 */
public class PicintroRecyclerviewAdapter extends RecyclerView.Adapter<PicintroRecyclerviewAdapter.ViewHolder> {
    private ArrayList<String> data;
    private Context context;

    public PicintroRecyclerviewAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
    }

    protected boolean isScrolling = false;//滑动标志


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_picintro_recycle, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final String url = data.get(position);
        //防止滑动时候刷新页面
        if (!data.get(position)
                .equals(holder.recycle_item_imageView.getTag(R.id.recycle_item_imageView))) {
            Glide.with(context).load(url)
                    .asBitmap()
                    .placeholder(R.mipmap.img_opt_log)
                    .dontAnimate()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean
                                isFirstResource) {
                            // Returning false leaves failure handling to Glide's default behavior.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean
                                isFromMemoryCache, boolean isFirstResource) {
                            int width = resource.getWidth();//原图尺寸的宽
                            int height = resource.getHeight();
                            Log.d("Bitmap", "width " + width + "---height" + height);
                            double phoneWidth = HelpClass.getPhoneWidth(context);
                            double imageWidth = width;
                            double imageHeight = height;
                            // The cast requires the ImageView's parent in item_picintro_recycle to
                            // be a LinearLayout.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.recycle_item_imageView
                                    .getLayoutParams();
                            // Height is phoneWidth / imageWidth * imageHeight: a 720 by 1080
                            // bitmap on a 1080-pixel-wide phone gets 1080 / 720 * 1080 = 1620
                            // pixels.
                            params.height = (int) ((phoneWidth / imageWidth) * imageHeight);
                            holder.recycle_item_imageView.setLayoutParams(params);
                            // Returning false lets Glide still set the bitmap into the view after
                            // the height change.
                            return false;
                        }
                    })
                    .into(holder.recycle_item_imageView);
            // The tag is set as soon as the request is issued, before the bitmap arrives. A failed
            // load therefore still counts as done for this URL and is not retried when the same
            // holder is rebound to it.
            holder.recycle_item_imageView.setTag(R.id.recycle_item_imageView, url);

        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView recycle_item_imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            recycle_item_imageView = (ImageView) itemView.findViewById(R.id.recycle_item_imageView);
        }
    }


}
