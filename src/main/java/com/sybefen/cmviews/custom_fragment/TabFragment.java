package com.sybefen.cmviews.custom_fragment;

import com.sybefen.fxlog.FCLog;

/**
 * Tab page that gets onCurrent when shown and onLeave when hidden.
 */
public abstract class TabFragment extends FsFragment implements ITabFragment {
    private boolean pendingCurrent = false;

    @Override
    public void onResume() {
        super.onResume();
        // Runs the onCurrent call held back by tryShowCurrent, after FsFragment has replayed
        // deferred actions.
        if (pendingCurrent) {
            pendingCurrent = false;
            onCurrent();
        }
    }

    // defers onCurrent to the next onResume while the fragment is not active
    public void tryShowCurrent() {
        if (!isActive()) {
            pendingCurrent = true;
        }
        else {
            pendingCurrent = false;
            onCurrent();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can arrive before attach; tryShowCurrent then only sets the flag.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryShowCurrent();
        }
        else {
            pendingCurrent = false;
            onLeave();
        }
    }

    public void onCurrent() {
        FCLog.i(tag, "onCurrent");
    }

    public void onLeave() {
        FCLog.i(tag, "onLeave");
    }

    @Override
    public void onCurrentTabClicked() {
        FCLog.i(tag, "onCurrentTabClicked");
    }
}
