package com.taobao.accs.classloader;

import android.content.Context;

import dalvik.system.DexClassLoader;

/**
 * Stand-in for the Taobao ACCS SDK (com.taobao.accs): the push channel's owner. The ACCS service can't be had,
 * so connect() reaches nothing.
 */
public class AccsManager {
    final Context context;

    AccsManager(Context context) {
        this.context = context;
    }

    void connect() {
    }

    /** 加载（并优化）一个 dex 包的类加载器 */
    static class ALoader extends DexClassLoader {
        ALoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
            super(dexPath, optimizedDirectory, librarySearchPath, parent);
        }
    }
}
