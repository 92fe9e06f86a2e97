package com.synerel.housekeeper.ymtx.widgets;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow 的封装，用 PopupWindowBuilder 设置后 create()
 */
public class CustomPopWindow {
    private View mContentView;
    private int mWidth;
    private int mHeight;
    private int mAnimationStyle = -1;
    private boolean mTouchable = true;
    private boolean mIsFocusable = true;
    private boolean mIsOutside = true;
    private PopupWindow mPopupWindow;

    private CustomPopWindow() {
    }

    private void build() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setTouchable(mTouchable);
        mPopupWindow.setFocusable(mIsFocusable);
        // 点击外部消失
        mPopupWindow.setOutsideTouchable(mIsOutside);
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow();
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mCustomPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            mCustomPopWindow.mTouchable = touchable;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mCustomPopWindow.mIsFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dissmiss) {
            mCustomPopWindow.mIsOutside = dissmiss;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
