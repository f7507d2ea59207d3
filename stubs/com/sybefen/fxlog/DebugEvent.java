// Replaces the maker's fxlog DebugEvent: a named log channel, used as the log tag.
package com.sybefen.fxlog;

public class DebugEvent {
    private final String name;

    public DebugEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
