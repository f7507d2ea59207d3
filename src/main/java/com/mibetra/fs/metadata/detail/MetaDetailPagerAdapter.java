/*
 * Supplies titled fragments to a ViewPager and lets the whole set be swapped at runtime.
 * setFragments removes from the FragmentManager each old fragment that is not kept at the same
 * position, commits that removal at once, then replaces the list and notifies the pager. Because
 * getItemPosition always answers POSITION_NONE, the pager drops and asks again for every page
 * after each change. The accessors return titles, fragments and tags in page order.
 */
package com.mibetra.fs.metadata.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;

import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.CanScrollVerticallyDelegate;

import java.util.ArrayList;
import java.util.List;

public class MetaDetailPagerAdapter extends FragmentPagerAdapter {
    /**
     * Pairs of page title (first) and fragment (second), in page order.
     */
    private List<Pair<String, Fragment>> titledFragments = new ArrayList<>();
    /**
     * Kept so setFragments can remove old fragments directly.
     */
    private final FragmentManager fragmentManager;

    public MetaDetailPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    public void setFragments(List<Pair<String, Fragment>> fragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < titledFragments.size(); i++) {
            Fragment old = titledFragments.get(i).second;
            // Removes an old fragment only if this manager holds it and the new list has a
            // different fragment, or none, at its index; for example, old [A,B,C] and new [A,D]
            // removes B and C but keeps A.
            if (old.getFragmentManager() == fragmentManager
                    && (fragments == null || i >= fragments.size() || fragments.get(i).second != old)) {
                transaction.remove(old);
            }
        }
        // Committed and executed at once so the removals finish before notifyDataSetChanged makes
        // the pager ask for new pages; allowing state loss lets this run even after state has been
        // saved.
        if (!transaction.isEmpty()) {
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // A null or empty argument leaves the adapter with no pages.
        titledFragments.clear();
        if (fragments != null && !fragments.isEmpty()) {
            titledFragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments() {
        if (titledFragments == null)
            return null;
        List<Fragment> list = new ArrayList<>();
        for (Pair<String, Fragment> item : titledFragments) {
            list.add(item.second);
        }
        return list;
    }

    /**
     * Each tag is whatever the FragmentManager assigned, so a fragment that has not been added yet
     * gives null.
     */
    public ArrayList<String> getFragmentTags() {
        if (titledFragments == null)
            return null;
        ArrayList<String> tags = new ArrayList<>();
        for (Pair<String, Fragment> item : titledFragments) {
            tags.add(item.second.getTag());
        }

        return tags;
    }

    public ArrayList<String> getTitles() {
        if (titledFragments == null)
            return null;
        ArrayList<String> titles = new ArrayList<>();
        for (Pair<String, Fragment> item : titledFragments) {
            titles.add(item.first);
        }

        return titles;
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position, including any position when the list is empty, gives null
        // instead of throwing.
        return (position < 0 || position > getCount() - 1) ? null : titledFragments.get(position).second;
    }

    @Override
    public int getCount() {
        return (titledFragments == null) ? 0 : titledFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titledFragments.get(position).first;
    }

    /**
     * Returns false for a missing page or one that does not implement CanScrollVerticallyDelegate;
     * otherwise it asks the fragment with the same direction.
     */
    public boolean canFragmentScrollVertically(int pagerIndex, int direction) {
        Fragment fragment = this.getItem(pagerIndex);
        return (fragment != null && fragment instanceof CanScrollVerticallyDelegate) ? ((CanScrollVerticallyDelegate) fragment).canScrollVertically(direction) : false;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that every existing page is gone, so notifyDataSetChanged rebuilds all
        // of them.
        return POSITION_NONE;
    }
}
