package com.synerel.housekeeper.ymtx.utils.permission;

import android.Manifest;

/**
 * 需要申请的权限
 */
public class PermissionList {

    /**
     * 启动时申请：定位、相机、存储
     */
    public static String[] getAllPermissonList() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /**
     * 读通讯录
     */
    public static String[] getReadContextPermisson() {
        return new String[]{Manifest.permission.READ_CONTACTS};
    }
}
