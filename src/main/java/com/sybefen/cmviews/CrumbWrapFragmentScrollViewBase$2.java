package com.sybefen.cmviews;

import android.view.View;

class CrumbWrapFragmentScrollViewBase$2
        implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        // A crumb click first notifies breadCrumbClickListener with flags 0. Unless told to skip,
        // it then pops every entry above the clicked one, which stays on top because no inclusive
        // flag is passed.
        if(v.getTag() instanceof android.support.v4.app.FragmentManager.BackStackEntry)
        {
            android.support.v4.app.FragmentManager.BackStackEntry bse = (android.support.v4.app.FragmentManager.BackStackEntry)v.getTag();
            if(owner.breadCrumbClickListener != null)
            {
                owner.breadCrumbClickListener.onCrumbClick(bse, 0);
                // skipPopOnClick has an effect only when a click listener is set.
                if(owner.skipPopOnClick)
                    return;
            }
            owner.fragmentManager.popBackStack(bse.getId(), 0);
            if(owner.backStackPopListener != null)
                owner.backStackPopListener.onBackStackPopped();
        } else
        if(owner.fragmentManager.getBackStackEntryCount() > 0)
        {
            // A view without an entry tag pops back to the first entry and leaves it on top. The
            // pop listener is not notified in this case.
            android.support.v4.app.FragmentManager.BackStackEntry baseStackEntry = owner.fragmentManager.getBackStackEntryAt(0);
            owner.fragmentManager.popBackStack(baseStackEntry.getId(), 0);
        }
    }

    final CrumbWrapFragmentScrollViewBase owner;

    CrumbWrapFragmentScrollViewBase$2(CrumbWrapFragmentScrollViewBase owner)
    {
        this.owner = owner;
    }
}
