/*
 * Keeps a list of page fragments and a map from each fragment to its tag, and uses that map
 * wherever the pager names a page. instantiateItem reaches into FragmentPagerAdapter's private
 * fields by reflection, so it can add or reattach fragments in the library's own pending
 * transaction under those tags. notifyDataSetChanged makes the next getCount() position lookups
 * return POSITION_NONE, so the pager rebuilds every page after setFragments. canScrollVerticallyAt
 * lets a page answer through CanScrollVerticallyDelegate, and returns false when the page does not
 * implement it.
 */
package com.sybefen.plugin.crm.common_view.scrollable_view;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.CanScrollVerticallyDelegate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Pages are tagged with random UUIDs instead of the library's position-based names, so replacing
 * the list via setFragments does not match stale fragments the manager holds under old positions.
 * The tags are saved with the pager's state: when the screen is recreated, the fragments the manager
 * restores under them are removed, so the caller's new fragments are the only pages.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private final Resources resources;
	private final FragmentManager fragmentManager;

	private List<Fragment> fragments = new ArrayList<>();
	/**
	 * Fragment's equals and hashCode are identity based, so each fragment instance has its own
	 * entry even when two pages are of the same class.
	 */
	private Map<Fragment, String> fragmentTags = new HashMap<>();

	public ViewPagerAdapter(FragmentManager sfm, Resources res, List<? extends Fragment> fragments) {
		super(sfm);
		this.resources = res;
		this.fragmentManager = sfm;
		// A null or empty list leaves the adapter empty, with a count of 0.
		if (fragments != null && !fragments.isEmpty()) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            fragmentTags.clear();
            for (Fragment fragment : fragments) {
                fragmentTags.put(fragment, UUID.randomUUID().toString());
            }
        }
	}


	@Override
	public Fragment getItem(int position) {
		// Positions past the end yield null; a negative position still reaches the list and throws
		// IndexOutOfBoundsException.
		if (position >= getCount()) {
			return null;
		} else {
			return fragments.get(position);
		}
	}

	@Override
	public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

	public boolean canScrollVerticallyAt(int tabIdx, int direction) {
		Fragment fragment = getItem(tabIdx);
		if (fragment instanceof CanScrollVerticallyDelegate) {
            return ((CanScrollVerticallyDelegate) fragment).canScrollVertically(direction);
		}
		return false;
	}

    public void setFragments(List<? extends Fragment> fragments) {
        // A null or empty list keeps the current pages, yet notifyDataSetChanged below still
        // forces every page to be rebuilt.
        if (fragments != null && !fragments.isEmpty()) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            fragmentTags = rebuildTags(fragmentTags, this.fragments);
        }
        notifyDataSetChanged();
    }

    /**
     * Fragments kept from the old list keep their tag, so the manager can find and reattach them.
     * New fragments get a fresh UUID. Tags of fragments no longer in the list are dropped.
     */
    private HashMap<Fragment, String> rebuildTags(Map<Fragment, String> fragmentTags, List<Fragment> fragments) {
        HashMap<Fragment, String> tmps = new HashMap<>();
        for (Fragment fragment : fragments) {
            String tag = fragmentTags.get(fragment);
            if (TextUtils.isEmpty(tag)) {
                tag = UUID.randomUUID().toString();
            }
            tmps.put(fragment, tag);
        }
        return tmps;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        // Only the tag values are saved; HashMap order is unspecified, which is fine because
        // restoreState uses them only for lookups.
        state.putStringArrayList("tags", new ArrayList<>(fragmentTags.values()));
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Called before the pages are instantiated: the old pages restored under the saved tags
        // are removed, as the new fragments given to the constructor take their places.
        if (state instanceof Bundle) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The bundle is expected to come from saveState, which always writes the tags list;
            // without it getStringArrayList returns null and the loop throws.
            for (String tag : ((Bundle) state).getStringArrayList("tags")) {
                Fragment f = fragmentManager.findFragmentByTag(tag);
                if (f != null) {
                    ft.remove(f);
                }
            }
            // Committed synchronously so the old fragments are already gone when the pager
            // instantiates pages; the state-loss variant permits committing during state
            // restoration.
            ft.commitNowAllowingStateLoss();
        }
    }

    /**
     * Count of upcoming getItemPosition calls that must report POSITION_NONE. For example, with 3
     * pages the next 3 calls return POSITION_NONE, so each page is destroyed and instantiated
     * again.
     */
    private int pendingRefreshCount = 0;
    @Override
    public void notifyDataSetChanged() {
        //刷新所有的fragment
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;    //refresh page
        }
        return super.getItemPosition(object);
    }

    /**
	 * 通过反射使用FragmentPagerAdapter内部的事务，以自定义的tag添加或重新附加fragment，
	 * 非当前页的fragment隐藏菜单并设为不可见。
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment f = null;
		try {
			// These private field names must match the support FragmentPagerAdapter; if one is
			// missing, the exception is caught, a stack trace is printed and null is returned.
			Field fFragmentManager = FragmentPagerAdapter.class.getDeclaredField("mFragmentManager");
			fFragmentManager.setAccessible(true);
			Field fCurTransaction = FragmentPagerAdapter.class.getDeclaredField("mCurTransaction");
			fCurTransaction.setAccessible(true);
			Field fCurrentPrimaryItem = FragmentPagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
			fCurrentPrimaryItem.setAccessible(true);
			FragmentTransaction mCurTransaction = (FragmentTransaction) fCurTransaction.get(this);
			android.support.v4.app.FragmentManager mFragmentManager = (android.support.v4.app.FragmentManager) fFragmentManager.get(this);
			Fragment mCurrentPrimaryItem = (Fragment) fCurrentPrimaryItem.get(this);

			// The transaction is created lazily and written back into the superclass field,
			// because the library's finishUpdate commits whatever that field holds.
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
				fCurTransaction.set(this, mCurTransaction);
			}

			// FragmentPagerAdapter's default getItemId returns the position, so it doubles as the
			// list index here.
			final long itemId = getItemId(position);
			String name = getFragmentTag(fragments.get((int) itemId));

			// Do we already have this fragment?
			f = mFragmentManager.findFragmentByTag(name);
			// A fragment still held by the manager under this tag is reattached instead of being
			// added a second time.
			if (f != null) {
				mCurTransaction.attach(f);
			} else {
				f = getItem(position);
				mCurTransaction.add(container.getId(), f, getFragmentTag(fragments.get((int) itemId)));
			}
			// Pages other than the current primary start with menus and user-visible hint off; the
			// library's setPrimaryItem turns them on when a page becomes current.
			if (f != mCurrentPrimaryItem) {
				f.setMenuVisibility(false);
				f.setUserVisibleHint(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}

    private String getFragmentTag(Fragment fragment) {
        // Returns null for a fragment that is not in the current list.
        String name = fragmentTags.get(fragment);
        FCLog.d("makeFragmentNameHook", "name " + name);
        return name;
    }
}
