package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView公共适配器，子类只需实现getView
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> itemList = new ArrayList<>();

    public AbsBaseAdapter(Context context) {
        this.context = context;
    }

    public void clearItems() {
        itemList.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        itemList = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        itemList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
