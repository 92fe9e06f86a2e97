package com.synerel.housekeeper.ymtx.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 列表项左滑：前面的视图左移，露出后面的删除按钮
 */
public class FrontViewToMove {
    private View frontView;
    private ListView listView;
    private int viewWidth;//可左移的距离（后面按钮的宽度）
    private int touchSlop;
    private float downX;
    private float startTranslationX;
    private boolean swiping;

    public FrontViewToMove(View frontView, ListView listView, int viewWidth) {
        this.frontView = frontView;
        this.listView = listView;
        this.viewWidth = viewWidth;
        touchSlop = ViewConfiguration.get(frontView.getContext()).getScaledTouchSlop();
        frontView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return move(event);
            }
        });
    }

    private boolean move(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                startTranslationX = frontView.getTranslationX();
                swiping = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - downX;
                if (!swiping && Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    frontView.setTranslationX(Math.max(-viewWidth, Math.min(0, startTranslationX + deltaX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // 超过一半则打开，否则复位
                    generateRevealAnimate(frontView, frontView.getTranslationX() < -viewWidth / 2 ? -viewWidth : 0);
                    swiping = false;
                }
                return true;
        }
        return false;
    }

    /**
     * 把视图移动到 deltaX 位置（0 为复位）
     */
    public void generateRevealAnimate(View view, float deltaX) {
        view.animate().translationX(deltaX).setDuration(200);
    }
}
