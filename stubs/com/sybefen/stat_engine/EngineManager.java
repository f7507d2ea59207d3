// Replaces the maker's stat_engine EngineManager: whether the running app is a debug build.
package com.sybefen.stat_engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.mibetra.fs.common_utils.AppContext;

public class EngineManager {

    public static boolean isDeBugType() {
        Context context = AppContext.get();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
