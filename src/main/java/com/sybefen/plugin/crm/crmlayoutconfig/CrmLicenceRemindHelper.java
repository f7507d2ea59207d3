/*
 * Drives the CRM licence-change reminder from two flags held by CrmLicenceDataManager. The remind
 * flag gates a one-time dialog, and the sync flag gates an active licence sync. Showing the dialog
 * and clearing the flag both set the remind flag back to false and post HomePageRefresh so the
 * home page redraws. A successful sync posts the same event.
 */
package com.sybefen.plugin.crm.crmlayoutconfig;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceSyncController;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceSyncRunnable;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.event.HomePageRefresh;

import de.greenrobot.event.core.PublisherEvent;

/**
 * Desc：CRM权益提醒Helper
 */
public class CrmLicenceRemindHelper {
    private static final String TAG = CrmLicenceRemindHelper.class.getSimpleName().toString();

    /**
     * 显示权益提醒dialog
     */
    public static void showLicenceRemindDialog(Activity activity) {
        // Returns without touching the UI when the flag is off.
        boolean needRemind = CrmLicenceDataManager.getCrmLayoutRightNeedRemind();
        if (!needRemind) {
            return;
        }

        // The dialog reuses the force-close layout and replaces its title, body and button text
        // with the reminder strings.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_force_close_dialog, null);
        View imgCancel = view.findViewById(R.id.img_cancel);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvForceClose = (TextView) view.findViewById(R.id.tv_force_close);

        tvTitle.setText(CrmLicenceRemindContent.TITLE);
        tvContent.setText(CrmLicenceRemindContent.CONTENT);
        tvForceClose.setText(CrmLicenceRemindContent.ACTION);

        ForceCloseDialogHelper.showForceCloseDialog(activity, view, tvForceClose, imgCancel);
        // The flag is cleared right after the dialog is shown, not on a button press, so even
        // closing it with the cancel icon counts as reminded.
        CrmLicenceDataManager.setCrmLayoutRightNeedRemind(false);
        PublisherEvent.post(new HomePageRefresh());
    }

    public static void clearLicenceRemindFlag() {
        boolean needRemind = CrmLicenceDataManager.getCrmLayoutRightNeedRemind();
        // The refresh event is posted only when the flag was actually set, so repeated calls do
        // not redraw the home page.
        if (needRemind) {
            CrmLicenceDataManager.setCrmLayoutRightNeedRemind(false);
            PublisherEvent.post(new HomePageRefresh());
        }
    }

    /**
     * 如果需要同步权益，进行同步
     */
    public static void syncLicenceIfNeeded() {
        boolean needSync = CrmLicenceDataManager.getCrmLayoutRightNeedSync();
        if (needSync) {
            CrmLicenceSyncController.getInstance().syncCrmLicenceActively(new CrmLicenceSyncRunnable.SyncCallback() {
                @Override
                public void onSuccess() {
                    // The controller is closed on both outcomes; only success refreshes the home
                    // page.
                    PublisherEvent.post(new HomePageRefresh());
                    CrmLicenceSyncController.getInstance().close();
                }

                @Override
                public void onError(String error) {
                    CrmLicenceSyncController.getInstance().close();
                }
            });
        }
    }
}
