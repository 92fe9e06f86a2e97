package com.synerel.housekeeper.ymtx.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断手机上是否装了微信、淘宝、高德地图
 */
public class AppInstallUtils {

    public static boolean isWeChatAppInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isTaoBaoAvailable(Context context) {
        return isInstalled(context, "com.taobao.taobao");
    }

    public static boolean isAmapAvailable(Context context) {
        return isInstalled(context, "com.autonavi.minimap");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
