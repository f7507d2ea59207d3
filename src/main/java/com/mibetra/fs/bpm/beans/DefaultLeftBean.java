/*
 * ILeftBean that returns the name and enabled flag passed to its constructor; with no setters,
 * only subclasses or code in this package can change them.
 */
package com.mibetra.fs.bpm.beans;

public class DefaultLeftBean implements ILeftBean{
    protected String name;
    protected boolean enabled;

    public DefaultLeftBean(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
