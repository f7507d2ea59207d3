/*
 * Drives the refund detail screen: it fetches one refund by ID, pushes its fields, permissions and
 * workflow info to the view, then optionally loads component groups, related-object lists and the
 * activity log. The fetch in refreshDetail fills shared state (tradeRefund, custom field lists,
 * authDataList, relatedObjects, serverTime) that the menu actions below read, so actions such as
 * changing owner, discussing or scheduling assume a successful load first. Menu actions call the
 * base presenter hook, then delegate to CrmCommonAction, CrmDiscussHelper, CrmRemindHelper or
 * Shell, and report back through loading indicators, toasts and pageFinish. Discussion and
 * sales-record sharing both go through a team-member picker whose result is routed by currentTab.
 */
package com.sybefen.plugin.crm.refund.presenters;

import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetLogListForMobileResult;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.commondetail.contract.BottomActionView;
import com.sybefen.plugin.crm.commondetail.contract.OtherInfoContract;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseCommonMenuPresenter;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.refund.api.TradeRefundService;
import com.sybefen.plugin.crm.refund.authority.RefundAuthUtils;
import com.sybefen.plugin.crm.refund.beans.GetTradeRefundByIDResult;
import com.sybefen.plugin.crm.refund.beans.RefundStat;
import com.sybefen.plugin.crm.refund.beans.SetTradeRefundStatusResult;
import com.sybefen.plugin.crm.refund.contract.RefundDetailContract;
import com.sybefen.plugin.crm.refund.events.ChangeTradeRefundStatus;
import com.sybefen.plugin.crm.refund.utils.GetWorkFlowDataInfoUtil;
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Combines the shared detail-menu behaviour of BaseCommonMenuPresenter with the refund, other-info
 * and related-object contracts; inherited fields such as activity, cardListView, otherInfoView,
 * userDefinedFieldData, authDataList, relatedObjects and currentTab are assigned in the
 * constructor or in refreshDetail.
 */
public class RefundDetailPresenter extends BaseCommonMenuPresenter implements OtherInfoContract.Presenter,
        RefundDetailContract.Presenter,
        RelationObjContract.Presenter {

    private RefundDetailContract.View view;
    private String refundId;
    /**
     * Last refund loaded by refreshDetail; null until the first successful response, yet
     * changeOwnerStep1, buildDiscussData, onTeamMembersSelected and schedule dereference it
     * without a check.
     */
    private TradeRefundInfo tradeRefund;
    /**
     * Server timestamp from the last detail response, sent back with the status change in
     * refuseOrConfirmRefund; it stays 0 if no load has succeeded.
     */
    private long serverTime;
    private BottomActionView bottomView;
    /**
     * Static, so it is shared by every instance and holds the value from the most recently loaded
     * refund; it is set from the confirm permission, not the edit permission.
     */
    public static boolean canEdit = false;

    public RefundDetailPresenter(BaseActivity context, RefundDetailContract.View view, RelationObjContract.CardListView cardListView,
                                 BottomActionView bottomView, OtherInfoContract.View otherInfoView, String refundId) {
        super(refundId);
        this.activity = context;
        this.view = view;
        this.cardListView = cardListView;
        this.bottomView = bottomView;
        this.otherInfoView = otherInfoView;
        this.refundId = refundId;
        // Only the other-info view is wired back to this presenter here; no setPresenter call is
        // made on the other views.
        otherInfoView.setPresenter(this);
    }

    @Override
    public void start() {
        refreshAllDetailData();
    }

    @Override
    public void pullToRefreshDetail() {
        // Same as refreshAllDetailData except that showLoading is false, which only changes the
        // flag passed to showErrorInfo when the load fails.
        refreshDetail(true, true, true, false);
    }

    @Override
    public void refreshAllDetailData() {
        refreshDetail(true, true, true, true);
    }

    @Override
    public void refreshDetail(final boolean refreshGroups, final boolean refreshObjs, final boolean refreshOthers, final boolean showLoading) {
        // The offline check comes first and still stops the pull-to-refresh indicator, even though
        // no request is sent.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.onPullToRefreshComplete();
            return;
        }

        // The spinner follows the activity's own pull-to-refresh flag rather than the showLoading
        // argument; the cast requires the view to be a BaseDetailAct.
        if (!((BaseDetailAct) view).mPullToRefresh)
            view.showLoading();

        // Times the detail request for availability statistics: startTick here, then exactly one
        // of errorTick or endTick in the callback.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getDetailKey(ServiceObjectType.Refund)});
        session.startTick();

        TradeRefundService.getTradeRefundByID(refundId, new WebApiExecutionCallbackWrapper<GetTradeRefundByIDResult>(GetTradeRefundByIDResult.class) {

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                session.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
                view.onPullToRefreshComplete();
                view.dismissLoading();
                view.showErrorInfo(showLoading, s);
            }

            @Override
            public void handleResult(GetTradeRefundByIDResult result) {
                session.endTick();
                view.onPullToRefreshComplete();
                view.dismissLoadingDelay();
                // A null result leaves all earlier state untouched and only shows a no-data toast.
                if (result != null) {
                    tradeRefund = result.tradeRefund;

                    userDefinedFields = result.userDefinedFields;
                    userDefinedFieldData = result.userDefineFieldDatas;

                    authDataList = result.mAuthList;

                    // Edit-button visibility and canEdit come from two different permission checks
                    // on the same authDataList.
                    view.updateEditView(RefundAuthUtils.hasEditAuth(authDataList));
                    canEdit = RefundAuthUtils.hasConfirmAuth(authDataList);
                    List shows = null;
                    // Workflow info is built only for a loaded refund that is not on a fixed flow
                    // and is waiting for confirmation; for example isFixedFlow=false with status
                    // WAIT_CONFIRM yields a list, while isFixedFlow=true or any other status
                    // leaves shows null.
                    if (!(tradeRefund != null && tradeRefund.isFixedFlow) && tradeRefund != null && tradeRefund.status == RefundStat.WAIT_CONFIRM.key) {
                        shows = GetWorkFlowDataInfoUtil.getRefundWorkFlowDataInfos(tradeRefund);
                    }
                    view.updateDetailUI(tradeRefund, userDefinedFields, userDefinedFieldData, shows, canEdit);

                    // Must be set before loadRelatedObjs runs, because that method reads
                    // relatedObjects and does nothing when it is null.
                    relatedObjects = result.objectRelations;
                    if (refreshGroups) {
                        refreshComponentInfos();
                    }
                    if (refreshObjs) {
                        loadRelatedObjs();
                    }
                    if (refreshOthers) {
                        updateOtherInfos();
                    }

                    bottomView.updateItems(RefundAuthUtils.getRefundMenuItems(authDataList));

                    serverTime = result.serverTime;
                } else {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                }
            }
        });
    }

    @Override
    public void updateObjs() {
        loadRelatedObjs();
    }

    private void loadRelatedObjs() {
        if (relatedObjects != null) {
            // Requests list contents for each relation declared in the detail response; the cards
            // are updated only on success, and a failure just shows the server message.
            ObjRelationService.loadObjectRelationLists(ServiceObjectType.Refund.value, refundId, ObjRelationUtils.toListParams(relatedObjects),
                    new WebApiExecutionCallback<GetObjectRelationListsResult>() {
                        @Override
                        public void completed(Date date, GetObjectRelationListsResult result) {
                            updateRelations(date, result);
                        }

                        private void updateRelations(Date date, GetObjectRelationListsResult result) {
                            // The response date is used to format sale-record times before the
                            // cards are drawn.
                            CrmUtils.formatSaleRecordTimes(date, result);
                            // The refund code falls back to an empty string when no refund has
                            // been loaded.
                            cardListView.updateObjsView(ServiceObjectType.Refund, refundId, tradeRefund,
                                    tradeRefund == null ? "" : tradeRefund.tradeRefundCode,
                                    relatedObjects, authDataList, result);
                        }

                        @Override
                        public TypeReference<WebApiResponse<GetObjectRelationListsResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetObjectRelationListsResult>>() {
                            };
                        }

                        @Override
                        public Class<GetObjectRelationListsResult> getTypeReferenceFHE() {
                            return GetObjectRelationListsResult.class;
                        }

                        @Override
                        public void failed(WebApiFailureType webApiFailureType, int i, String s) {
                            ToastUtils.show(s);
                        }
                    });
        }
    }

    @Override
    public void updateOtherInfos() {
        // Skipped when refundId is null; on success the returned log list replaces what the
        // other-info view shows.
        if (refundId != null)
            CrmCommonService.getLogListForMobile(refundId, ServiceObjectType.Refund, 2, 0, new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {

                @Override
                public void showToast(String error) {
                    ToastUtils.show(error);
                }

                @Override
                public void handleResult(GetLogListForMobileResult result) {
                    otherInfoView.updateOtherInfosView(result);
                }
            });
    }

    @Override
    public void delete() {
        // Each menu action calls its base hook before doing the refund-specific work.
        super.delete();
        CrmCommonAction.deleteObject(activity, ServiceObjectType.Refund, refundId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess() {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.delete_succ));
                view.pageFinish(CrmCommonOpsEnum.delete);
            }

            @Override
            public void onFail(String reason) {
                view.dismissLoading();
                // Failure text is the localized message with the server reason appended directly,
                // with no separator.
                ToastUtils.show(activity.getString(R.string.delete_fail) + reason);
            }
        });
    }

    @Override
    public void changeOwnerStep1() {
        super.changeOwnerStep1();
        // Needs tradeRefund loaded, since the current owner ID is passed to the owner picker.
        CrmCommonAction.chooseOwner(activity, tradeRefund.mOwnerID);
    }

    @Override
    public void changeOwnerStep2(int changeOwnerId, int changeOwnerType, List<Integer> oldIds, int reason) {
        super.changeOwnerStep2(changeOwnerId, changeOwnerType, oldIds, reason);
        CrmCommonAction.addObjectData(activity, ServiceObjectType.Refund, refundId, changeOwnerId, changeOwnerType, oldIds, reason, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess() {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.change_owner_succ));
                view.pageFinish(CrmCommonOpsEnum.changeOwner);
            }

            @Override
            public void onFail(String reason) {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.change_owner_fail) + reason);
            }
        });
    }

    @Override
    public void telephone() {
        super.telephone();
        // Phone numbers come from userDefinedFieldData as set by the last successful
        // refreshDetail.
        view.showCallDialog(ServiceObjectType.Refund, CustomFieldUtils.getPhoneValues(ServiceObjectType.Refund, userDefinedFieldData));
    }

    @Override
    public void email() {
        super.email();
        view.showEmailDialog(ServiceObjectType.Refund, CustomFieldUtils.getEmailValues(ServiceObjectType.Refund, userDefinedFieldData));
    }

    @Override
    public void discuss() {
        super.discuss();
        // currentTab records which action opened the member picker; onTeamMembersSelected branches
        // on it, 1 for discussion and 2 for a sales record.
        currentTab = 1;
        loadTeamMembers(ServiceObjectType.Refund, refundId, view);
    }

    @Override
    public void onDiscussChooseResult(Intent data) {
        super.onDiscussChooseResult(data);
        // The chosen session arrives in the sessioninfo extra; buildDiscussData then needs
        // tradeRefund to be loaded.
        SessionListRec rec = (SessionListRec) data.getSerializableExtra("sessioninfo");
        CrmDiscussData discussData = buildDiscussData();
        if (!CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Refund,
                activity, rec, discussData)) {
            // Shown only when sendToSession reports failure.
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public int getDiscussRequestCode() {
        return CrmDiscussMsgHelper.CrmDiscussT.Refund.getRequestCode();
    }


    @Override
    public void remindStep1() {
        super.remindStep1();
        CrmRemindHelper.openRemindList(this.activity);
    }

    @Override
    public void remindStep2(final Intent data) {
        super.remindStep2(data);
        // Saves the reminder described by the returned intent against this refund.
        CrmRemindHelper.saveRemind(activity, data, refundId, ServiceObjectType.Refund);
    }

    @Override
    public void abolish() {
        super.abolish();
        CrmCommonAction.invalidateObject(activity, ServiceObjectType.Refund, refundId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess() {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.disable_succ));
                view.pageFinish(CrmCommonOpsEnum.abolish);
            }

            @Override
            public void onFail(String reason) {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.disable_fail) + reason);
            }
        });
    }

    @Override
    public void recover() {
        super.recover();
        // Unlike the other actions, this passes the view rather than the activity and keeps the
        // page open; on success it reloads the detail and refreshes only the other-info log,
        // skipping component groups and related objects.
        CrmCommonAction.restoreObject(view, ServiceObjectType.Refund, refundId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                refreshDetail(false, false, true, false);
            }

            @Override
            public void onFail(String reason) {
                ToastUtils.show(reason);
            }
        });
    }

    @Override
    public void editRefund() {
        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Refund, BizAction.Edit, getObjApiName(), getObjectId());
        // The cast requires userDefinedFieldData to be an ArrayList at runtime; otherwise a
        // ClassCastException is thrown.
        view.go2edit(tradeRefund, (ArrayList) userDefinedFieldData);
    }

    private CrmDiscussData buildDiscussData() {
        CrmDiscussData discussData = new CrmDiscussData(tradeRefund.tradeRefundID,
                tradeRefund.mShowCustomerName);
        // Refund time is formatted only when the user may see that field; otherwise it is masked
        // with asterisks.
        String refundTime = FieldAuthUtils.isHasShowRight(tradeRefund.refundTime) ? DateTimeUtils
                .formatTime5(activity, tradeRefund.refundTime)
                : "*****";
        discussData.setRefundData(tradeRefund.mShowTradeRefundCode, tradeRefund.mShowRefundMoney, refundTime);
        CrmDiscussHelper.fillCustomerInfo(tradeRefund, discussData);
        return discussData;
    }

    @Override
    public void sendSalesRecord() {
        super.sendSalesRecord();
        currentTab = 2;
        loadTeamMembers(ServiceObjectType.Refund, refundId, view);
    }

    /**
     * Always reports the approval flow as enabled to the base presenter.
     */
    @Override
    protected boolean isApproveFlowEnabled() {
        return true;
    }

    @Override
    protected void onTeamMembersSelected(SelectTeamMemData mTeamData) {
        super.onTeamMembersSelected(mTeamData);
        // Any currentTab value other than 1 or 2 does nothing beyond the base hook.
        if (currentTab == 1) {
            CrmDiscussData discussData = buildDiscussData();
            CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.Refund,
                    activity,
                    new CrmDiscussConfig(CrmDiscussType.REFUND, discussData.getCrmId()),
                    discussData, mTeamData.getIds());
        } else if (currentTab == 2) {
            // Builds a single-entry feed list for this refund, named by its display code, with a
            // fixed content string and the selected members.
            ArrayList<FeedExResForCrmWrapper> feedExResForCrmList = new ArrayList<>();
            FeedExResForCrmData feedExResForCrmData = new FeedExResForCrmData();
            feedExResForCrmData.mName = tradeRefund.mShowTradeRefundCode;
            feedExResForCrmData.mContent = "这是一条crm退款";
            feedExResForCrmData.mTeamData = mTeamData;
            feedExResForCrmList.add(new FeedExResForCrmWrapper(tradeRefund.tradeRefundID, feedExResForCrmData, CoreObjType.Refund));
            // The list and the refund go to CrmCommonAction.addCustomerFeedFromObject before
            // Shell.sendSalesRecordGeneral receives the list.
            CrmCommonAction.addCustomerFeedFromObject(feedExResForCrmList, tradeRefund);
            Shell.sendSalesRecordGeneral(activity, feedExResForCrmList);
        }
    }

    @Override
    public void schedule() {
        super.schedule();
        ArrayList<FeedExResForCrmWrapper> feedExResForCrmList = new ArrayList<>();
        FeedExResForCrmData feedExResForCrmData = new FeedExResForCrmData();
        // Here the entry is named after the finance employee, not the refund code, and carries no
        // team data.
        feedExResForCrmData.mName = tradeRefund.financeEmployeeName;
        feedExResForCrmData.mContent = "这是一条crm退款";
        feedExResForCrmList.add(new FeedExResForCrmWrapper(tradeRefund.tradeRefundID, feedExResForCrmData, CoreObjType.Refund));
        Shell.sendScheduleGeneral(activity, feedExResForCrmList);
    }

    @Override
    public void refuseOrConfirmRefund(String reason, boolean isConfirm) {
        view.showLoading();
        // 3 confirms the refund, 4 refuses it
        int stataus = isConfirm ? 3 : 4;
        // serverTime from the last load is sent with the new status; on failure showToast clears
        // the spinner, and on success a ChangeTradeRefundStatus event is posted for subscribers
        // and the view closes.
        TradeRefundService.setTradeRefundStatus(refundId, stataus, serverTime, reason, new WebApiExecutionCallbackWrapper<SetTradeRefundStatusResult>(SetTradeRefundStatusResult.class) {
            @Override
            public void showToast(String error) {
                view.dismissLoading();
                ToastUtils.show(error);
            }

            @Override
            public void handleResult(SetTradeRefundStatusResult result) {
                view.dismissLoading();
                PublisherEvent.post(new ChangeTradeRefundStatus());
                view.close();
            }
        });
    }

    @Override
    public BaseDetailContract.View getDetailView() {
        return view;
    }

    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        ComponentsRelatedParams params = new ComponentsRelatedParams();
        params.coreObjType = CoreObjType.Refund;
        // apiName carries the refund ID and sortIndex the owner ID; without a loaded refund,
        // relatedListName is null and sortIndex is 0.
        params.apiName = refundId;
        params.relatedListName = tradeRefund == null ? null : tradeRefund.mShowTradeRefundCode;
        params.sortIndex = tradeRefund == null ? 0 : tradeRefund.mOwnerID;
        return params;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Refund;
    }

    @Override
    public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean objRelation) {
        // Without a loaded refund an empty builder is returned; otherwise the config is built from
        // the refund's customer ID and name.
        return tradeRefund == null ? new CrmObjectSelectConfig.Builder() : ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.Refund,
                tradeRefund.customerID, tradeRefund.mCustomerName);
    }

    @Override
    public void lock() {
        super.lock();
        CrmCommonAction.lockMetaData(activity);
    }

    @Override
    public void unLock() {
        super.unLock();
        CrmCommonAction.unlockMetaData(activity);
    }
}
