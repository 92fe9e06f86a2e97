package com.huxq17.swipecardsview;

import android.view.View;

/** Stand-in for SwipeCardsView (com.huxq17.swipecardsview), which no registry serves: the data side of a card stack. */
public abstract class BaseCardAdapter {
    public abstract int getCount();

    public abstract int getCardLayoutId();

    public abstract void onBindData(int position, View cardview);

    public int getVisibleCardCount() {
        return 3;
    }
}
