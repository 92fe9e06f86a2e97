package com.synerel.housekeeper.ymtx.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class ExampleUtil {

    /**
     * 设备 IMEI，取不到（无权限、无电话模块）时返回 defaultImei
     */
    public static String getImei(Context context, String defaultImei) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultImei;
    }
}
