/*
 * Drives the sales-stage picker for an opportunity. It shows a list dialog of stages, then makes
 * server calls that either move the opportunity to the chosen stage or close it as won, lost or
 * void. selectSaleActionStage builds the dialog and picks a path, handleStageChange branches on
 * the target stage's flag, and changeOpportunityStatus finds the end stage matching a status and
 * sends the change. That change goes either directly or as a request for the superior to confirm.
 * Each server call shows the activity's loading state first and dismisses it in the overridden
 * handlers, and successful changes post an UpdateOpportunityStageEvent.
 */
package com.sybefen.plugin.crm.customer.saleaction.utils;

import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.GetEnumByNamesResult;
import com.sybefen.plugin.crm.customer.saleaction.api.SaleActionService;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrderController;
import com.sybefen.plugin.crm.opportunity.OpportunityStatus;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;
import com.sybefen.plugin.crm.opportunity.event.UpdateOpportunityStageEvent;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless helpers. All context (activity, opportunity, stage list, current stage id, listener)
 * is passed in and captured by the anonymous callbacks.
 */
public class SaleActionUtil {
    /**
     * Opens a single-choice dialog over stageList with the current stage preselected, and routes
     * the user's pick to a backward move, a checked forward move or a direct close as lost or
     * void.
     */
    public static void selectSaleActionStage(final BaseActivity activity, final OpportunityInfo opportunityInfo,
                                             final List<OpportunitySaleActionStageInfo> stageList, final String currentStageID,
                                             final boolean showAddOrder, final ChangeSaleStageListener listener) {
        // Names are added in list order, so the dialog's selection index i maps straight back to
        // stageList.get(i).
        List<CharSequence> stageNames = new ArrayList<>();
        OpportunitySaleActionStageInfo selectSaleActionInfo = null;
        int defSelected = -1;
        for (int i = 0; i < stageList.size(); ++i) {
            OpportunitySaleActionStageInfo info = stageList.get(i);
            stageNames.add(info.name);
            // There is no break, so if several entries share currentStageID, the last one becomes
            // the selection and the default index; with no match defSelected stays -1.
            if (TextUtils.equals(info.saleActionStageID, currentStageID)) {
                selectSaleActionInfo = info;
                defSelected = i;
            }
        }
        // Copied into a final local so the anonymous ListCallback below can capture it.
        final OpportunitySaleActionStageInfo currentStageInfo = selectSaleActionInfo;
        DialogFragmentWrapper.showListDialogWithSelection(activity, stageNames.toArray(new CharSequence[1]), defSelected, R.drawable.common_item_selected, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                final OpportunitySaleActionStageInfo showStageInfo = stageList.get(i);
                // Picking the already-current stage does nothing. So does any pick when
                // currentStageID matched no entry, because every later branch needs
                // currentStageInfo.
                if (TextUtils.equals(currentStageID, showStageInfo.saleActionStageID) || currentStageInfo == null) {
                    return;
                }

                // A lower stageOrder on the target means moving back. For example, current order 3
                // and picked order 1 gives 3 > 1, so the move is sent at once with reasonType 0,
                // skipping checkChangeStage and the leader rules in handleStageChange.
                if (currentStageInfo.stageOrder > showStageInfo.stageOrder) {
                    // The network check runs before showLoading, so an offline tap leaves no
                    // loading indicator behind.
                    if (CrmUtils.isNetworkUnavailable()) {
                        CrmUtils.showNetInvalidToast();
                        return;
                    }
                    activity.showLoading();
                    // The tick session times this change-stage request: startTick here, endTick on
                    // success, errorTick with the server error code on failure.
                    final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getChangeStageKey());
                    session.startTick();
                    SaleActionService.moveNextSaleActionStage(opportunityInfo.mOpportunityID, currentStageInfo.saleActionStageID,
                            showStageInfo.saleActionStageID, 0, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                                @Override
                                public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                                    // Failure closes the tick as an error, then clears loading and
                                    // shows the server's message; no event is posted and the
                                    // listener is not called.
                                    session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                                    activity.dismissLoading();
                                    ToastUtils.show(errorMessage);
                                }

                                @Override
                                public void handleResult(Object result) {
                                    session.endTick();
                                    activity.dismissLoading();
                                    // The event carries the stage id the opportunity is leaving,
                                    // not the picked one.
                                    PublisherEvent.post(new UpdateOpportunityStageEvent(currentStageInfo.saleActionStageID));
                                    if (listener != null) {
                                        listener.changeStageSuccess();
                                    }
                                }
                            });
                } else {
                    // Forward or same-order picks are classified by the target's stageFlag.
                    OpportunityStatus opportunityStatus = OpportunityStatus.getOpportunityStatus(showStageInfo.stageFlag);
                    // Lost and void targets skip the server-side checkChangeStage and go straight
                    // to their own confirmation flow.
                    if (opportunityStatus == OpportunityStatus.VOID || opportunityStatus == OpportunityStatus.FAILED) {
                        handleStageChange(activity, opportunityInfo, stageList, currentStageID, showAddOrder,
                                currentStageInfo, showStageInfo, listener);
                    } else {
                        // All other targets must first pass checkChangeStage for this opportunity
                        // and stage pair; only a successful result continues to handleStageChange.
                        activity.showLoading();
                        SaleActionService.checkChangeStage(opportunityInfo.mOpportunityID, currentStageID, showStageInfo.saleActionStageID, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                            @Override
                            public void showToast(String errorMessage) {
                                activity.dismissLoading();
                                ToastUtils.show(errorMessage);
                            }

                            @Override
                            public void handleResult(Object result) {
                                activity.dismissLoading();
                                handleStageChange(activity, opportunityInfo, stageList, currentStageID, showAddOrder,
                                        currentStageInfo, showStageInfo, listener);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Carries out a forward pick. A stageFlag of 1 is an ordinary next stage that may need
     * superior confirmation; any other flag is mapped to an OpportunityStatus and handled as win,
     * lost or void.
     */
    private static void handleStageChange(final BaseActivity activity, final OpportunityInfo opportunityInfo,
                                          final List<OpportunitySaleActionStageInfo> stageList,
                                          final String currentStageID, boolean showAddOrder,
                                          final OpportunitySaleActionStageInfo currentStageInfo, final OpportunitySaleActionStageInfo showStageInfo,
                                          final ChangeSaleStageListener listener) {
        boolean isNext = showStageInfo.stageFlag == 1;
        if (!isNext) {
            OpportunityStatus opportunityStatus = OpportunityStatus.getOpportunityStatus(showStageInfo.stageFlag);
            // Statuses other than WIN, FAILED and VOID fall through the switch with no action.
            switch (opportunityStatus) {
                case WIN:
                    // With showAddOrder set, winning opens the add-order screen with the
                    // opportunity as source object. No status change is sent from here, and the
                    // order screen's result is left to the activity.
                    if (showAddOrder) {
                        AddOrderController.startAddForResult(activity, activity, null, new CrmSourceObject(ServiceObjectType.Opportunity,
                                opportunityInfo.mOpportunityID, opportunityInfo), false, 1);
                    } else {
                        // Without the order screen, winning needs one confirm tap. It then runs
                        // through changeOpportunityStatus with reasonType 0 and a null reason.
                        DialogFragmentWrapper.showConfirmDialog(activity, "确认商机赢单吗？", null, "确定", new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                changeOpportunityStatus(activity, opportunityInfo, stageList, currentStageID, OpportunityStatus.WIN, 0, null, listener);
                            }
                        });
                    }
                    break;

                case FAILED:
                    activity.showLoading();
                    // Losing needs a reason, so the configured lose reasons are fetched before any
                    // dialog is shown.
                    SaleActionService.loadLoseReasons(new WebApiExecutionCallbackWrapper<GetEnumByNamesResult>(GetEnumByNamesResult.class) {
                        @Override
                        public void showToast(String errorMessage) {
                            activity.dismissLoading();
                            ToastUtils.show(errorMessage);
                        }

                        @Override
                        public void handleResult(GetEnumByNamesResult result) {
                            activity.dismissLoading();
                            final List<EnumDetailInfo> mItems = result.mItems;
                            // A null or empty reason list stops the flow with a toast, so a lost
                            // status is never sent without a reason.
                            if (mItems == null || mItems.size() == 0) {
                                ToastUtils.show("没有配置输单原因");
                                return;
                            }
                            List<CharSequence> loseReasons = new ArrayList<>();
                            for (EnumDetailInfo enumDetailInfo : mItems) {
                                loseReasons.add(enumDetailInfo.mItemname);
                            }
                            // The list index maps back to mItems. The chosen item's code is parsed
                            // to an int and sent as reasonType, with reason left null.
                            DialogFragmentWrapper.showListDialog(activity, loseReasons.toArray(new CharSequence[1]), new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    changeOpportunityStatus(activity, opportunityInfo, stageList, currentStageID, OpportunityStatus.FAILED,
                                            ReflectXUtils.parseInt(mItems.get(i).mItemcode), null, listener);
                                }
                            });
                        }
                    });
                    break;

                case VOID:
                    // Voiding only needs a confirm tap, then goes through changeOpportunityStatus
                    // with reasonType 0.
                    DialogFragmentWrapper.showConfirmDialog(activity, "确认商机无效吗？", null, "确定", new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            changeOpportunityStatus(activity, opportunityInfo, stageList, currentStageID, OpportunityStatus.VOID, 0, null, listener);
                        }
                    });
                    break;
            }
        } else {
            // For a next stage, the current stage's isLeaderConfirm and the opportunity's
            // mLeaderID decide the path: 0 means no superior is set and only a toast is shown.
            if (currentStageInfo.isLeaderConfirm && opportunityInfo.mLeaderID == 0) {
                ToastUtils.show("无上级，请设置上级 ");
            } else if (!currentStageInfo.isLeaderConfirm || opportunityInfo.mLeaderID == -1) {
                if (CrmUtils.isNetworkUnavailable()) {
                    CrmUtils.showNetInvalidToast();
                    return;
                }
                activity.showLoading();
                final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getChangeStageKey());
                session.startTick();
                // Same direct move and tick handling as the backward path in
                // selectSaleActionStage, with reasonType 0.
                SaleActionService.moveNextSaleActionStage(opportunityInfo.mOpportunityID, currentStageInfo.saleActionStageID,
                        showStageInfo.saleActionStageID, 0, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                            @Override
                            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                                session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                                activity.dismissLoading();
                                ToastUtils.show(errorMessage);
                            }

                            @Override
                            public void handleResult(Object result) {
                                session.endTick();
                                activity.dismissLoading();
                                PublisherEvent.post(new UpdateOpportunityStageEvent(currentStageInfo.saleActionStageID));
                                if (listener != null) {
                                    listener.changeStageSuccess();
                                }
                            }
                        });
            } else {
                // The stage is not moved here. After the user acknowledges the message, a request
                // is sent asking the superior to confirm the move to the picked stage.
                DialogFragmentWrapper.showMessageDialog(activity, "该阶段需要确认,请等待直属上级确认", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        activity.showLoading();
                        // The arguments are 1, an empty string, the target stage id, a null reason
                        // and reasonType 0; the request is keyed by the stage being left.
                        SaleActionService.setSaleActionStageUpperStatus(opportunityInfo.mOpportunityID, currentStageInfo.saleActionStageID,
                                1, "", showStageInfo.saleActionStageID, null, 0, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                                    @Override
                                    public void showToast(String errorMessage) {
                                        activity.dismissLoading();
                                        ToastUtils.show(errorMessage);
                                    }

                                    @Override
                                    public void handleResult(Object result) {
                                        activity.dismissLoading();
                                        // On success the event is posted but the listener is not
                                        // called, since the stage has not changed yet.
                                        PublisherEvent.post(new UpdateOpportunityStageEvent(currentStageInfo.saleActionStageID));
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * Closes the opportunity with the given status by moving it to the end stage whose flag equals
     * opportunityStatus.id. It applies the same superior-confirmation rules as ordinary stages and
     * forwards reasonType and reason.
     */
    public static void changeOpportunityStatus(final BaseActivity activity, final OpportunityInfo opportunityInfo,
                                               final List<OpportunitySaleActionStageInfo> stageList, final String currentStageID,
                                               OpportunityStatus opportunityStatus,
                                               final int reasonType, final String reason, final ChangeSaleStageListener listener) {
        OpportunitySaleActionStageInfo currentStageInfo = null;
        // Without a break, the last entry with currentStageID wins if ids repeat.
        for (OpportunitySaleActionStageInfo info : stageList) {
            if (TextUtils.equals(info.saleActionStageID, currentStageID)) {
                currentStageInfo = info;
            }
        }
        // Nothing is sent when the current stage is not in the list; the toast reports this.
        if (currentStageInfo == null) {
            ToastUtils.show("销售流程列表中找不到当前销售阶段");
            return;
        }

        // Stages with stageFlag above 1 are the closing stages; a flag of 1 marks an ordinary
        // stage.
        List<OpportunitySaleActionStageInfo> endStageList = new ArrayList<>();
        for (OpportunitySaleActionStageInfo info : stageList) {
            if (info.stageFlag > 1) {
                endStageList.add(info);
            }
        }

        // first end stage whose flag matches the requested status, or "" if none
        String currentFlagStageID = "";
        // If no end stage matches, currentFlagStageID stays as initialized and is still sent as
        // the target id.
        if (endStageList != null) {
            for (OpportunitySaleActionStageInfo info : endStageList) {
                if (info.stageFlag == opportunityStatus.id) {
                    currentFlagStageID = info.saleActionStageID;
                    break;
                }
            }
        }

        // The leader test differs in form from handleStageChange but has the same outcome:
        // confirmation applies unless mLeaderID is -1, and 0 only shows a toast.
        if (currentStageInfo.isLeaderConfirm && opportunityInfo.mLeaderID != -1) {
            if (opportunityInfo.mLeaderID == 0) {
                ToastUtils.show("无上级,请设置上级");
            } else {
                // Copied into a final local for capture by the dialog callback.
                final String nextStageID = currentFlagStageID;
                DialogFragmentWrapper.showMessageDialog(activity, "该阶段需要确认,请等待直属上级确认", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        activity.showLoading();
                        // Unlike the next-stage request, this one passes the caller's reason and
                        // reasonType so a lost reason reaches the superior's request.
                        SaleActionService.setSaleActionStageUpperStatus(opportunityInfo.mOpportunityID, currentStageID,
                                1, "", nextStageID, reason, reasonType, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                                    @Override
                                    public void showToast(String errorMessage) {
                                        activity.dismissLoading();
                                        ToastUtils.show(errorMessage);
                                    }

                                    @Override
                                    public void handleResult(Object result) {
                                        activity.dismissLoading();
                                        PublisherEvent.post(new UpdateOpportunityStageEvent(currentStageID));
                                    }
                                });
                    }
                });
            }
        } else {
            if (CrmUtils.isNetworkUnavailable()) {
                CrmUtils.showNetInvalidToast();
                return;
            }
            activity.showLoading();
            final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getChangeStageKey());
            session.startTick();
            // Direct close: moves from the current stage to the matched end stage, with reasonType
            // carrying the lose-reason code or 0.
            SaleActionService.moveNextSaleActionStage(opportunityInfo.mOpportunityID, currentStageID,
                    currentFlagStageID, reasonType, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                        @Override
                        public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                            session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                            activity.dismissLoading();
                            ToastUtils.show(errorMessage);
                        }

                        @Override
                        public void handleResult(Object result) {
                            session.endTick();
                            activity.dismissLoading();
                            PublisherEvent.post(new UpdateOpportunityStageEvent(currentStageID));
                            if (listener != null) {
                                // A successful close reports through changeStatusSuccess, not
                                // changeStageSuccess, so callers can tell a status change from a
                                // stage move.
                                listener.changeStatusSuccess();
                            }
                        }
                    });
        }
    }

    /**
     * Returns the stageFlag of the first entry whose id equals stageId.
     */
    public static int getStageFlag(List<OpportunitySaleActionStageInfo> stageList, String stageId) {
        if (stageList != null) {
            for (OpportunitySaleActionStageInfo info : stageList) {
                if (TextUtils.equals(stageId, info.saleActionStageID)) {
                    return info.stageFlag;
                }
            }
        }
        // A null list or an id with no match is reported as the RUNNING status id.
        return OpportunityStatus.RUNNING.id;
    }

    /**
     * Callback for changes applied immediately by the server. It is never called when only a
     * confirmation request was sent or when a request fails.
     */
    public static interface ChangeSaleStageListener {
        /**
         * Called after a direct stage move succeeds, backward or forward.
         */
        void changeStageSuccess();

        /**
         * Called after changeOpportunityStatus moves the opportunity to an end stage without
         * needing confirmation.
         */
        void changeStatusSuccess();
    }
}
