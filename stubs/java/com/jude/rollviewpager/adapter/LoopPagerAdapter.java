package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/**
 * Stand-in for RollViewPager (com.jude.rollviewpager), which no registry serves: an endless pager over
 * {@link #getRealCount()} pages; it starts (and restarts on each data change) in the middle, so it loops both ways.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    private static final int LOOP_COUNT = 100000;
    private final RollPagerView mViewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        mViewPager = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        ViewPager pager = mViewPager.getViewPager();
        if (pager.getAdapter() == this && getRealCount() > 0) {
            pager.setCurrentItem(LOOP_COUNT / 2 - LOOP_COUNT / 2 % getRealCount(), false);
        }
    }

    @Override
    public int getCount() {
        return getRealCount() > 0 ? LOOP_COUNT : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
