/*
 * Adapts Glide to Matisse's ImageEngine, so the picker's thumbnails and previews are drawn through
 * Glide; each load method starts a new Glide request tied to the given context and target view.
 */
package com.synerel.housekeeper.ymtx.utils.matisse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * des: 使用Matisse选取图片时需要的Glide实现类
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView,
                              Uri uri) {
        // asBitmap decodes a still image, so even an animated source shows as one frame, cropped
        // to a square of resize by resize pixels.
        Glide.with(context)
                .load(uri)
                .asBitmap()
                .placeholder(placeholder)
                .centerCrop()
                .override(resize, resize)
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView,
                                 Uri uri) {
        // Without asBitmap, Glide may load a GIF as an animated drawable, so the thumbnail cell
        // can keep playing.
        Glide.with(context)
                .load(uri)
                .placeholder(placeholder)
                .override(resize,resize)
                .centerCrop()
                .into(imageView);

    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // HIGH priority lets the preview being viewed load ahead of thumbnail requests still in
        // the queue.
        Glide.with(context)
                .load(uri)
                .override(resizeX,resizeY)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Reports GIF support, matching the non-bitmap loads in loadGifThumbnail and loadGifImage.
        return true;
    }
}
