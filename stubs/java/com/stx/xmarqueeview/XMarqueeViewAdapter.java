package com.stx.xmarqueeview;

import android.view.View;

import java.util.List;

/** Stand-in for XMarqueeView (com.stx.xmarqueeview), which no registry serves: makes and binds one view per item. */
public abstract class XMarqueeViewAdapter<T> {
    final List<T> mDatas;
    XMarqueeView mView;

    public XMarqueeViewAdapter(List<T> datas) {
        mDatas = datas;
    }

    public abstract View onCreateView(XMarqueeView parent);

    public abstract void onBindView(View parent, View view, int position);

    /** 已挂到 XMarqueeView 上时重新生成各项 */
    public void notifyDataChanged() {
        if (mView != null) {
            mView.setAdapter(this);
        }
    }
}
