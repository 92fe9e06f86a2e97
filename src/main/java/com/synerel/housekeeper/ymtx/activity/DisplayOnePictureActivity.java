/*
 * Shows a single image, loaded with Glide from the "url" intent extra, with the header hidden, and
 * closes when the image is tapped.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;

public class DisplayOnePictureActivity extends BaseActivity {

    private ImageView mImageView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_one_picture);
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Without the extra, url stays null when it is handed to Glide.
        if (getIntent().hasExtra("url")){
            url=getIntent().getStringExtra("url");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mImageView = (ImageView) findViewById(R.id.mImageView);
        // The same drawable is shown while loading and when loading fails.
        Glide.with(this).load(url).placeholder(R.mipmap.img_goodsdetails_log).error(R.mipmap.img_goodsdetails_log).into(mImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
