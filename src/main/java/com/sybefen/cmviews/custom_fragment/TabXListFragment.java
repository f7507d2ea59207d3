package com.sybefen.cmviews.custom_fragment;

import com.sybefen.fxlog.FCLog;

/**
 * Tab page on XListFragment that gets onCurrent when shown and onLeave when hidden.
 */
public abstract class TabXListFragment extends XListFragment implements ITabFragment {
    private boolean pendingCurrent = false;

    @Override
    public void onResume() {
        // super.onResume may already have started a pending refresh before onCurrent runs here.
        super.onResume();
        if (pendingCurrent) {
            pendingCurrent = false;
            onCurrent();
        }
    }

    /**
     * Calls onCurrent now if isActive, otherwise on the next onResume.
     */
    public void tryShowCurrent(){
        if (!isActive()) {
            pendingCurrent = true;
        } else {
            pendingCurrent = false;
            onCurrent();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryShowCurrent();
        } else {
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
