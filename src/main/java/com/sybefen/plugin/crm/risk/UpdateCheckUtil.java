/*
 * Shows a floating warning reminder near the bottom of the screen, but only if the app may draw
 * floating windows. Tapping the reminder calls Shell.sendSalesRecord. The permission check comes
 * first. If it is missing, a permission request with a custom tip is raised, and no dialog is
 * built on that call.
 */
package com.sybefen.plugin.crm.risk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.gremind.FloatRemindDialog;
import com.mibetra.fs.pluginapi.gremind.RIconType;
import com.sybefen.fscommon.floatwindow.FloatWindowManager;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;

public class UpdateCheckUtil {

    /**
     * Returns null when permission is missing. Callers must null-check before using the dialog.
     */
    public static FloatRemindDialog showFloatRemindDialog(final BaseActivity activity) {
        FloatRemindDialog floatRemindDialog = null;
        if (ensureFloatWindowPermission(activity)) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // The view is inflated with no parent, so its size comes only from the layout params
            // set below.
            ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.crm_global_remind_view, null);
            LinearLayout container = (LinearLayout) rootView.findViewById(R.id.remind_view_container);
            int width = FSScreen.getScreenWidth();
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // The container width is the screen width minus a 40dp margin on each side. For
            // example, with a 1080px screen and dip2px(40) returning 120, the width is 1080 - 240
            // = 840.
            layoutParams.width = width - FSScreen.dip2px(activity, 40) * 2;
            container.setLayoutParams(layoutParams);
            // The y position sits 200dp above the bottom edge. For example, with a height of 1920
            // and dip2px(200) returning 600, y is 1320.
            int y = FSScreen.getScreenHeight() - FSScreen.dip2px(activity, 200);
            floatRemindDialog = new FloatRemindDialog.Builder(activity)
                    .setIconType(RIconType.WARN)
                    .setXY(0, y)
                    .setDuration(5 * 1000)
                    .setCustomView(rootView)
                    .setAnimOrientation(0)
                    .setOnClickCallback(new FloatRemindDialog.OnClickCallback() {
                        @Override
                        public void onClick() {
                            Shell.sendSalesRecord(activity);
                        }
                    })
                    .create();
            floatRemindDialog.show();
        }
        return floatRemindDialog;
    }

    public static boolean ensureFloatWindowPermission(Context context) {
        FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
        boolean hasPermission = floatWindowManager.checkPermission(context);
        // The request uses its own tip text and then falls back to the default tip, so other
        // callers of the shared FloatWindowManager see the usual text.
        if (!hasPermission) {
            floatWindowManager.setDialogTip("检测到您的手机没有开启悬浮窗权限，为了不影响CRM体验，请开启此功能");
            floatWindowManager.applyPermission(context);
            // 恢复默认提示
            floatWindowManager.resumeDefaultTip();
        }
        // This is the value checked before any request, so a grant made now still returns false on
        // this call.
        return hasPermission;
    }
}
