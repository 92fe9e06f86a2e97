package com.synerel.housekeeper.ymtx.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查权限
 */
public class CheckPermission {

    private final Context context;

    public CheckPermission(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 有一个权限没拿到就返回 true
     */
    public boolean permissionSet(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
