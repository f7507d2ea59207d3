/*
 * Adds no methods to ScrollListener; ScrollHideBehavior implements it.
 */
package com.mibetra.fs.metadata.commonviews.scroll_behavior;

public interface IScrollBehavior extends ScrollListener {

}
