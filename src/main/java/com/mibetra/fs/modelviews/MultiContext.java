/*
 * Wraps either an Activity or a support Fragment, never both, and routes activity starts to
 * whichever one is set, so the result reaches that object's onActivityResult. Its hash, the
 * fragment's when present, is the key under which ActivityCallBackSender keeps waiting callbacks.
 * Equality compares both references by identity, which keeps it consistent with that hash.
 */
package com.mibetra.fs.modelviews;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The page a model view lives in: an activity, or a fragment and its activity. Activities are
 * started from the fragment when there is one, so its onActivityResult gets the result.
 */
public class MultiContext {
    private final Activity activity;
    private final Fragment fragment;

    public MultiContext(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public MultiContext(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Activity getContext() {
        // Fragment.getActivity returns null while the fragment is not attached, so callers get
        // null here then.
        return fragment != null ? fragment.getActivity() : activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void startActivity(Intent intent) {
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Identifies the page: the fragment's hash when there is one, else the activity's.
     */
    public int getMultiContextHashCode() {
        return fragment != null ? fragment.hashCode() : activity.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MultiContext && ((MultiContext) o).activity == activity && ((MultiContext) o).fragment == fragment;
    }

    @Override
    public int hashCode() {
        return getMultiContextHashCode();
    }
}
