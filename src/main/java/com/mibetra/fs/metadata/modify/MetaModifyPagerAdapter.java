/*
 * Pager adapter that places the container's master fragment at position 0 and the detail fragments
 * at positions 1 to n. Count, items and titles are read from the container on each call, so a
 * notify after the container changes picks up the new fragments.
 */
package com.mibetra.fs.metadata.modify;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mibetra.fs.metadata.modify.master_detail.IMetaModifyFragContainer;

public class MetaModifyPagerAdapter extends FragmentPagerAdapter {

    private IMetaModifyFragContainer fragContainer;

    public MetaModifyPagerAdapter(FragmentManager fm, IMetaModifyFragContainer fragContainer) {
        super(fm);
        this.fragContainer = fragContainer;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to count minus 1 return null instead of throwing.
        if (position < 0 || position > getCount() - 1) {
            return null;
        }
        return position == 0 ? fragContainer.getMasterFragment().getFragment() : fragContainer.getDetailFragments().get(position - 1).getFragment();
    }

    @Override
    public int getCount() {
        // Example: a master fragment and two detail fragments give a count of 1 + 2 = 3.
        int count = 0;
        if (fragContainer != null) {
            if (fragContainer.getMasterFragment() != null) {
                count++;
            }
            if (fragContainer.getDetailFragments() != null && !fragContainer.getDetailFragments().isEmpty()) {
                count += fragContainer.getDetailFragments().size();
            }
        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles use the same mapping, where detail index = position − 1.
        return position == 0 ? fragContainer.getMasterFragment().getTitle() : fragContainer.getDetailFragments().get(position - 1).getTitle();
    }
}
