/*
 * Lets a view register ScrollListener objects that its scroll events are sent to.
 */
package com.mibetra.fs.metadata.commonviews.scroll_behavior;

public interface ScrollObservable {
    void addScrollListener(ScrollListener listener);
}
