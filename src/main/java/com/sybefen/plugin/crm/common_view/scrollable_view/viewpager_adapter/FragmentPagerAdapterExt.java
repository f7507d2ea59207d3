/*
 * Base pager adapter that shows one fragment per page, all through a single FragmentManager.
 * instantiateItem and destroyItem add, reattach or detach fragments in one transaction that stays
 * open until finishUpdate commits it. Pages are found by a tag made from their position, so a
 * detached fragment is reattached instead of being built again. setPrimaryItem moves the menu and
 * user-visible flags to the current page, and instantiateItem turns them off for every other page.
 */
package com.sybefen.plugin.crm.common_view.scrollable_view.viewpager_adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义的ViewPager适配器
 */
public abstract class FragmentPagerAdapterExt extends PagerAdapter {

    /**
     * Finds fragments by tag and opens the transaction shared by instantiateItem and destroyItem.
     */
    private final FragmentManager mFragmentManager;

    /**
     * Holds an Fragment transaction while in progress.
     */
    private FragmentTransaction mCurTransaction = null;

    /**
     * Page whose menu and user-visible hint are on; null until setPrimaryItem first runs.
     */
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapterExt(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * 返回要显示的Fragment
     */
    public abstract Fragment getItem(int position);

    /**
     * 获取Fragment的ID，默认为位置ID
     */
    public long getItemId(int position) {
        // The default is the position itself; subclasses may override it.
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opened lazily and reused by later instantiateItem and destroyItem calls until
        // finishUpdate commits and clears it.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);
        // A fragment that destroyItem detached stays in the manager under this tag, so it is
        // attached again rather than recreated through getItem.
        String name = getItemTag(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment,
                                getItemTag(position));
        }
        // New or reattached pages start hidden, so only the primary page shows its menu.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager, so instantiateItem can find it again by its
        // tag.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Nothing changes when the same page is set again; a null object only turns the old page
        // off.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Pending transactions run right away, so the fragments' views are already attached
            // when the pager matches them in isViewFromObject.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, and restoreState ignores what it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * 返回标签
     */
    protected String getItemTag(int position) {
        // The tag depends only on the position, e.g. position 3 gives "fragmentPagerAdapterExt:3".
        return "fragmentPagerAdapterExt" + ":" + position;
    }
}
