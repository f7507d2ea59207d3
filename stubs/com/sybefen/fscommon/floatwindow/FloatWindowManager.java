// Replaces the maker's fscommon FloatWindowManager: the draw-over-apps permission, checked and asked for through Settings.
package com.sybefen.fscommon.floatwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class FloatWindowManager {
    private static final String DEFAULT_TIP = "您的手机没有授予悬浮窗权限，请开启后再试";
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    private String tip = DEFAULT_TIP;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public void setDialogTip(String tip) {
        this.tip = tip;
    }

    public void resumeDefaultTip() {
        tip = DEFAULT_TIP;
    }

    /** Explains why with the current tip, then opens the overlay setting for this app. */
    public void applyPermission(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(tip)
                .setNegativeButton("暂不开启", null)
                .setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
