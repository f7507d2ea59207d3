/*
 * Checks that a message dialog shown through showMessageDialog is not dismissed by the back key.
 */
package com.afollestad.materialdialogs;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Dialogs shown through their fragment. */
@RunWith(RobolectricTestRunner.class)
public class DialogFragmentWrapperTest {

    @Test
    public void backLeavesAMessageDialogOpen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragmentWrapper.FsDialogFragment fragment = DialogFragmentWrapper.showMessageDialog(activity, "该阶段需要确认", null);
        // Runs the queued main-looper work so the fragment is attached and getDialog no longer
        // returns null.
        ShadowLooper.idleMainLooper();
        Dialog dialog = fragment.getDialog();
        dialog.onBackPressed();
        // Lets any dismissal triggered by back finish before the dialog's state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
    }
}
