/*
 * Shows a loading dialog with no buttons. onCreate plays an animated progress image through Glide
 * and spins a second image about its centre. Nothing in this class closes the dialog, so the
 * caller must dismiss it.
 */
package com.synerel.housekeeper.ymtx.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.ymtx.R;

public class NoButtonDialog extends Dialog {
    private ImageView image_gif;
    private ImageView mImageViewToRotate;
    private AnimationSet aset;
    private RotateAnimation rAnimation;
    public NoButtonDialog(Context context) {
        super(context);

    }

    public NoButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); //父类的onCreate（）方法
        setContentView(R.layout.nobuttondialog); //布局
        image_gif = (ImageView)findViewById(R.id.image_gif);
        Glide.with(getContext()).load(R.drawable.gif_progress)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(image_gif);
        mImageViewToRotate = (ImageView)findViewById(R.id.picturetotate);
        aset = new AnimationSet(true);
        // Turning from 0 to 7200 degrees makes 20 full turns, and with the 20000 ms duration set
        // below that is one turn per second. The pivot is half the view's own width and height.
        rAnimation = new RotateAnimation(0,7200, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        rAnimation.setDuration(20000);
        aset.addAnimation(rAnimation);
        mImageViewToRotate.startAnimation(aset);
        aset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the 20 s spin ends, the image stops turning and these references are
                // dropped. Showing the dialog again does not restart the spin, since onCreate runs
                // only once per Dialog instance.
                mImageViewToRotate = null;
                aset = null;
                rAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
}
