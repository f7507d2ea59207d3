/*
 * Supplies the ParentChangeListener that receives a parent's change arguments.
 */
package com.mibetra.fs.modelviews.relation;

/**
 * A child model view that wants to hear of its parents' changes.
 */
public interface ChildObserver {
    ParentChangeListener getParentChangeListener();
}
