/*
 * Drives a contract's detail screen. It fetches the contract by ID and stores the returned
 * permissions, contract record, related-object list and custom fields in fields shared with the
 * base menu presenter. It then pushes them to the main view, the bottom action bar, the
 * related-object card list and the other-info view. Later steps depend on that fetch: the
 * relation-list request is built from relatedObjects, and several menu actions read contractInfo
 * or userDefinedFieldData. Menu actions first call the base implementation and then run the
 * contract step through CrmCommonAction or Shell, casting the view to the hosting activity;
 * discussion and sales record share one team-member picker, told apart by currentTab.
 */
package com.sybefen.plugin.crm.contract.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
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
import com.sybefen.plugin.crm.contract.ContractDetailActivity;
import com.sybefen.plugin.crm.contract.ContractUtils;
import com.sybefen.plugin.crm.contract.api.ContractService;
import com.sybefen.plugin.crm.contract.beans.GetContractByIDResult;
import com.sybefen.plugin.crm.contract.contracts.ContractDetailContract;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.beans.UpdateVisitSettingArg;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 合同详情Presenter
 */

public class ContractDetailPresenter extends BaseCommonMenuPresenter
        implements OtherInfoContract.Presenter,
        ContractDetailContract.Presenter,
        RelationObjContract.Presenter {

    /**
     * ID of the contract shown; it is passed to every service call here and also to the base
     * presenter through super(contractId).
     */
    private String contractId;
    /**
     * Latest contract record from getContractByID; it stays null until the first successful fetch,
     * which is why some readers below check it for null.
     */
    private ContractInfo contractInfo;

    /**
     * Main detail view; it is also cast to BaseDetailAct, ContractDetailActivity, BaseActivity,
     * Activity and FragmentActivity below, so it must be the hosting activity or those casts throw
     * ClassCastException.
     */
    private ContractDetailContract.View view;
    /**
     * Bottom action bar whose items are rebuilt from the permission list after each successful
     * fetch.
     */
    private BottomActionView bottomActionView;

    /**
     * cardListView and otherInfoView are not declared in this class, so they are inherited fields;
     * each is assigned before setPresenter is called on it, so every view is bound to this
     * presenter once construction ends.
     */
    public ContractDetailPresenter(ContractDetailContract.View view,
                                   RelationObjContract.CardListView cardListView,
                                   BottomActionView bottomActionView,
                                   OtherInfoContract.View otherInfoView,
                                   String contractId) {
        super(contractId);
        this.view = view;
        this.cardListView = cardListView;
        this.bottomActionView = bottomActionView;
        this.otherInfoView = otherInfoView;
        this.contractId = contractId;
        this.cardListView.setPresenter(this);
        this.view.setPresenter(this);
        this.otherInfoView.setPresenter(this);
    }

    @Override
    public void start() {
        // The first load refreshes every section and lets failures reach showErrorInfo with
        // showError true.
        refreshAllDetailData();
    }

    @Override
    public void pullToRefreshDetail() {
        // Reloads the same three sections as a full refresh, but passes showError false to
        // showErrorInfo on failure.
        refreshDetail(true,true,true,false);
    }

    @Override
    public void refreshAllDetailData() {
        refreshDetail(true, true, true, true);
    }

    /**
     * Fetches the contract and, on success, optionally reloads components, related-object lists
     * and other infos. For example, pullToRefreshDetail passes (true, true, true, false), while
     * recover passes (false, false, true, false) and so refreshes only the detail and other-info
     * sections.
     */
    @Override
    public void refreshDetail(final boolean refreshComponents, final boolean refreshRelations,
                              final boolean refreshOtherInfos, final boolean showError) {
        // Without network no request is sent, but the pull-to-refresh state is still ended so the
        // screen does not stay refreshing.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.onPullToRefreshComplete();
            return;
        }
        // The loading indicator is shown only when the activity's mPullToRefresh flag is false, so
        // a pull gesture does not also show it.
        if (!((BaseDetailAct) view).mPullToRefresh) {
            view.showLoading();
        }
        // Availability tick session for contract detail; it is ended on success or marked with the
        // error code and failure description on failure.
        final UeEventSession pSession = StatEvent.ueEventSession(SFAAvbTickConfig.getDetailKey(ServiceObjectType.Contract));
        pSession.startTick();
        ContractService.getContractByID(contractId,
            new WebApiExecutionCallbackWrapper<GetContractByIDResult>(GetContractByIDResult.class) {
                @Override
                public void failed(WebApiFailureType webApiFailureType, int errCode, String errMsg) {
                    pSession.errorTick(ErrorType.newInstance(errCode, webApiFailureType.getDetailFailDesc()));
                    view.onPullToRefreshComplete();
                    view.dismissLoading();
                    view.showErrorInfo(showError, errMsg);
                }

                @Override
                public void handleResult(GetContractByIDResult result) {
                    // The success path always ends the tick and clears the refresh and loading
                    // state, even when the result turns out to be null.
                    pSession.endTick();
                    view.onPullToRefreshComplete();
                    view.dismissLoadingDelay();
                    if (result != null) {
                        // These shared fields must be set before the follow-up loads below,
                        // because loadObjRelations builds its request from relatedObjects and the
                        // card list reads contractInfo and authDataList.
                        authDataList = result.mAuthList;
                        contractInfo = result.contractInfo;
                        relatedObjects = result.objectRelations;
                        bottomActionView.updateItems(ContractUtils.getContractMenuItems(result.mAuthList));
                        userDefinedFields = result.userDefinedFields;
                        userDefinedFieldData = result.userDefineFieldDatas;
                        view.updateDetailView(contractInfo, userDefinedFields, userDefinedFieldData);
                        // The edit entry is enabled only when ContractUtils.hasEditAuth accepts
                        // the permission list from this same response.
                        view.updateEditView(ContractUtils.hasEditAuth(result.mAuthList));

                        if (refreshComponents) {
                            refreshComponentInfos();
                        }
                        if (refreshRelations) {
                            loadObjRelations();
                        }
                        if (refreshOtherInfos) {
                            updateOtherInfos();
                        }
                    } else {
                        // A null body leaves the previously loaded fields as they were and only
                        // shows a no-data toast.
                        ToastUtils.show(App.getInstance().getString(R.string.no_data));
                    }
                }
            });
    }

    /**
     * Reloads only the related-object lists, reusing relatedObjects from the last detail fetch.
     */
    @Override
    public void updateObjs() {
        loadObjRelations();
    }

    /**
     * Requests the related-object lists for this contract, converting relatedObjects from the last
     * detail fetch into request parameters with ObjRelationUtils.toListParams.
     */
    private void loadObjRelations() {
        ObjRelationService.loadObjectRelationLists(ServiceObjectType.Contract.value,
                contractId,
                ObjRelationUtils.toListParams(relatedObjects),
                new WebApiExecutionCallback<GetObjectRelationListsResult>() {

                    @Override
                    public void completed(Date expireTime, GetObjectRelationListsResult getObjectRelationListsResult) {
                        onObjRelationsLoaded(expireTime, getObjectRelationListsResult);
                    }

                    // Gives the parser the full generic response type, which a plain Class cannot
                    // express because of type erasure.
                    public TypeReference<WebApiResponse<GetObjectRelationListsResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetObjectRelationListsResult>>() {
                        };
                    }

                    @Override
                    public Class<GetObjectRelationListsResult> getTypeReferenceFHE() {
                        return GetObjectRelationListsResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType webApiFailureType, int errCode, String errMessage) {
                        // A failure only shows the server message; the card list keeps its
                        // previous content.
                        ToastUtils.show(errMessage);
                    }


                    public void onObjRelationsLoaded(Date expireTime, GetObjectRelationListsResult optionalObjRelationResult) {
                        // The expiry time and result go through CrmUtils.formatSaleRecordTimes
                        // first, so the card list receives the already processed result.
                        CrmUtils.formatSaleRecordTimes(expireTime, optionalObjRelationResult);

                        // The title falls back to an empty string when no contract has been loaded
                        // yet.
                        cardListView.updateObjsView(ServiceObjectType.Contract, contractId,
                                contractInfo,
                                contractInfo == null ? "" : contractInfo.title,
                                relatedObjects, authDataList, optionalObjRelationResult);
                    }
                });
    }

    @Override
    public void updateOtherInfos() {
        // Loads the log list for the other-info view; nothing is requested when contractId is
        // null.
        if (contractId != null) {
            CrmCommonService.getLogListForMobile(contractId, ServiceObjectType.Contract, 2, 0L,
                    new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {
                        @Override
                        public void showToast(String errMsg) {
                            ToastUtils.show(errMsg);
                        }

                        @Override
                        public void handleResult(GetLogListForMobileResult result) {
                            otherInfoView.updateOtherInfosView(result);
                        }
                    });
        }
    }


    @Override
    public void edit() {
        // Records the edit action for tracking, then opens the editor. The raw ArrayList cast
        // requires userDefinedFieldData to be an ArrayList or null, or it throws
        // ClassCastException.
        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Contract,
                BizAction.Edit, getObjApiName(), getObjectId());
        view.toEditAct(contractInfo, (ArrayList) userDefinedFieldData);
    }


    /**
     * confirm, refuse, reuse and finish have empty bodies, so calling them does nothing for
     * contracts.
     */
    @Override
    public void confirm() {

    }

    @Override
    public void refuse(String refuseReason) {

    }

    /**
     * Invalidates the contract after the base step. On success the page closes with the abolish
     * result; on failure the loading indicator is cleared and the server error is appended to the
     * failure text.
     */
    @Override
    public void abolish() {
        super.abolish();
        CrmCommonAction.invalidateObject((ContractDetailActivity) view,
                ServiceObjectType.Contract, contractId,
                new CrmCommonAction.CommonOpsListner() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess() {
                        view.dismissLoading();
                        ToastUtils.show(((ContractDetailActivity) view).getString(R.string.disable_succ));
                        view.pageFinish(CrmCommonOpsEnum.abolish);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        view.dismissLoading();
                        ToastUtils.show(((ContractDetailActivity) view).getString(R.string.disable_fail) + errorMsg);
                    }
                });
    }

    /**
     * Restores the contract. Unlike abolish and delete it shows no loading indicator; on success
     * it stays on the page and refreshes only the detail and other-info sections, without error
     * display.
     */
    @Override
    public void recover() {
        super.recover();
        CrmCommonAction.restoreObject(view,
                ServiceObjectType.Contract, contractId,
                new CrmCommonAction.CommonOpsListner() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        refreshDetail(false, false, true, false);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    @Override
    public void delete() {
        super.delete();
        // The view is cast to ContractDetailActivity and then passed as a FragmentActivity, so the
        // hosting activity must be both.
        CrmCommonAction.deleteObject((FragmentActivity) (ContractDetailActivity) view,
                ServiceObjectType.Contract, contractId,
                new CrmCommonAction.CommonOpsListner() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess() {
                        view.dismissLoading();
                        ToastUtils.show(((ContractDetailActivity) view).getString(R.string.delete_succ));
                        view.pageFinish(CrmCommonOpsEnum.delete);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        view.dismissLoading();
                        ToastUtils.show(((ContractDetailActivity) view).getString(R.string.delete_fail) + errorMsg);
                    }
                });
    }


    @Override
    public void reuse(UpdateVisitSettingArg arg) {

    }

    @Override
    public void finish() {

    }

    /**
     * Opens the owner picker with the current owner; it reads contractInfo.ownerID, so it throws
     * NullPointerException unless a detail fetch has succeeded.
     */
    @Override
    public void changeOwnerStep1() {
        super.changeOwnerStep1();
        CrmCommonAction.chooseOwner((ContractDetailActivity) view, contractInfo.ownerID);
    }

    /**
     * Second step after the owner picker: submits the new owner, department, team members and
     * old-owner option, then closes the page with the changeOwner result on success.
     */
    @Override
    public void changeOwnerStep2(int newOwnerId, int newOwnerDeptId, List<Integer> teamMemberIds, int oldOwnerOpt) {
        super.changeOwnerStep2(newOwnerId, newOwnerDeptId, teamMemberIds, oldOwnerOpt);
        CrmCommonAction.addObjectData((ContractDetailActivity) view,
                ServiceObjectType.Contract, contractId,
                newOwnerId, newOwnerDeptId, teamMemberIds, oldOwnerOpt,
                new CrmCommonAction.CommonOpsListner() {

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess() {
                        view.dismissLoading();
                        ToastUtils.show(((ContractDetailActivity) view).getString(R.string.change_owner_succ));
                        view.pageFinish(CrmCommonOpsEnum.changeOwner);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        view.dismissLoading();
                        ToastUtils.show(((ContractDetailActivity) view).getString(R.string.change_owner_fail) + errorMsg);
                    }
                });
    }

    /**
     * currentTab is set to 2 before loading team members, so onTeamMembersSelected takes the
     * sales-record branch.
     */
    @Override
    public void sendSalesRecord() {
        super.sendSalesRecord();
        currentTab = 2;
        loadTeamMembers(ServiceObjectType.Contract, contractId, view);
    }

    /**
     * Callback from loadTeamMembers, where currentTab chooses the action. With 1 (set by discuss)
     * it starts a contract discussion with the picked member IDs. With 2 (set by sendSalesRecord)
     * it builds a one-item feed resource and opens the sales-record composer. Any other value does
     * nothing after the base call.
     */
    @Override
    protected void onTeamMembersSelected(SelectTeamMemData mTeamData) {
        super.onTeamMembersSelected(mTeamData);
        if (currentTab == 1) {
            CrmDiscussData data = buildDiscussData();
            CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.Compact,
                    (Activity) view,
                    new CrmDiscussConfig(CrmDiscussType.COMPACT, data.getCrmId()), data,
                    mTeamData.getIds());
        } else if (currentTab == 2) {
            // The wrapper list holds only this contract, and it is passed with contractInfo to
            // addCustomerFeedFromObject before the composer opens.
            ArrayList<FeedExResForCrmWrapper> infos = new ArrayList<>();
            FeedExResForCrmData data = new FeedExResForCrmData();
            // The sales record uses the display title mShowTitle, while schedule uses the raw
            // title field.
            data.mName = contractInfo.mShowTitle;
            data.mContent = "这是一个crm合同";//crm对象 详细信息
            data.mTeamData = mTeamData;

            FeedExResForCrmWrapper dataWrapper = new FeedExResForCrmWrapper(contractId, data, CoreObjType.Contract);
            infos.add(dataWrapper);
            CrmCommonAction.addCustomerFeedFromObject(infos, contractInfo);
            Shell.sendSalesRecordGeneral((ContractDetailActivity) view, infos);
        }
    }

    /**
     * Builds the same one-contract feed resource as the sales-record branch, but without team
     * data, and opens the schedule composer; it needs contractInfo to be loaded.
     */
    @Override
    public void schedule() {
        super.schedule();
        ArrayList<FeedExResForCrmWrapper> infos = new ArrayList<>();
        FeedExResForCrmData data = new FeedExResForCrmData();
        data.mName = contractInfo.title;
        data.mContent = "这是一条crm合同";//crm对象 详细信息
        FeedExResForCrmWrapper dataWrapper = new FeedExResForCrmWrapper(contractId, data, CoreObjType.Contract);
        infos.add(dataWrapper);
        Shell.sendScheduleGeneral((ContractDetailActivity) view, infos);
    }

    /**
     * Collects phone values from the custom fields; a null result becomes an empty list, so the
     * call dialog always receives a non-null list.
     */
    @Override
    public void telephone() {
        super.telephone();
        List<String> phoneStrList = new ArrayList<>();
        List<String> phoneNumberList = CustomFieldUtils.getPhoneValues(ServiceObjectType.Contract, userDefinedFieldData);
        if (phoneNumberList != null)
            phoneStrList.addAll(phoneNumberList);
        view.showCallDialog(ServiceObjectType.Contract, phoneStrList);
    }

    /**
     * Passes the email values from the custom fields straight to the dialog, without the copy into
     * a new list that telephone makes.
     */
    @Override
    public void email() {
        super.email();
        view.showEmailDialog(ServiceObjectType.Contract,
                CustomFieldUtils.getEmailValues(ServiceObjectType.Contract, userDefinedFieldData));
    }

    /**
     * currentTab is set to 1 so the team-member callback starts a discussion rather than a sales
     * record.
     */
    @Override
    public void discuss() {
        super.discuss();
        currentTab = 1;
        loadTeamMembers(ServiceObjectType.Contract, contractId, view);
    }

    /**
     * Request code of the Compact discussion type, the same type used when starting and sending
     * contract discussions.
     */
    @Override
    public int getDiscussRequestCode() {
        return CrmDiscussMsgHelper.CrmDiscussT.Compact.getRequestCode();
    }

    /**
     * Packs the contract ID, customer name, display title and contract number, plus customer info
     * filled in by CrmDiscussHelper, into discussion data; it throws NullPointerException if
     * contractInfo is not loaded.
     */
    public CrmDiscussData buildDiscussData() {
        String objectName = contractInfo.mShowTitle;
        CrmDiscussData data = new CrmDiscussData(contractId, contractInfo.mShowCustomerName);
        data.setCompactData(objectName, contractInfo.mShowContractNo);
        CrmDiscussHelper.fillCustomerInfo(contractInfo, data);
        return data;
    }

    /**
     * Opens the reminder list; remindStep2 then saves the reminder from the returned Intent
     * against this contract.
     */
    @Override
    public void remindStep1() {
        super.remindStep1();
        CrmRemindHelper.openRemindList((BaseActivity) view);
    }

    @Override
    public void remindStep2(Intent i) {
        super.remindStep2(i);
        CrmRemindHelper.saveRemind((BaseActivity) view, i, contractId, ServiceObjectType.Contract);
    }


    /**
     * Handles the session chooser result: it reads the chosen session from the "sessioninfo"
     * extra, builds fresh discussion data and sends it, and a failed send only shows a toast.
     */
    @Override
    public void onDiscussChooseResult(Intent data) {
        super.onDiscussChooseResult(data);
        SessionListRec sessionListRec = (SessionListRec) data.getSerializableExtra("sessioninfo");
        CrmDiscussData discussData = buildDiscussData();
        boolean success = CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Compact,
                (BaseActivity) view, sessionListRec, discussData);
        if (!success) {
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public BaseDetailContract.View getDetailView() {
        return view;
    }

    /**
     * The contract ID goes in apiName. With no loaded contract the name is null and sortIndex is
     * 0; otherwise they take the display title and owner ID.
     */
    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        ComponentsRelatedParams params = new ComponentsRelatedParams();
        params.coreObjType = CoreObjType.Contract;
        params.apiName = contractId;
        params.relatedListName = contractInfo == null ? null : contractInfo.mShowTitle;
        params.sortIndex = contractInfo == null ? 0 : contractInfo.ownerID;
        return params;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Contract;
    }

    /**
     * Preset for creating a related object: with a loaded contract it preselects the contract's
     * customer, otherwise an empty builder is returned.
     */
    @Override
    public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean objInfo) {
        if (null == contractInfo) {
            return new CrmObjectSelectConfig.Builder();
        }
        return ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.Contract, contractInfo.customerID, contractInfo.customerName);
    }

    /**
     * Returns true so the base presenter treats approval flow as enabled for contracts.
     */
    @Override
    protected boolean isApproveFlowEnabled() {
        return true;
    }

    /**
     * Lock and unlock each run the base step, then the metadata action on the hosting activity.
     */
    @Override
    public void lock() {
        super.lock();
        CrmCommonAction.lockMetaData((ContractDetailActivity) view);
    }

    @Override
    public void unLock() {
        super.unLock();
        CrmCommonAction.unlockMetaData((ContractDetailActivity) view);
    }
}
