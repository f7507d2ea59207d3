/*
 * Dialog button listener that opens the main tab through ForceCloseDialogHelper.openMainTab and
 * dismisses the dialog; activity must be set before any click.
 */
package com.sybefen.plugin.crm.crmlayoutconfig;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Desc：强制关闭对话框监听器
 */
final class ForceCloseDialogListener implements DialogInterface.OnClickListener {
    Activity activity;


    @Override
    public void onClick(DialogInterface dialog, int which) {
        ForceCloseDialogHelper.openMainTab(activity);
        dialog.dismiss();
    }

}
