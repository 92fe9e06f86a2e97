/*
 * Callback for an item click that carries only the view and position.
 */
package com.synerel.housekeeper.ymtx.callback;

import android.view.View;

public interface OnClickDeleteListenter {
    public void onItemClick(View view, int position);
}
