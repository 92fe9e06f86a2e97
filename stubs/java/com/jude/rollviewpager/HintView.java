package com.jude.rollviewpager;

/** Stand-in for RollViewPager (com.jude.rollviewpager), which no registry serves: the page indicator. */
public interface HintView {
    void initView(int length);

    void setCurrent(int current);
}
