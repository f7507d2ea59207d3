/*
 * Keeps, for each page hash, a LIFO stack of waiting callbacks, each tagged with the hash of the
 * activity it was registered under, so that a result reaching a page pops and notifies the newest
 * waiter. A callback must be registered before its activity starts. When an activity is recreated,
 * its old hash is carried in outState and the stacks are re-keyed on restore. Finishing an
 * activity drops its waiters. All state lives in one lazily created instance; only getInstance is
 * synchronized.
 */
package com.mibetra.fs.modelviews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Routes activity results to the callback that started the activity. Each page (see
 * {@link MultiContext#getMultiContextHashCode()}) keeps a stack of callbacks waiting for a result;
 * a result reaching the page goes to the callback on top of its stack.
 */
public class ActivityCallBackSender {
    private static final String KEY_ACT_HASH = "ActivityCallBackSender_Key_Act_Hash";
    private static ActivityCallBackSender instance;

    /**
     * One pending result: the callback and its activity hash (0 when the page had no activity at
     * registration), which onFinish and restoreActHashCode match against.
     */
    private static class Waiting {
        IActivityCallBack callBack;
        int activityHash;

        Waiting(IActivityCallBack callBack, int activityHash) {
            this.callBack = callBack;
            this.activityHash = activityHash;
        }
    }

    /**
     * Maps a page hash to its waiters. Push and pop work on the list head, so the newest waiter
     * answers first. A key is removed once its stack empties in onActivityResult,
     * resumeFromOutState and onFinish.
     */
    private final Map<Integer, LinkedList<Waiting>> stacks = new HashMap<>();

    public static synchronized ActivityCallBackSender getInstance() {
        if (instance == null) {
            instance = new ActivityCallBackSender();
        }
        return instance;
    }

    public void startActivityForResult(MultiContext multiContext, IActivityCallBack callBack, Intent intent, int requestCode) {
        if (multiContext == null) {
            return;
        }
        // The callback is pushed before the activity starts, so it is in place whenever the result
        // arrives. A null callBack pushes nothing, but the activity still starts.
        addStartActivityToStack(multiContext, callBack);
        multiContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Marks callBack as waiting for the result of an activity the caller starts itself.
     */
    public void addStartActivityToStack(MultiContext multiContext, IActivityCallBack callBack) {
        if (multiContext == null || callBack == null) {
            return;
        }
        Activity activity = multiContext.getContext();
        // A fragment page not attached to an activity gets activity hash 0, which onFinish never
        // matches for a live activity.
        stackOf(multiContext.getMultiContextHashCode()).push(new Waiting(callBack, activity == null ? 0 : activity.hashCode()));
    }

    public void onActivityResult(MultiContext multiContext, int requestCode, int resultCode, Intent data) {
        if (multiContext == null) {
            return;
        }
        LinkedList<Waiting> stack = stacks.get(multiContext.getMultiContextHashCode());
        if (stack == null || stack.isEmpty()) {
            return;
        }
        // The top waiter gets the result whatever requestCode it carries; e.g. after pushing A and
        // then B, the first result reaches B and the next reaches A.
        Waiting waiting = stack.pop();
        // Empty stacks are dropped so the map only holds pages that still wait.
        if (stack.isEmpty()) {
            stacks.remove(multiContext.getMultiContextHashCode());
        }
        waiting.callBack.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A callback rebuilt after its page was recreated takes the place of the one (known by its old
     * hash code) that was waiting, on the new page's stack.
     */
    public void resumeFromOutState(MultiContext multiContext, IActivityCallBack callBack, int oldCallBackHash) {
        if (multiContext == null || callBack == null) {
            return;
        }
        for (Iterator<Map.Entry<Integer, LinkedList<Waiting>>> it = stacks.entrySet().iterator(); it.hasNext(); ) {
            LinkedList<Waiting> stack = it.next().getValue();
            for (Iterator<Waiting> wi = stack.iterator(); wi.hasNext(); ) {
                // The match is by the waiting callback's hashCode, and only the first match
                // anywhere in the map is replaced.
                if (wi.next().callBack.hashCode() == oldCallBackHash) {
                    wi.remove();
                    if (stack.isEmpty()) {
                        it.remove();
                    }
                    // The replacement goes onto the stack of multiContext's page, which need not
                    // be the stack the old callback was removed from.
                    addStartActivityToStack(multiContext, callBack);
                    return;
                }
            }
        }
    }

    public void saveDestroyedActHashCode(Activity activity, Bundle outState) {
        if (activity != null && outState != null) {
            outState.putInt(KEY_ACT_HASH, activity.hashCode());
        }
    }

    /**
     * Moves what was waiting on the activity that the saved state came from to the recreated one.
     */
    public void restoreActHashCode(Activity activity, Bundle savedInstanceState) {
        if (activity == null || savedInstanceState == null || !savedInstanceState.containsKey(KEY_ACT_HASH)) {
            return;
        }
        int oldHash = savedInstanceState.getInt(KEY_ACT_HASH);
        int newHash = activity.hashCode();
        // The same hash means nothing was recreated, so there is nothing to move.
        if (oldHash == newHash) {
            return;
        }
        LinkedList<Waiting> old = stacks.remove(oldHash);
        if (old != null) {
            // addAll appends at the tail, so if the new activity already has waiters, the moved
            // ones sit below them and answer after them.
            stackOf(newHash).addAll(old);
        }
        // Waiters on other stacks, such as a fragment's, keep their page key but get the new
        // activity tag, so onFinish still finds them.
        for (LinkedList<Waiting> stack : stacks.values()) {
            for (Waiting waiting : stack) {
                if (waiting.activityHash == oldHash) {
                    waiting.activityHash = newHash;
                }
            }
        }
    }

    /**
     * Drops everything that waits on the finishing activity or on its fragments.
     */
    public void onFinish(Activity activity) {
        if (activity == null) {
            return;
        }
        int hash = activity.hashCode();
        List<Integer> emptied = new ArrayList<>();
        // Empty keys are collected and removed after the loop, because removing map entries inside
        // a for-each over entrySet would throw ConcurrentModificationException.
        for (Map.Entry<Integer, LinkedList<Waiting>> entry : stacks.entrySet()) {
            for (Iterator<Waiting> wi = entry.getValue().iterator(); wi.hasNext(); ) {
                if (wi.next().activityHash == hash) {
                    wi.remove();
                }
            }
            if (entry.getValue().isEmpty()) {
                emptied.add(entry.getKey());
            }
        }
        for (Integer key : emptied) {
            stacks.remove(key);
        }
    }

    public void reset() {
        stacks.clear();
    }

    private LinkedList<Waiting> stackOf(int hash) {
        LinkedList<Waiting> stack = stacks.get(hash);
        if (stack == null) {
            stack = new LinkedList<>();
            stacks.put(hash, stack);
        }
        return stack;
    }
}
