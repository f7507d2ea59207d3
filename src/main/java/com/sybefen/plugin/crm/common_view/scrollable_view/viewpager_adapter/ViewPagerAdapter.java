/*
 * Pager adapter over a fixed list of BaseScrollFragment pages, where each page is the list entry
 * at that position. It can also ask a page whether it can scroll vertically.
 */
package com.sybefen.plugin.crm.common_view.scrollable_view.viewpager_adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sybefen.plugin.crm.commondetail.BaseScrollFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapterExt {
    private final List<BaseScrollFragment> mFragments;
    private final Resources mResources;

    public ViewPagerAdapter(FragmentManager fm, Resources resources, List<BaseScrollFragment> fragments) {
        super(fm);
        this.mResources = resources;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public BaseScrollFragment getFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mFragments != null ? mFragments.size() : 0;
    }

    public boolean canPageScrollVertically(int page, int direction) {
        // Asks the fragment at this page; direction is passed through unchanged.
        return getFragment(page).canScrollVertically(direction);
    }

}
