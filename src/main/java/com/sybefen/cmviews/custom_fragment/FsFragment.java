/*
 * Tracks this fragment's lifecycle in a Stat value that the Fragment callbacks move through
 * CREATE, PREPARE, RESUME, PAUSE and DESTROYED, and ties two features to it. Subscribers from
 * createSubscribers are registered in onActivityCreated and unregistered in onDestroy. deferAction
 * runs an action id at once while resumed and otherwise marks it so the next onResume runs it
 * through onDeferredAction. postDelayedIfActive posts work on the main thread and checks isActive
 * only when the delay has passed.
 */
package com.sybefen.cmviews.custom_fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.View;

import com.sybefen.fxlog.FCLog;

import de.greenrobot.event.core.ISubscriber;

import java.util.ArrayList;
import java.util.List;

public class FsFragment extends Fragment implements View.OnClickListener {
    public enum Stat{
        CREATE,
        PREPARE, RESUME, PAUSE, DESTROYED
    }

    /**
     * Static, so every instance shares one Handler on the main looper, and delayed tasks run on
     * the UI thread.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Activity activity;
    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String tag = getClass().getSimpleName();
    protected List<ISubscriber> subscribers;
    private Stat state = Stat.CREATE;
    // action id -> whether it still has to run on the next resume
    private SparseBooleanArray pendingActions = new SparseBooleanArray();

    public FsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = Stat.CREATE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        this.activity = (Activity) context;
    }

    protected final boolean isDestroyed(){
        return state == Stat.DESTROYED;
    }

    protected final boolean isPaused(){
        return state == Stat.PAUSE;
    }

    public final Stat getState() {
        return state;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FCLog.i(tag, "onActivityCreated");
        state = Stat.PREPARE;
        registerSubscribers();
    }

    /**
     * Default is an empty list, so nothing registers; a subclass may also return null, which
     * registerSubscribers skips.
     */
    protected List<ISubscriber> createSubscribers(){
        return new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        FCLog.i(tag, "onResume");
        state = Stat.RESUME;
        // put on a key that already exists only replaces its value, so size and index order stay
        // fixed while this loop walks by index.
        for (int i = 0; i < pendingActions.size(); i++) {
            if (pendingActions.valueAt(i)){
                int key = pendingActions.keyAt(i);
                onDeferredAction(key);
                pendingActions.put(key, false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FCLog.i(tag, "onPause");
        state = Stat.PAUSE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FCLog.i(tag, "onDestroy");
        state = Stat.DESTROYED;
        unregisterSubscribers();
    }

    /**
     * isActive is checked when the task comes due, not when it is posted: with a 500 ms delay and
     * a destroy at 300 ms, the task is skipped.
     */
    protected final void postDelayedIfActive(final Runnable task, long delay){
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    task.run();
                }
            }
        }, delay);
    }

    /**
     * A paused fragment still counts as active; only a missing or finishing activity, not being
     * added, or DESTROYED makes this false.
     */
    public boolean isActive() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        } else if (activity.isFinishing()) {
            return false;
        }else if (!isAdded()) {
            return false;
        }else if (isDestroyed()) {
            return false;
        }
        return true;
    }

    private void registerSubscribers() {
        // Unregistering first means a second onActivityCreated call does not leave the previous
        // list registered alongside the new one.
        unregisterSubscribers();
        subscribers = createSubscribers();
        if (subscribers != null) {
            for (ISubscriber subscriber: subscribers) {
                subscriber.register();
            }
        }
    }

    private void unregisterSubscribers() {
        if (subscribers != null) {
            for (ISubscriber subscriber: subscribers) {
                subscriber.unregister();
            }
            // Clearing and nulling makes a later call, such as from onDestroy, a no-op.
            subscribers.clear();
            subscribers = null;
        }
    }

    @Override
    public void onClick(View view) {}

    /**
     * Ids collapse in the array: deferring id 3 twice while paused stores true once, so onResume
     * runs it once.
     */
    public void deferAction(int action){
        if (state == Stat.RESUME){
            onDeferredAction(action);
            pendingActions.put(action, false);
        } else {
            pendingActions.put(action, true);
        }
    }

    /**
     * Hook for subclasses; called either at once by deferAction or later from onResume.
     */
    protected void onDeferredAction(int action){
    }
}
