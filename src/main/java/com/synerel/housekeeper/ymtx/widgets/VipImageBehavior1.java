/*
 * Moves a NestedScrollView and a RelativeLayout header together while the scroll view is at its
 * top, with the header offset set to scrollB times the scroll view's translationY.
 * onNestedPreScroll drags and consumes the moves. onUserStopDragging picks a resting point when
 * the gesture ends, and flingRunnable animates both views there using a Scroller posted through a
 * Handler. The expanded snap sets isExpanded and isFix, the next pre-scroll with dy above 5 clears
 * them, and isScrolling blocks dragging until an animation ends.
 */
package com.synerel.housekeeper.ymtx.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

public class VipImageBehavior1 extends CoordinatorLayout.Behavior<NestedScrollView> {
    private WeakReference<RelativeLayout> dependentView;

    private boolean isExpanded = false;//是否展开
    private int maxScrollHeight;
    private NestedScrollView nestedScrollView;
    private Scroller scroller;
    private boolean isScrolling = false;//是否正在滚动
    private Handler handler;
    private float tep = 0;
    private int total = 0;
    private int outHeight;
    private float fixHeight;
    private boolean isFix = false;
    private float scrollB;
    private CoordinatorLayout parent;
    private float total1 = 0;
    private int childTop;

    public VipImageBehavior1(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        handler = new Handler();
    }


    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, NestedScrollView nestedScrollView,
                                   View dependency) {
        this.parent = parent;
        this.nestedScrollView = nestedScrollView;
        // Records the scroll view and the last RelativeLayout sibling seen. Returning false means
        // the parent reports no changes of that sibling.
        if (dependency instanceof RelativeLayout) {
            dependentView = new WeakReference<>((RelativeLayout) dependency);
        }
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, final NestedScrollView child, int layoutDirection) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull NestedScrollView child, @NonNull View dependency) {
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull NestedScrollView child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    // 只响应竖直方向的嵌套滚动
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, NestedScrollView child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, NestedScrollView child, View directTargetChild, View target, int nestedScrollAxes) {
        scroller.abortAnimation();//停止滑动
        isScrolling = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, NestedScrollView child, View target, int dx, int dy, int[] consumed) {
        // The expanded state ends on a move with dy above 5: the header is set to (child
        // translationY - dy) * scrollB. The move is not consumed, so the content scrolls normally.
        if (isExpanded && dy > 5 && !isScrolling) {
            View dependentView = getDependentView();
            dependentView.setTranslationY((child.getTranslationY() - dy) * scrollB);
            isExpanded = false;
            isFix = false;
        } else if (!isExpanded && !child.canScrollVertically(-1) && !isScrolling) {
            View dependentView = getDependentView();
            float translateY = child.getTranslationY() - dy;

            float a = dependentView.getHeight() - getDependentViewCollapsedHeight();
            // At translationY 0 this first test already holds, so the child's top is the limit.
            // The second test limits a child already pushed down to maxScrollHeight.
            if (child.getTranslationY() <= 0 && (Math.abs(translateY) <= child.getTop()) && !child.canScrollVertically(-1)) {
                child.setTranslationY(translateY);
                dependentView.setTranslationY(translateY * scrollB);
                consumed[1] = dy;
            } else if (child.getTranslationY() >= 0 && (Math.abs(translateY) <= maxScrollHeight) && !child.canScrollVertically(-1)) {
                child.setTranslationY(translateY);
                dependentView.setTranslationY(translateY * scrollB);
                consumed[1] = dy;
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final NestedScrollView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0) {
            return;
        }
        View dependentView = getDependentView();
        float translateY = dependentView.getTranslationY() - dyUnconsumed;
        if (translateY < 0) {
            dependentView.setTranslationY(translateY);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, NestedScrollView child, View target) {
        if (!isScrolling) {
            onUserStopDragging(800);
        }

    }

    private boolean onUserStopDragging(final float velocity) {
        float distance;
        final View dependentView = getDependentView();
        //获取滚动布局的y轴位移
        final float translateY = nestedScrollView.getTranslationY();
        if (translateY == 0) {
            return false;
        }

        // A header within 5 px of maxScrollHeight * scrollB snaps into the fixed state. The
        // scroller runs from translateY to 0 over 1250 ms at velocity 800.
        if ((dependentView.getTranslationY() + 5) >= maxScrollHeight * scrollB) {
            fixHeight = translateY;
            isExpanded = true;
            isFix = true;
            distance = -translateY;
            scroller.startScroll(0, (int) translateY, 0, (int) distance, (int) (1000000 / Math.abs(velocity)));
            handler.post(flingRunnable);
            isScrolling = true;
        } else {
            // Once fixed, a stop below the threshold starts no animation but still returns true.
            if (!isFix) {
                if (translateY > 0) {
                    distance = -translateY;
                    scroller.startScroll(0, (int) translateY, 0, (int) distance, (int) (1000000 / Math.abs(velocity)));
                    handler.post(flingRunnable);
                    isScrolling = true;
                } else {
                    distance = 0;
                    // A pull up past outHeight eases back to exactly -outHeight: translateY -150
                    // with outHeight 100 gives distance 50 and ends at -100. Smaller pulls stay
                    // put.
                    if (Math.abs(translateY) >= outHeight) {
                        distance = Math.abs(translateY) - outHeight;
                    }
                    scroller.startScroll(0, (int) translateY, 0, (int) distance, (int) (1000000 / Math.abs(velocity)));
                    handler.post(flingRunnable);
                    isScrolling = true;
                }
            }
        }

        return true;
    }


    private float getDependentViewCollapsedHeight() {
        return 0f;
    }

    private View getDependentView() {
        return dependentView.get();
    }

    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                getDependentView().setTranslationY(scroller.getCurrY() * scrollB);
                if (isFix) {
                    // In the fixed state the child settles at fixHeight * (1 - scrollB): with
                    // fixHeight 200 and scrollB 0.5 it goes from 200 to 100 while the header goes
                    // from 100 to 0.
                    nestedScrollView.setTranslationY(fixHeight - ((fixHeight * scrollB) - (scroller.getCurrY() * scrollB)));
                } else {
                    nestedScrollView.setTranslationY(scroller.getCurrY());
                }
                handler.post(this);
            } else {
                isScrolling = false;
            }
        }
    };
}
