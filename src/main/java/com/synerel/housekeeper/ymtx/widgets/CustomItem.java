package com.synerel.housekeeper.ymtx.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 菜单项：文字加左侧图标
 */
public class CustomItem extends TextView {

    public CustomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setCompoundDrawables(left, top, right, bottom);
    }
}
