/*
 * Shows one reusable dialog that tells the user which permissions are missing and offers a way to
 * the settings screen. showDialog builds the dialog from the message that buildMessage makes from
 * the denied permission names, and keeps it in the commonDialog field. Later calls compare the new
 * message with the dialog's current content: they rebuild the dialog when the text changed, or
 * show it again when it is only hidden. isDialogShowing lets callers check that state before they
 * start a new request.
 */
package com.sybefen.fscommon_res.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.permission.PermissionActionCtrl;
import com.mibetra.fs.dialogs.CommonDialog;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.sybefen.fscommon_res.R;

import java.util.List;

public class PermissionDialog {
    private Activity activity;
    /**
     * Null until a non-empty message first builds the dialog; it is set back to null when the
     * message changes, so the next showDialog call builds a fresh one.
     */
    private CommonDialog commonDialog;

    public PermissionDialog(Activity activity) {
        super();
        this.activity = activity;
    }

    // finishOnCancel 取消之后，是否关闭当前页面
    public void showDialog(final List<String> permissionList, final boolean finishOnCancel) {
        // Only the first call, or the first call after a reset, creates the dialog, and only when
        // the message is non-empty; an empty message leaves the field null and shows nothing.
        if (commonDialog == null) {
            String message = buildMessage(permissionList);
            if (!TextUtils.isEmpty(message)) {
                commonDialog = CommonDialog.create(activity, message);
                commonDialog.setTitle("");
                commonDialog.setCancelable(false);
                commonDialog.showWithButtons("", "",
                        new CommonDialog.myDiaLogListener() {

                            @Override
                            public void onButtonClick(View v) {
                                int viewId = v.getId();
                                // Cancel dismisses the dialog and, when finishOnCancel was passed
                                // as true, also finishes the host activity.
                                if (viewId == R.id.button_mydialog_cancel) {
                                    commonDialog.dismiss();
                                    if (finishOnCancel) {
                                        activity.finish();
                                    }
                                } else if (viewId == R.id.button_mydialog_enter) {
                                    commonDialog.dismiss();
                                    // The settings intent action comes first from the cloud config
                                    // key "permission_actions"; when that is empty,
                                    // PermissionActionCtrl's action for the host app is used
                                    // instead.
                                    String action = HostInterfaceManager.getCloudCtrlManager().getStringConfig("permission_actions", null);
                                    if (TextUtils.isEmpty(action)) {
                                        action = PermissionActionCtrl.getInstance(HostInterfaceManager.getHostInterface().getApp()).getPermissionAction();
                                    }
                                    Intent intent = new Intent(action);
                                    activity.startActivity(intent);

                                }
                            }
                        });
            }
        } else {
            String message = buildMessage(permissionList);
            // buildMessage never returns null, so this compares text only: new text dismisses and
            // drops the old dialog, then the recursive call takes the creation branch; if the new
            // text is empty, nothing is rebuilt and the field stays null.
            if (message != null && !message.equals(commonDialog.getContent())) {
                commonDialog.dismiss();
                commonDialog = null;
                showDialog(permissionList, finishOnCancel);
            } else {
                // Same text: the existing dialog is shown again only if it was hidden, and never
                // for an empty message.
                if (!commonDialog.isShowing()&&!TextUtils.isEmpty(message)) {
                    commonDialog.show();
                }
            }
        }
    }

    /**
     * Adds a fragment for each recognised permission and ignores any other name; the returned text
     * is empty when nothing was added.
     */
    private String buildMessage(List<String> permissions) {
        String permissionStr = "";
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                permissionStr =permissionStr+ "";
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                permissionStr =permissionStr+ "";
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                // The two location permissions, the two contacts permissions and the two SMS
                // permissions are each guarded by a contains check, so that a pair shares one
                // fragment.
                if (!permissionStr.contains("")) {
                    permissionStr =permissionStr+ "";
                }
            } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                permissionStr =permissionStr+ "";
            } else if (Manifest.permission.WRITE_CONTACTS.equals(permission) || Manifest.permission.READ_CONTACTS.equals(permission)) {
                if (!permissionStr.contains("")) {
                    permissionStr =permissionStr+ "";
                }
            } else if (Manifest.permission.READ_SMS.equals(permission) || Manifest.permission.SEND_SMS.equals(permission)) {
                if (!permissionStr.contains("")) {
                    permissionStr =permissionStr+ "";
                }
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                permissionStr =permissionStr+ "";
            }
        }

        // Drops the last character of the collected text, then wraps it in fixed leading and
        // trailing text; an empty result is returned as it is.
        if (!TextUtils.isEmpty(permissionStr)) {
            permissionStr = "\u5f53\u524d\u5e94\u7528\u7f3a\u5c11" + permissionStr.substring(0, permissionStr.length()-1) + "\u6743\u9650\uff0c\u8bf7\u53bb\u8bbe\u7f6e\u754c\u9762\u5f00\u542f";
            return permissionStr;
        }

        return permissionStr;
    }

    /**
     * 提示对话框当前是否正在显示
     */
    public boolean isDialogShowing() {
        return commonDialog != null && commonDialog.isShowing();
    }
}
