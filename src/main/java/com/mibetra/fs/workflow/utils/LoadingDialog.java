/*
 * Shows one shared progress dialog with a reference count, so each show call needs its own dismiss
 * call before the dialog closes. For example, two shows followed by one dismiss leave it open.
 * Both methods synchronize on the instance.
 */
package com.mibetra.fs.workflow.utils;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;

public class LoadingDialog {

    /**
     * Created lazily on the first show and reused afterwards, so it stays tied to the activity
     * passed in that first call.
     */
    private MaterialDialog dialog = null;
    private int showCount = 0;

    public LoadingDialog() {

    }

    public final synchronized void show(final FragmentActivity activity, String message) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = "正在加载";
        }
        if (dialog == null) {
            dialog = DialogFragmentWrapper.createProgressDialog(activity, message, false);
        }
        // The count grows even when the activity is finishing and nothing is shown.
        showCount++;
        dialog.getContentView().setText(message);
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }

    }

    public final synchronized void dismiss(final FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        showCount--;
        // Surplus dismiss calls are clamped at zero so they cannot offset later shows.
        if (showCount < 0) {
            showCount = 0;
        }
        if (dialog != null && dialog.isShowing() && !activity.isFinishing() && showCount < 1) {
            dialog.dismiss();
        }
    }
}
