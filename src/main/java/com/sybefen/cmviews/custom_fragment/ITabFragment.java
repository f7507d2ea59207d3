/*
 * Declares one callback, onCurrentTabClicked, for tab pages to implement.
 */
package com.sybefen.cmviews.custom_fragment;

public interface ITabFragment {

    void onCurrentTabClicked();
}
