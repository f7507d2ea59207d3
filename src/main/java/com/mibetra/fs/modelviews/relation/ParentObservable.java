/*
 * Takes the change argument to pass on to the observing children.
 */
package com.mibetra.fs.modelviews.relation;

/**
 * A parent model view that tells its children ({@link ChildObserver}) of a change.
 */
public interface ParentObservable {
    void notifyChildrenChanged(Object args);
}
