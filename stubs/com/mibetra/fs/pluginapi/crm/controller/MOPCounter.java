// Stand-in for the host app's key of a multi-object picker, carried in intents between the picker screens.
package com.mibetra.fs.pluginapi.crm.controller;

import java.io.Serializable;

public class MOPCounter implements Serializable {
    public final int id;

    public MOPCounter(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MOPCounter && ((MOPCounter) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
