/*
 * Callback for an item click that passes the view, position, row and column.
 */
package com.synerel.housekeeper.ymtx.callback;

import android.view.View;

public interface OnClickAddCloseListenter {
    public void onItemClick(View view, int position,int row,int column);
}
