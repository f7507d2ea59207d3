/*
 * ListFragment base that tracks the lifecycle. It flips resumed and paused in onResume and
 * onPause. It registers the subscribers from getSubscribers in onActivityCreated and unregisters
 * them in onDestroy. deferAction and onResume share pendingActions so that an action id asked for
 * while the fragment is not resumed runs once, on the next resume. Subclasses override
 * createSubscribers and onDeferredAction.
 */
package com.sybefen.cmviews.custom_fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import de.greenrobot.event.core.ISubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * ListFragment counterpart of FsFragment: knows whether it is resumed or paused, keeps the event
 * subscribers of getSubscribers registered from onActivityCreated to onDestroy, holds deferred
 * int actions until it is resumed, and tags its log lines with its class name.
 */
public class FsListFragment extends ListFragment {
    /**
     * Computed once per instance; a subclass gets its own simple name, not FsListFragment.
     */
    protected final String tag = getClass().getSimpleName();
    /**
     * Holds the same string as tag; both are exposed for subclass log calls.
     */
    protected final String TAG = tag;
    protected Activity activity;
    /**
     * Holds the same reference as activity; both are set only in onAttach and are null before it.
     */
    protected Activity mActivity;
    private boolean resumed;
    private boolean paused;
    private List<ISubscriber> subscribers;
    // action id -> whether it still has to run on the next resume
    private final SparseBooleanArray pendingActions = new SparseBooleanArray();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any Context that is not an Activity fails this cast with a ClassCastException.
        activity = (Activity) context;
        mActivity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Drops the subscribers of an earlier call first, so that a repeated onActivityCreated
        // never leaves two sets registered.
        unregisterSubscribers();
        subscribers = getSubscribers();
        if (subscribers != null) {
            for (ISubscriber subscriber : subscribers) {
                subscriber.register();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        paused = false;
        // Runs every id still marked true and then marks it false. Putting an existing key keeps
        // the array's indices, so the loop does not skip entries.
        for (int i = 0; i < pendingActions.size(); i++) {
            if (pendingActions.valueAt(i)) {
                int key = pendingActions.keyAt(i);
                onDeferredAction(key);
                pendingActions.put(key, false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSubscribers();
    }

    private void unregisterSubscribers() {
        if (subscribers != null) {
            for (ISubscriber subscriber : subscribers) {
                subscriber.unregister();
            }
            // Nulling the list makes a second call, such as onDestroy after onActivityCreated's
            // own cleanup, do nothing.
            subscribers = null;
        }
    }

    /** The subscribers to register; subclasses add theirs to super's list. */
    protected List<ISubscriber> createSubscribers() {
        return new ArrayList<>();
    }

    /**
     * Returns a new list on each call, so onActivityCreated always registers freshly created
     * subscribers.
     */
    protected List<ISubscriber> getSubscribers() {
        return createSubscribers();
    }

    public boolean isActive() {
        // resumed alone is not enough, because the fragment may already be detached or removed
        // while the flag is still set.
        return resumed && isAdded() && !isDetached();
    }

    /** True between onPause and the next onResume. */
    public boolean isPaused() {
        return paused;
    }

    /** Whether views may be touched: added, with a view, and the activity not finishing. */
    public boolean isUiSafe() {
        return isAdded() && getView() != null && activity != null && !activity.isFinishing();
    }

    /** The list, or null while the fragment has no view. */
    public ListView getScrollListView() {
        return getView() == null ? null : getListView();
    }

    /** Runs the action now if resumed, else once on the next onResume. */
    public void deferAction(int action) {
        // When resumed, the action runs at once and is stored as false. Asking again for the same
        // id while paused, for example twice, still runs it only once on resume.
        if (resumed) {
            onDeferredAction(action);
            pendingActions.put(action, false);
        } else {
            pendingActions.put(action, true);
        }
    }

    protected void onDeferredAction(int action) {
    }
}
