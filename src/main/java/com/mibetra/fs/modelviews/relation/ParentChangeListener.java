/*
 * Receives a parent's change; the type of the argument is up to the sender.
 */
package com.mibetra.fs.modelviews.relation;

public interface ParentChangeListener {
    void onParentChanged(Object args);
}
