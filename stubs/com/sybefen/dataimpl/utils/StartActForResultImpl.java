// Stand-in for the host app's starter that opens a screen for a result from an activity or a fragment.
package com.sybefen.dataimpl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mibetra.fs.pluginapi.IStartActForResult;

public class StartActForResultImpl implements IStartActForResult {
    private final Activity activity;
    private final Fragment fragment;

    public StartActForResultImpl(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public StartActForResultImpl(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    public Context getContext() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /** The activity or fragment that receives the result. */
    public Object getTarget() {
        return fragment != null ? fragment : activity;
    }
}
