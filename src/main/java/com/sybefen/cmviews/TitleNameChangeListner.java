/*
 * Single-method callback that receives the new title as a string.
 */
package com.sybefen.cmviews;

/** Told the title of the fragment that a bread-crumb scroll view now shows. */
public interface TitleNameChangeListner {
    void onTitleChanged(String title);
}
