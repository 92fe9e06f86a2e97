package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry serves:
 * an item of a multi-type list; its type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
