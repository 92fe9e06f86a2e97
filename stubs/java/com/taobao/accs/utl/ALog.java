package com.taobao.accs.utl;

import android.util.Log;

/** Stand-in for the Taobao ACCS SDK (com.taobao.accs): its log, written to android.util.Log. */
public class ALog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
