package com.jude.rollviewpager;

/** Stand-in for RollViewPager (com.jude.rollviewpager), which no registry serves: a tap on a page. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
