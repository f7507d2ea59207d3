// Replaces the maker's stat_engine UeEventSession: times one user-facing operation from start to end or error, into the local stat log.
package com.sybefen.stat_engine.events.session;

import android.os.SystemClock;

import com.sybefen.stat_engine.StatEngine;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.LinkedHashMap;
import java.util.Map;

public class UeEventSession {
    private final String eventKey;
    private final Map<String, Object> commonData = new LinkedHashMap<>();
    private final Map<String, Object> exData = new LinkedHashMap<>();
    private long startedAt = -1;

    public UeEventSession(String eventKey) {
        this.eventKey = eventKey;
    }

    public UeEventSession addCommonData(String key, Object value) {
        commonData.put(key, value);
        return this;
    }

    public UeEventSession addExData(String key, Object value) {
        exData.put(key, value);
        return this;
    }

    public synchronized void startTick() {
        startedAt = SystemClock.elapsedRealtime();
    }

    /** Records the time since startTick; a session that was not started records nothing. */
    public void endTick() {
        finish("end", null);
    }

    public void errorTick(ErrorType error) {
        finish("error", error == null ? null : error.toString());
    }

    public void errorTick(ErrorType error, String message) {
        finish("error", (error == null ? "" : error + " ") + message);
    }

    public synchronized void cancelTick() {
        startedAt = -1;
    }

    private void finish(String outcome, String error) {
        long cost;
        synchronized (this) {
            if (startedAt < 0) {
                return;
            }
            cost = SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
        StatEngine.log("session " + eventKey + " " + outcome + " " + cost + "ms"
                + (error == null ? "" : " " + error)
                + (commonData.isEmpty() ? "" : " common=" + commonData)
                + (exData.isEmpty() ? "" : " ex=" + exData));
    }
}
