/*
 * Chooses the confirmation dialog shown when the user asks to complete a visit.
 * prepareCompleteCheck collects the form relations from visit-action and inventory-action flow
 * entries. dispatchCompleteCheck classifies them by whether required or optional relations are
 * unfinished, where any actionStatus other than 1 counts as unfinished. showDialogForStatus maps
 * that result to a dialog, and only a positive answer on a confirm dialog fires the stored
 * listener, once.
 */
package com.sybefen.plugin.crm.visit.visitflow.helper;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowActionEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowType;

import java.util.ArrayList;
import java.util.List;

public class VisitCompleteHelper {
    /**
     * Kept from prepareCompleteCheck until the user answers a dialog, then cleared after firing so
     * a second tap cannot complete the visit twice.
     */
    private OnVisitCompleteClickListener listener;

    public void prepareCompleteCheck(Context context, List<VisitFlowEntity> flowEntities, OnVisitCompleteClickListener
            listener) {
        // A null or empty flow list shows no dialog and leaves the previous listener in place. A
        // list whose entries simply carry no relations still reaches the plain confirm dialog.
        if (flowEntities == null || flowEntities.isEmpty()) {
            return;
        }
        this.listener = listener;
        List<VisitFormRelationInfo> relationInfos = new ArrayList<>();
        for (VisitFlowEntity entity : flowEntities) {
            if (entity.type == VisitFlowType.ActionVisit) {
                // Entries of these two types must be VisitFlowActionEntity instances with a
                // non-null relationInfos list for the cast and addAll to succeed.
                relationInfos.addAll(((VisitFlowActionEntity) entity).relationInfos);
            }
            if (entity.type == VisitFlowType.ActionInventory) {
                relationInfos.addAll(((VisitFlowActionEntity) entity).relationInfos);
            }
        }
        dispatchCompleteCheck(context, relationInfos);
    }

    /**
     * The codes are local to this class: 1 and 4 show the plain confirm, 2 the blocking notice, 3
     * the warning confirm, and any other value shows nothing. dispatchCompleteCheck passes only 2,
     * 3 and 4.
     */
    private void showDialogForStatus(Context context, int status) {
        switch (status) {
            case 1:
            case 4://可选动作都完成了（无可选也弹这个）
                showConfirmCompleteDialog(context);
                break;
            case 2://有必填动作未完成
                showRequiredActionDialog(context);
                break;
            case 3://有必填动作完成，但是有可选动作未完成
                showPendingFlowDialog(context);
                break;
        }
    }

    public void showConfirmCompleteDialog(Context context) {
        DialogFragmentWrapper.showConfirmDialog((FragmentActivity) context, "是否需要完成拜访？", "否", "是", new MaterialDialog
                .ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                fireCompleteClick();
            }
        });
    }

    public void showRequiredActionDialog(Context context) {
        // This dialog has no callback, so the listener stays stored but is not fired.
        DialogFragmentWrapper.showOkDialog((FragmentActivity) context, "有必填动作尚未完成，无法完成此次拜访");
    }

    public void showPendingFlowDialog(Context context) {
        DialogFragmentWrapper.showCustomConfirmDialog((FragmentActivity) context, "提醒", "拜访流程中尚有动作尚未完成，是否需要完成拜访？", "否", "是", new MaterialDialog
                .ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                fireCompleteClick();
            }
        });

    }

    private boolean hasRelations(List<VisitFormRelationInfo> relationInfos) {
        return relationInfos != null && !relationInfos.isEmpty();
    }

    /**
     * 是否有可选动作未完成
     */
    private boolean hasUnfinishedOptional(List<VisitFormRelationInfo> relationInfos) {
        boolean isExistUnfinished = false;
        for (VisitFormRelationInfo visitFormRelationInfo : relationInfos) {
            if (!visitFormRelationInfo.isNecessary && visitFormRelationInfo.actionStatus != 1) {
                isExistUnfinished = true;
                break;
            }
        }
        return isExistUnfinished;
    }

    /**
     * 是否有必选动作未完成
     */
    private boolean hasUnfinishedNecessary(List<VisitFormRelationInfo> relationInfos) {
        boolean isExistUnfinished = false;
        for (VisitFormRelationInfo visitFormRelationInfo : relationInfos) {
            if (visitFormRelationInfo.isNecessary && visitFormRelationInfo.actionStatus != 1) {
                isExistUnfinished = true;
                break;
            }
        }
        return isExistUnfinished;
    }

    /**
     * Required relations are checked before optional ones, so any unfinished required relation
     * wins. For example, {required, status 1} plus {optional, status 0} has nothing required open
     * but one optional open, which gives status 3 and the pending dialog.
     */
    private void dispatchCompleteCheck(Context context, List<VisitFormRelationInfo> relationInfos) {
        if (!hasRelations(relationInfos)) {
            showDialogForStatus(context, 4);
            return;
        }

        boolean isUnfinishedNecessary = hasUnfinishedNecessary(relationInfos);
        if (isUnfinishedNecessary) {
            showDialogForStatus(context, 2);
            return;
        }

        boolean isUnfinishedOptional = hasUnfinishedOptional(relationInfos);
        if (isUnfinishedOptional) {
            showDialogForStatus(context, 3);
        } else {
            showDialogForStatus(context, 4);
        }
    }

    /**
     * The listener is cleared even when it was already null, so every firing is a one-shot.
     */
    private void fireCompleteClick() {
        if (listener != null) {
            listener.onVisitCompleteClick();
        }
        listener = null;
    }

    public interface OnVisitCompleteClickListener {
        void onVisitCompleteClick();
    }
}
