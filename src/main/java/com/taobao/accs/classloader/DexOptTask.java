/*
 * Builds a class loader over a dex file on a background thread, then has the owning manager
 * connect and records in private preferences that the update finished; a throw in either earlier
 * step leaves the flag unset.
 */
package com.taobao.accs.classloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.accs.utl.ALog;

final class DexOptTask extends Thread {
    final AccsManager owner;

    final String dexPath;

    final String optimizedDir;

    DexOptTask(AccsManager owner, String dexPath, String optimizedDir) {
        this.owner = owner;
        this.dexPath = dexPath;
        this.optimizedDir = optimizedDir;
    }

    @Override
    public final void run() {
        // The loader instance is discarded, and its parent is AccsManager's class loader.
        new AccsManager.ALoader(dexPath, optimizedDir, null, AccsManager.class.getClassLoader());
        ALog.d("ACCSClassLoader", "dexOpt done");
        owner.connect();
        SharedPreferences sp = owner.context.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("update_done", true);
        editor.apply();
    }
}
