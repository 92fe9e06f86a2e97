package com.synerel.housekeeper.ymtx.widgets.swiperecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新(SwipeRefreshLayout) + RecyclerView + 底部加载更多提示
 */
public class SwipeRecyclerView extends LinearLayout {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mFootView;//加载中/没有更多 提示
    private OnLoadListener mListener;
    private boolean loadMoreEnable = true;
    private boolean isLoadingMore;
    private boolean isNoMore;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mFootView.setPadding(0, padding, 0, padding);
        mFootView.setVisibility(GONE);
        addView(mFootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isNoMore = false;
                mFootView.setVisibility(GONE);
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到底部时加载更多
                if (dy > 0 && loadMoreEnable && !isLoadingMore && !isNoMore && mListener != null
                        && !recyclerView.canScrollVertically(1)) {
                    isLoadingMore = true;
                    mFootView.setText("正在加载...");
                    mFootView.setVisibility(VISIBLE);
                    mListener.onLoadMore();
                }
            }
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setEnabled(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    // 加载更多结束
    public void stopLoadingMore() {
        isLoadingMore = false;
        mFootView.setVisibility(GONE);
    }

    // 没有更多数据
    public void onNoMore(String text) {
        isLoadingMore = false;
        isNoMore = true;
        mFootView.setText(text);
        mFootView.setVisibility(VISIBLE);
    }

    // 刷新结束
    public void complete() {
        mRefreshLayout.setRefreshing(false);
    }

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
