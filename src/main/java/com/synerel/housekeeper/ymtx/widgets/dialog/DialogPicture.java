/*
 * Shows a dialog with an image in a container sized to 80% of the phone width, plus a close image
 * and two buttons. Callers reach these views through the getters to attach their own handlers. The
 * views are looked up in onCreate, so until the dialog has been created (for example by show())
 * the getters return null and setImageRe fails. setImageRe fills the image from a Glide load or
 * from the bundled fallback image.
 */
package com.synerel.housekeeper.ymtx.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.HelpClass;

public class DialogPicture extends Dialog {
    private ImageView image_close;
    private ImageView image_qrcode;
    private Button button_keeppic;
    private Button button_sendfriend;
    /**
     * Kept because onCreate needs it for the width lookup and setImageRe needs it for Glide.
     */
    private Context context;
    private RelativeLayout re_qrcord;

    public DialogPicture(Context context) {
        super(context);
        this.context = context;
    }

    public DialogPicture(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); //父类的onCreate（）方法
        setContentView(R.layout.layout_dialogpicture); //布局
        image_close = (ImageView)findViewById(R.id.image_close);
        image_qrcode = (ImageView)findViewById(R.id.image_qrcode);
        button_keeppic = (Button)findViewById(R.id.button_keeppic);
        button_sendfriend = (Button)findViewById(R.id.button_sendfriend);
        re_qrcord = (RelativeLayout)findViewById(R.id.re_qrcord);
        int size = 0;//屏幕的宽度

        size = HelpClass.getPhoneWidth(context);//获取屏幕宽度
        // The cast assumes re_qrcord sits directly inside a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)re_qrcord.getLayoutParams();
        // For example, a phone 1080 px wide gives (int)(1080*0.80) = 864 px, with any fraction
        // truncated.
        params.width = (int)(size*0.80);
        re_qrcord.setLayoutParams(params);
    }

    public ImageView getImage_close() {
        return image_close;
    }

    /**
     * Setters only replace the stored reference and leave the view in the layout unchanged, though
     * setImageRe loads into whichever view image_qrcode holds at that moment.
     */
    public void setImage_close(ImageView image_close) {
        this.image_close = image_close;
    }

    public ImageView getImage_qrcode() {
        return image_qrcode;
    }

    public void setImage_qrcode(ImageView image_qrcode) {
        this.image_qrcode = image_qrcode;
    }

    public Button getButton_keeppic() {
        return button_keeppic;
    }

    public void setButton_keeppic(Button button_keeppic) {
        this.button_keeppic = button_keeppic;
    }

    public Button getButton_sendfriend() {
        return button_sendfriend;
    }

    public void setButton_sendfriend(Button button_sendfriend) {
        this.button_sendfriend = button_sendfriend;
    }
    public void setImageRe(String content){
       // Null or empty content skips loading and shows the bundled image at once; otherwise that
       // same image stands in while the load runs and replaces the result if the load fails.
       if(!TextUtils.isEmpty(content)) {
           Glide.with(context)
                   .load(content)
                   .placeholder(R.mipmap.img_qrcode)
                   .error(R.mipmap.img_qrcode)
                   .into(image_qrcode);
       }else{
           image_qrcode.setImageResource(R.mipmap.img_qrcode);
       }
    }
}
