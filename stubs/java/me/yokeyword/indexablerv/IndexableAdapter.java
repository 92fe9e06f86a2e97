package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv), which no registry serves:
 * holds the items and makes the title rows (one per index letter) and content rows that {@link IndexableLayout} shows.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    List<T> mDatas;
    OnItemContentClickListener<T> mContentClickListener;
    IndexableLayout mLayout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mLayout != null) {
            mLayout.rebuild();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    public interface OnItemContentClickListener<T> {
        /** originalPosition：在 setDatas 所给列表中的位置；currentPosition：在界面列表中的位置 */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
