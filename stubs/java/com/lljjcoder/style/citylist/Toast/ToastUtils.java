package com.lljjcoder.style.citylist.Toast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for CityPicker (com.lljjcoder), which no registry serves: its toast helper. */
public class ToastUtils {
    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
