/*
 * Contract used by FSBaseSearchView; both methods are called only when a listener is set.
 */
package com.sybefen.cmviews.search_view;

/** Told of each change of a search view's text and of its cancel button. */
public interface SearchListener {
    void onTextChanged(CharSequence text);

    void onCancel();
}
