/*
 * A single-method interface whose implementer is handed an int through addListViewHeights.
 */
package com.mibetra.fs.metadata.commonviews;

public interface IScrollParent {
    void addListViewHeights(int listViewHeights);
}
