package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.lang.reflect.Field;

/**
 * Stand-in for RollViewPager (com.jude.rollviewpager), which no registry serves: a ViewPager with a dot
 * indicator at the bottom, optional auto-play (paused while touched) and a tap listener given the page position.
 */
public class RollPagerView extends RelativeLayout {
    private final ViewPager mViewPager;
    private View mHintView;
    private OnItemClickListener mOnItemClickListener;
    private int mDelay;
    private final GestureDetector mGestureDetector;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateHint();
        }
    };

    private final Runnable mPlay = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (isShown() && adapter != null && getRealCount() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedulePlay();
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHint();
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int real = getRealCount();
                if (mOnItemClickListener != null && real > 0) {
                    mOnItemClickListener.onItemClick(mViewPager.getCurrentItem() % real);
                }
                return false;
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null) {
            return;
        }
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().unregisterDataSetObserver(mObserver);
        }
        mViewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(mObserver);
        // 循环适配器借此回到中间；并刷新指示点
        adapter.notifyDataSetChanged();
    }

    /** null 去掉指示点 */
    public void setHintView(HintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        mHintView = (View) hintView;
        if (mHintView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (20 * getResources().getDisplayMetrics().density));
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(mHintView, lp);
            updateHint();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setPlayDelay(int delay) {
        mDelay = delay;
        schedulePlay();
    }

    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private int getRealCount() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    private void updateHint() {
        if (mHintView != null) {
            int real = getRealCount();
            ((HintView) mHintView).initView(real);
            ((HintView) mHintView).setCurrent(real > 0 ? mViewPager.getCurrentItem() % real : 0);
        }
    }

    private void schedulePlay() {
        removeCallbacks(mPlay);
        if (mDelay > 0 && isAttachedToWindow()) {
            postDelayed(mPlay, mDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedulePlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedulePlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mPlay);
        super.onDetachedFromWindow();
    }
}
