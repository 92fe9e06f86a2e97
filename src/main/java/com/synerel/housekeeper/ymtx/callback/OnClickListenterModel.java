/*
 * Callback for an item click that passes a boolean state, then view and position.
 */
package com.synerel.housekeeper.ymtx.callback;

import android.view.View;

public interface OnClickListenterModel {
    public void onItemClick(boolean state, View view, int position);
}
