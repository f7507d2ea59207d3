/*
 * Receives new and old scroll positions; ScrollHideBehavior reads only t minus oldT.
 */
package com.mibetra.fs.metadata.commonviews.scroll_behavior;

public interface ScrollListener {
    void onScrolled(int l, int t, int oldL, int oldT);
}
