/*
 * Shows a non-cancelable AlertDialog around a caller-supplied content view and returns it. The
 * force-close view posts FeedDraftSaveEvent, opens the main tab and dismisses the dialog; the
 * cancel view only dismisses it. openMainTab is shared with ForceCloseDialogListener.
 */
package com.sybefen.plugin.crm.crmlayoutconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.feed.beans.FeedDraftSaveEvent;

import de.greenrobot.event.core.PublisherEvent;

/**
 * Desc：强制关闭对话框Helper
 */
public class ForceCloseDialogHelper {

    public static AlertDialog showForceCloseDialog(final Activity activity, View dialogContentView, View forceCloseView, View imgCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // With setCancelable(false), back presses and outside taps do not close the dialog.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        dialog.show();
        // The content view is set after show(), because AlertDialog builds its own layout when
        // first shown and would replace content set earlier. The width is then fixed at 250dp
        // converted to pixels.
        dialog.setContentView(dialogContentView);


        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = FSScreen.dip2px(250.0F);
        dialog.getWindow().setAttributes(params);

        forceCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存草稿数据
                PublisherEvent.post(new FeedDraftSaveEvent());
                // The event is posted before navigating away from the current activity.
                openMainTab(activity);
                dialog.dismiss();
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });

        return dialog;
    }

    static void openMainTab(Activity activity) {
        Intent intent = new Intent();
        // The main screen is reached by action with showcrm set. CLEAR_TOP removes activities
        // above an existing instance, and overridePendingTransition(0, 0) disables the transition
        // animation.
        intent.setAction("fs.intent.action.maintab");
        intent.putExtra("showcrm", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
