// Replaces the maker's stat_engine StatEvent: opens timed statistic sessions.
package com.sybefen.stat_engine.events;

import com.sybefen.stat_engine.events.session.UeEventSession;

public class StatEvent {

    /** Several keys name one session together. */
    public static UeEventSession ueEventSession(String... eventKeys) {
        return new UeEventSession(android.text.TextUtils.join(",", eventKeys));
    }
}
