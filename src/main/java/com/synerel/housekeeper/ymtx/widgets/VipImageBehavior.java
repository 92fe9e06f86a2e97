/*
 * Links a NestedScrollView child to one sibling header view inside a CoordinatorLayout. Vertical
 * drags are first spent moving the header's translationY. onDependentViewChanged then places the
 * child below the header. When the drag stops, the header is animated by a Scroller that is
 * stepped through a Handler. isExpanded freezes drag handling until the next nested scroll starts,
 * and isScrolling stops a new snap while one is still running.
 */
package com.synerel.housekeeper.ymtx.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.Logger;

import java.lang.ref.WeakReference;

public class VipImageBehavior extends CoordinatorLayout.Behavior<NestedScrollView> {
    /**
     * Every helper reads this through getDependentView, so layoutDependsOn must have stored a view
     * before any scroll or layout callback runs.
     */
    private WeakReference<View> dependentView;

    private boolean isExpanded = false;
    private int topMargin;
    private NestedScrollView nestedScrollView;
    private Scroller scroller;
    private Scroller scroller1;
    private boolean isScrolling = false;
    private Handler handler;

    public VipImageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        scroller1 = new Scroller(context);
        handler = new Handler();
    }


    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, NestedScrollView child,
                                   View dependency) {
        nestedScrollView = child;
        if (dependency != null) {
            // Any non-null sibling counts as a dependency, and each call replaces the stored one,
            // so the last sibling checked becomes the header.
            dependentView = new WeakReference<>(dependency);
            return true;
        }

        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, final NestedScrollView child, int layoutDirection) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        topMargin = lp.topMargin + child.getMeasuredHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, NestedScrollView child, View dependency) {
        Logger.i("9999wss", "onDependentViewChanged: 111111111111111  " + child.getTranslationY());
        Resources r = getDependentView().getResources();
        float expandedPercenFactor = Math.abs(dependency.getTranslationY() / (dependency.getHeight() - r.getDimension(R.dimen.dp_40)));

        // Once the header is pushed down past the threshold (translationY * 1.7 greater than 0.7
        // of its height), or while expanded, the child stays where it is.
        if ((dependency.getTranslationY() * 1.7 > dependency.getHeight() * 0.7)
                || isExpanded) {
            return true;
        } else {
            // Keeps the child under the header, with the header's shift amplified 1.7 times: a
            // 300-high header at translationY -100 puts the child at 300 - 170 = 130.
            child.setTranslationY((float) (dependency.getHeight() + 1.7 * dependency.getTranslationY()));
            return true;
        }
    }

    // 只响应竖直方向的嵌套滚动
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, NestedScrollView child, View directTargetChild, View target, int nestedScrollAxes) {
        Logger.i("8888", "onNestedScrollAccepted: " + isExpanded);
        if (isExpanded) {
            isExpanded = false;
            // Leaving the expanded state places the header at an absolute Y of 373 before the new
            // scroll begins.
            getDependentView().setY(373);
        }
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, NestedScrollView child, View directTargetChild, View target, int nestedScrollAxes) {
        // Aborting finishes any running snap, so the next flingRunnable frame stops. Clearing
        // isScrolling lets this gesture snap again when it ends.
        scroller.abortAnimation();
        isScrolling = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, NestedScrollView child, View target, int dx, int dy, int[] consumed) {
        Logger.i("9999", "onNestedPreScroll: " + child.canScrollVertically(-1));
        // Both directions follow the same rule and ignore moves of 2 px or less. The header moves
        // by -dy and takes the whole dy only while its new translationY stays between -(height -
        // collapsed height) and half its height; for height 300 and collapsed 40 that is -260 to
        // 150.
        if (dy < 0 && Math.abs(dy) > 2 && !isExpanded) {
            View dependentView = getDependentView();
            float translateY = dependentView.getTranslationY() - dy;
            Logger.i("9999", "onNestedPreScroll: " + "dy=" + dy + " dependentView= " + (coordinatorLayout.getMeasuredHeight() - topMargin) + "   newTranslateY=" + translateY);
            if (translateY > -(dependentView.getHeight() - getDependentViewCollapsedHeight())
                    && translateY < dependentView.getHeight()*0.5) {
                dependentView.setTranslationY(translateY);
                consumed[1] = dy;
            }

        } else if (dy > 0 && Math.abs(dy) > 2 && !isExpanded) {
            View dependentView = getDependentView();
            float translateY = dependentView.getTranslationY() - dy;
            Logger.i("9999", "onNestedPreScroll:   dy=" + dy + " dependentView= " + getDependentView().getTranslationY() + "   newTranslateY=" + translateY);
            if (translateY > -(dependentView.getHeight() - getDependentViewCollapsedHeight())
                    && translateY < dependentView.getHeight()*0.5) {
                dependentView.setTranslationY(translateY);
                consumed[1] = dy;

            }

        }

    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final NestedScrollView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        Logger.i("9999", "onNestedScroll:   33333333" + dyUnconsumed);
        // Only negative leftovers move the header, and only while the result stays negative: -50
        // with -20 unconsumed gives -30, but -10 with -20 would give 10 and is skipped.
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
            // The fixed velocity 800 gives a 1000000 / 800 = 1250 ms animation.
            onUserStopDragging(800);
        }

    }

    private boolean onUserStopDragging(float velocity) {
        float distance;
        final View dependentView = getDependentView();
        final float translateY = dependentView.getTranslationY();
        float endOffset = -(dependentView.getHeight() - getDependentViewCollapsedHeight());

        if (translateY == 0 || translateY == endOffset) {
            return false;
        }
        final boolean expand;
        if (Math.abs(velocity) <= 800) {
            // With velocity 800 this branch always runs. expand is true when the header is at
            // least as near endOffset as 0, so a positive translationY always gives false.
            expand = !(Math.abs(translateY) < Math.abs(translateY - endOffset));
            velocity = 800;
        } else {
            expand = velocity > 0;
        }

        Logger.i("8888", "onUserStopDragging: " + expand);
        if (expand) {
            distance = endOffset;
        } else {
            distance = 0;
        }

        // Uses the same threshold as onDependentViewChanged: past it the header animates to the
        // chosen target and isExpanded is set; otherwise it animates back to 0.
        if (dependentView.getTranslationY() * 1.7 > dependentView.getHeight() * 0.7) {
            distance = distance - translateY;
            Logger.i("8888", "onUserStopDraggin1g:000 " + distance);
            scroller.startScroll(0, (int) translateY, 0, (int) distance, (int) (1000000 / Math.abs(velocity)));
            handler.post(flingRunnable);
            isExpanded = true;
            isScrolling = true;
        } else {
            distance = 0 - translateY;
            scroller.startScroll(0, (int) translateY, 0, (int) (distance), (int) (1000000 / Math.abs(velocity)));
            handler.post(flingRunnable);
            isScrolling = true;
        }

        return true;
    }


    private float getDependentViewCollapsedHeight() {
        Resources r = getDependentView().getResources();
        return r.getDimension(R.dimen.dp_40);
    }

    private View getDependentView() {
        return dependentView.get();
    }

    /**
     * Applies the scroller's current Y to the header each frame and reposts itself until the
     * scroller finishes, then clears isScrolling.
     */
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                getDependentView().setTranslationY(scroller.getCurrY());
                handler.post(this);
            } else {
                isScrolling = false;
            }
        }
    };
}
