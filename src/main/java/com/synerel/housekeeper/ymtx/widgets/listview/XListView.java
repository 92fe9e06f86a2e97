package com.synerel.housekeeper.ymtx.widgets.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载更多的 ListView
 * 在顶部下拉松手时 onRefresh()，在底部上拉松手时 onLoadMore()
 */
public class XListView extends ListView {
    private final static int PULL_DELTA = 50;//触发刷新/加载的拉动距离(dp)
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private float mDownY;
    private IXListViewListener mListViewListener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float deltaY = ev.getRawY() - mDownY;
                float pull = PULL_DELTA * getResources().getDisplayMetrics().density;
                if (mListViewListener != null) {
                    if (deltaY > pull && mEnablePullRefresh && !mPullRefreshing && !canScrollVertically(-1)) {
                        mPullRefreshing = true;
                        mListViewListener.onRefresh();
                    } else if (deltaY < -pull && mEnablePullLoad && !mPullLoading && !canScrollVertically(1)) {
                        mPullLoading = true;
                        mListViewListener.onLoadMore();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    public void stopRefresh() {
        mPullRefreshing = false;
    }

    public void stopLoadMore() {
        mPullLoading = false;
    }

    public void setRefreshTime(String time) {
        // 没有下拉头部，刷新时间不显示
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
