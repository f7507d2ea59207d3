package com.sybefen.cmviews.custom_fragment;

import android.support.v4.app.ListFragment;

/** ListFragment that knows whether it is resumed, and tags its log lines with its class name. */
public class FsListFragment extends ListFragment {
    protected final String tag = getClass().getSimpleName();
    private boolean resumed;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    public boolean isActive() {
        return resumed && isAdded() && !isDetached();
    }
}
