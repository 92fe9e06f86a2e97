/*
 * Shows a full-width share popup whose three option rows all report to one click listener from the
 * caller, with the activity window faded behind it. The constructor builds everything and fades
 * the window at once; the cancel row and the dismiss listener both set full alpha again, so each
 * way of closing restores the window.
 */
package com.synerel.housekeeper.ymtx.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;

public class RewritePopwindow extends PopupWindow {

    private View mView;

    private int type;

    public RewritePopwindow(Activity context, View.OnClickListener itemsOnClick, int type) {
        super(context);
        this.type = type;
        initView(context, itemsOnClick);
    }

    private void initView(final Activity context, View.OnClickListener itemsOnClick) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.view_popwindow_share, null);
        LinearLayout weChat = (LinearLayout) mView
                .findViewById(R.id.li_wechat_writtenwords);
        LinearLayout weChatlink = (LinearLayout) mView
                .findViewById(R.id.li_wechat_link);
        LinearLayout weChatMoments = (LinearLayout) mView
                .findViewById(R.id.li_wechatmoments);
        TextView cancle = (TextView) mView
                .findViewById(R.id.share_cancle);
        // Picks which rows appear: 1 hides the first WeChat row, 2 shows it, and any other value
        // keeps the layout's own visibility.
        if (type == 1) {
            weChat.setVisibility(View.GONE);
        } else if (type == 2) {
            weChat.setVisibility(View.VISIBLE);
        }
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                backgroundAlpha(context, 1f);
            }
        });
        // All three rows share the caller's listener, which receives the clicked row view and must
        // tell the rows apart itself.
        weChat.setOnClickListener(itemsOnClick);
        weChatlink.setOnClickListener(itemsOnClick);
        weChatMoments.setOnClickListener(itemsOnClick);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        // A color of 0 is fully transparent, so only the inflated layout shows.
        this.setBackgroundDrawable(new ColorDrawable(0));
        // The fade happens during construction, not when the popup is shown.
        backgroundAlpha(context, 0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });

    }

    /**
     * Sets the activity window's alpha, turns on FLAG_DIM_BEHIND and reapplies the attributes; 0.5
     * fades the window and 1 restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


}
