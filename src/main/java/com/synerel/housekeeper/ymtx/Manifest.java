/*
 * Declares the app's custom permission string as a constant under Manifest.permission.
 */
package com.synerel.housekeeper.ymtx;

/**
 * 自定义权限
 *
 */

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE =
                "com.synerel.housekeeper.ymtx.permission.JPUSH_MESSAGE";
    }
}
