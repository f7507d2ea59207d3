// Replaces the maker's stat_engine MonitorSP: the statistics monitor switches, kept in SharedPreferences.
package com.sybefen.stat_engine.utils;

import android.content.Context;

import com.mibetra.fs.common_utils.AppContext;

public class MonitorSP {
    private static final String PREFS = "stat_engine_monitor";

    /** Whether a bad statistic should fail loudly; off unless the "ex_end_tick" switch is set. */
    public static boolean isExEndTickOn() {
        Context context = AppContext.get();
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("ex_end_tick", false);
    }
}
