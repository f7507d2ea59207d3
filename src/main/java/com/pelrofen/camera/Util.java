/*
 * Collects static helpers shared by the camera screens.
 */
package com.pelrofen.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;

/**
 * Small helpers of the camera screens: pixel sizes, logging and the fatal-error dialog.
 */
public class Util
{
    public static int dpToPixel(int dp)
    {
        // Uses the system display density, not an activity's; at density 1.5, 3dp gives 4.5, which
        // rounds to 5 px.
        return Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    public static void error(String tag, String msg)
    {
        Log.e(tag, msg);
    }

    /**
     * Shows the message in a dialog that cannot be cancelled; its button finishes the activity.
     */
    public static void showErrorAndFinish(final Activity activity, int msgId)
    {
        // With cancelable set to false, back presses and outside taps cannot dismiss the dialog,
        // so OK is the only way out and it finishes the activity.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(msgId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        activity.finish();
                    }
                })
                .show();
    }
}
