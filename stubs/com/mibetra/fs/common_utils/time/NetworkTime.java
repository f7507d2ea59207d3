// Replaces the maker's common_utils NetworkTime: no server clock is kept here, so the device clock answers.
package com.mibetra.fs.common_utils.time;

import android.content.Context;

public class NetworkTime {
    private static final NetworkTime INSTANCE = new NetworkTime();

    public static NetworkTime getInstance(Context context) {
        return INSTANCE;
    }

    public long getServiceDateTime() {
        return System.currentTimeMillis();
    }
}
