// Stand-in for the maker's common_utils library: where its helpers find the running application.
package com.mibetra.fs.common_utils;

import android.app.ActivityThread;
import android.content.Context;

public final class AppContext {
    private AppContext() {
    }

    public static Context get() {
        return ActivityThread.currentApplication();
    }
}
