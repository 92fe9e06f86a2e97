/*
 * Shows toasts through one shared Toast instance, so a new message replaces the text of the toast
 * on screen instead of queueing another. The first call creates the instance with its context and
 * duration. Later calls only change the text and show it again, so they keep that first duration
 * whichever method is used: showLong after showShort still shows for the short time. hideToast
 * cancels the current toast but keeps the instance for reuse.
 */
package com.synerel.housekeeper.ymtx.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * toast工具栏 统一管理toast
 */

public class ToastUtil {

    /**
     * Created lazily by the first show call and never set back to null.
     */
    private static Toast toast;

    /**
     * @param context 上下文
     * @param text    显示文本
     */

    public static void showShort(Context context, CharSequence text) {

        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
    /**
     * @param context 上下文
     * @param text    显示文本
     */

    public static void showShort(Context context, int text) {

        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * @param context 上下文
     * @param text    显示文本
     */
    public static void showLong(Context context, CharSequence text) {

        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * @param context 上下文
     * @param text    显示文本
     */
    public static void showLong(Context context, int text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();

    }


    public static void show(Context context, CharSequence text, int duration) {

        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();

    }


    /**
     * resId is a string resource id, which setText resolves when the instance is reused.
     */
    public static void show(Context context, int resId,int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, duration);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }


    public static void hideToast(){

        if (toast!=null){
            toast.cancel();
        }
    }
}
