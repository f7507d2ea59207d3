/*
 * Shows a three-item list dialog asking whether an edit applies to only the current visit or to
 * the current and future unfinished visits. It records the answer in a static field and then tells
 * the waiting callback to go on or to keep the page. Both overloads behave identically and differ
 * only in the callback type. The recorded answer is exposed through getActionChoice.
 */
package com.sybefen.plugin.crm.visit.preprocess;

import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandleCallBack;

public class VisitPreProcessUtil {

    private static ServiceObjectType visitType = ServiceObjectType.Visit;
    /**
     * Shared by every caller in the process: "0" means only the current visit, "1" means current
     * and future, and the empty string means cancelled or not yet chosen.
     */
    private static String actionChoice = "";

    public static String getActionChoice() {
        return actionChoice;
    }

    public static void setActionChoice(String actionChoice) {
        VisitPreProcessUtil.actionChoice = actionChoice;
    }

    public static void showEditScopeDialog(final IBeforeAddOrEditHandleCallBack callBack) {
        DialogFragmentWrapper.showListDialog(callBack.getActivity(), new String[]{"仅修改当前拜访",
                "修改当前及将来未完成拜访", "取消"}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
                    text) {
                // Index 0 or 1 becomes the stored string "0" or "1" before notifyGoOn, so the
                // choice is already set when the flow resumes. Index 2 (cancel) clears it and
                // calls notifyKeep. Any other index changes nothing and notifies no one.
                switch (which) {
                    case 0:
                    case 1:
                        setActionChoice(String.valueOf(which));
                        callBack.notifyGoOn();
                        break;
                    case 2:
                        setActionChoice("");
                        callBack.notifyKeep();
                        break;
                }
            }
        });

    }

    public static void showEditScopeDialog(final CrmObjectSelectConfig.ISelectHandleCallBack callBack) {
        DialogFragmentWrapper.showListDialog(callBack.getActivity(), new String[]{"仅修改当前拜访",
                "修改当前及将来未完成拜访", "取消"}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
                    text) {
                // Same mapping as the other overload: the choice is written before the callback is
                // notified, so it is already set when the selection flow continues.
                switch (which) {
                    case 0:
                    case 1:
                        setActionChoice(String.valueOf(which));
                        callBack.notifyGoOn();
                        break;
                    case 2:
                        setActionChoice("");
                        callBack.notifyKeep();
                        break;
                }
            }
        });

    }
}
