/*
 * Runnable that keeps the scroll view it was made for and, each time it runs, scrolls that view
 * fully to its right edge.
 */
package com.sybefen.cmviews;

import android.view.View;

/** Posted after the crumbs are refreshed: scrolls to the end so the newest crumb is in view. */
class CrumbWrapFragmentScrollViewBase$1 implements Runnable
{

    @Override
    public void run()
    {
        owner.fullScroll(View.FOCUS_RIGHT);
    }

    final CrumbWrapFragmentScrollViewBase owner;

    CrumbWrapFragmentScrollViewBase$1(CrumbWrapFragmentScrollViewBase owner)
    {
        this.owner = owner;
    }
}
