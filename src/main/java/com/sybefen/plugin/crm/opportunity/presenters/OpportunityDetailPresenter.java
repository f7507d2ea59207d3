/*
 * Drives the opportunity detail screen: getDetailInfo loads the opportunity, caches it with its
 * permission list, custom field data and relation list, and pushes them into the detail view, the
 * bottom action bar, the related-object cards and the other-info log panel. Many action methods
 * read the cached opportunity, so they expect a successful load first. Sale-process work goes
 * through SaleActionService: pre-sale stages are changed with the stage-selection dialog in
 * changeStage, after-sale stages move to the next entry of a fetched stage list, and stage
 * feedback opens through openSaleStageEditor. Outcomes are reported with toasts, loading
 * indicators and event-bus posts (RefreshOppDetailEvent, SaleActionStageEvent), not by direct
 * reloads. The discuss and sales-record flows share the inherited currentTab so that
 * onTeamMembersSelected knows which flow started the member selection.
 */
package com.sybefen.plugin.crm.opportunity.presenters;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthUtils;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.App;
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
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.commondetail.contract.OtherInfoContract;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseCommonMenuPresenter;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionStageEvent;
import com.sybefen.plugin.crm.customer.saleaction.AddOrEditSaleStageAct;
import com.sybefen.plugin.crm.customer.saleaction.SaleActionAct;
import com.sybefen.plugin.crm.customer.saleaction.SaleStageInfoAct;
import com.sybefen.plugin.crm.customer.saleaction.api.SaleActionService;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageInfoByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageListByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.beans.SaleActionType;
import com.sybefen.plugin.crm.customer.saleaction.utils.SaleActionUtil;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.opportunity.OpportunityStatus;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.api.OpportunityUtils;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityResult;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;
import com.sybefen.plugin.crm.opportunity.contract.OpportunityDetailContract;
import com.sybefen.plugin.crm.opportunity.event.RefreshOppDetailEvent;
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.selectobject.SelectObjectAct;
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
 * 商机：详情控制层;
 */
public class OpportunityDetailPresenter extends BaseCommonMenuPresenter implements OtherInfoContract.Presenter,
        OpportunityDetailContract.Presenter, RelationObjContract.Presenter {
    /**
     * Last opportunity returned by getDetailInfo. It is null until the first successful load, and
     * every later load replaces it. Methods such as changeSaleAction, isShowSaleAfterPanel and
     * buildDiscussData dereference it without a check, so they must run after a load.
     */
    private OpportunityInfo opportunity;
    /**
     * ID passed to the constructor. It keys every service call here and is also handed to super.
     */
    private String opportunityId;
    /**
     * The same object as the activity. It is held under the contract type for view callbacks, and
     * getDetailInfo casts it back to BaseDetailAct.
     */
    private OpportunityDetailContract.View view;
    /**
     * Receives the "more operations" menu built from the permission list on each successful detail
     * load.
     */
    private BottomActionBarFrag bottomActionBar;
    /**
     * Pre-sale stage list cached by changeStage when the server answers. setSaleActionStatus reads
     * its opportunity, stage list and current stage ID, so it relies on changeStage having filled
     * this first.
     */
    private GetSaleActionStageListByIDResult saleActionStageList;

    /**
     * Wires the activity, the related-object card view and the other-info view to this presenter.
     * Nothing is loaded here; loading starts when start() is called.
     */
    public OpportunityDetailPresenter(OpportunityDetailAct activity, RelationObjContract.CardListView cardListView,
                                      OtherInfoContract.View otherInfoView, BottomActionBarFrag bottomActionBarFrag, String opportunityId) {
        // The base presenter gets the opportunity ID too, which getObjectId and getObjApiName are
        // presumably built on for tracking in edit().
        super(opportunityId);
        this.activity = activity;
        this.view = activity;
        this.cardListView = cardListView;
        this.otherInfoView = otherInfoView;
        this.bottomActionBar = bottomActionBarFrag;
        this.opportunityId = opportunityId;
        // Each view gets setPresenter(this), so all three views call back into this single
        // presenter.
        view.setPresenter(this);
        this.cardListView.setPresenter(this);
        this.otherInfoView.setPresenter(this);
    }

    @Override
    public List<AllAuthData> getAuthList() {
        // Returns the inherited permission list as last loaded. It is whatever value the field
        // held before the first successful getDetailInfo.
        return authDataList;
    }

    @Override
    public void changeSaleAction() {
        // Opens the object selector in single-choice mode for sale actions. It requires at least
        // one pick, and the prompt string is shown when none is chosen.
        CrmObjectSelectConfig.Builder builder = new CrmObjectSelectConfig.Builder();
        ArrayList<SelectObjectBean> beanList = new ArrayList<>();
        // Seeds the selector with the opportunity's current sale action ID, so the existing choice
        // appears selected.
        beanList.add(SelectObjectBean.createShortBean(opportunity.mSaleActionID, ServiceObjectType.SaleAction.value));
        CrmObjectSelectConfig config = builder.title(ServiceObjectType.SaleAction.description).singleChoice(true)
                .selectType(ServiceObjectType.SaleAction.coreObjType).recoverList(beanList).choiceMinCount(1).choiceMinPrompt("请选择一个销售流程").build();

        // The chosen sale action comes back through the activity's onActivityResult under request
        // code 8645. The handler must use the same code.
        activity.startActivityForResult(SelectObjectAct.getIntent(activity, config), 8645);
    }

    @Override
    public void ChangeSaleActionByServer(String newSaleAction, String subSaleAction) {
        // The loading view is dismissed on both the error path and the success path.
        view.showLoading();
        SaleActionService.changeSaleAction(newSaleAction, subSaleAction, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
            @Override
            public void showToast(String errorMsg) {
                view.dismissLoading();
                ToastUtils.show(errorMsg);
            }

            @Override
            public void handleResult(Object data) {
                view.dismissLoading();
                // On success, no data is reloaded here. Only a RefreshOppDetailEvent is posted,
                // and its subscribers do the refresh.
                PublisherEvent.post(new RefreshOppDetailEvent());
            }
        });
    }

    @Override
    public boolean isShowSaleBeforePanel() {
        // Visibility of the pre-sale panel depends only on the permission list, not on whether a
        // pre-sale stage exists.
        return AllAuthUtils.isContainPermission(authDataList, AllAuthEnum.Opportunity_ViewBeforeSaleAction);
    }

    @Override
    public boolean isShowSaleAfterPanel() {
        // Both conditions must hold: the view-after-sale permission and an opportunity bound to an
        // after-sale process. The permission is checked first, but the second operand still needs
        // a loaded opportunity.
        return AllAuthUtils.isContainPermission(authDataList, AllAuthEnum.Opportunity_ViewAfterSaleAction) && opportunity.mIsBindAfterSale;
    }

    @Override
    public void changeSaleBeforeStage() {
        // Passes the cached opportunity. changeStage then checks its pre-sale stage ID and the
        // change-stage permission.
        changeStage(opportunity);
    }

    @Override
    public void changeSaleAfterStage() {
        // This guard stops the request when no after-sale process is bound, before any network
        // call.
        if (!opportunity.mIsBindAfterSale) {
            ToastUtils.show("无售后流程");
            return;
        }

        view.showLoading();
        // Asks for the stage list with type 2, the same value viewSaleAfterList passes for the
        // after-sale list.
        SaleActionService.getSaleActionStageList(opportunityId, 2, new WebApiExecutionCallbackWrapper<GetSaleActionStageListByIDResult>(GetSaleActionStageListByIDResult.class) {
            @Override
            public void showToast(String errorMsg) {
                view.dismissLoading();
                ToastUtils.show(errorMsg);
            }

            @Override
            public void handleResult(GetSaleActionStageListByIDResult data) {
                // A null result, a null list or an empty list all end here with a toast. The
                // loading view is dismissed only on these explicit paths.
                if (data == null || data.saleActionStageInfoList == null || data.saleActionStageInfoList.size() == 0) {
                    view.dismissLoading();
                    ToastUtils.show("未知异常,无售后阶段");
                    return;
                }

                String afterStageId = "";
                //推进售后阶段：取当前售后阶段的下一个阶段
                for (int i = 0; i < data.saleActionStageInfoList.size(); i++) {
                    OpportunitySaleActionStageInfo stageInfo = data.saleActionStageInfoList.get(i);
                    if (TextUtils.equals(stageInfo.saleActionStageID, opportunity.mAfterSaleActionStageID)) {
                        if (i == (data.saleActionStageInfoList.size() - 1)) {
                            afterStageId = "";
                        } else {
                            afterStageId = data.saleActionStageInfoList.get(i + 1).saleActionStageID;
                        }
                        break;
                    }
                }


                // Moves from the current after-sale stage to afterStageId, which is empty when
                // there is no next stage. The literal 0 is passed as the fourth argument.
                SaleActionService.moveNextSaleActionStage(opportunityId, opportunity.mAfterSaleActionStageID,
                        afterStageId, 0, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                            @Override
                            public void handleResult(Object data) {
                                view.dismissLoading();
                                ToastUtils.show("操作成功");
                                // Posts SaleActionStageEvent with 2, the after-sale value.
                                // changeStage and setSaleActionStatus post 1 for the pre-sale
                                // side.
                                PublisherEvent.post(new SaleActionStageEvent(2));
                            }

                            @Override
                            public void showToast(String errorMsg) {
                                // The base error handling runs first. The loading view is then
                                // dismissed and the message is shown.
                                super.showToast(errorMsg);
                                view.dismissLoading();
                                ToastUtils.show(errorMsg);
                            }
                        });
            }
        });
    }

    @Override
    public void viewSaleBeforeList() {
        // The integer picks which list SaleActionAct shows: 1 here for pre-sale, 2 in
        // viewSaleAfterList for after-sale.
        activity.startActivity(SaleActionAct.getIntent(activity, opportunityId, 1));
    }

    @Override
    public void viewSaleAfterList() {
        activity.startActivity(SaleActionAct.getIntent(activity, opportunityId, 2));
    }

    @Override
    public void editSaleBeforeStage() {
        // An empty or null pre-sale stage ID means there is nothing to edit. A toast is shown and
        // no request is made.
        if (TextUtils.isEmpty(opportunity.mBeforeSaleActionStageID)) {
            ToastUtils.show("无售前流程");
            return;
        }

        openSaleStageEditor(opportunity.mBeforeSaleActionStageID);
    }

    @Override
    public void editSaleAfterStage() {
        // The after-sale guard is the binding flag, not the stage ID. So the stage ID passed on
        // may still be empty when the flag is true.
        if (!opportunity.mIsBindAfterSale) {
            ToastUtils.show("无售后流程");
            return;
        }
        openSaleStageEditor(opportunity.mAfterSaleActionStageID);

    }

    @Override
    public boolean canViewSaleBeforeList() {
        // Any non-empty pre-sale stage ID makes the list viewable. Both canChange and canEdit for
        // pre-sale build on this.
        return !TextUtils.isEmpty(opportunity.mBeforeSaleActionStageID);
    }

    @Override
    public boolean canViewSaleAfterList() {
        return opportunity.mIsBindAfterSale;
    }

    @Override
    public boolean canChangeSaleBeforeStage() {
        // True only when a pre-sale stage exists and the status maps to none of WIN, FAILED, VOID
        // or ABOLISH. canEditSaleBeforeStage applies exactly the same test.
        boolean b = false;
        if (canViewSaleBeforeList()) {
            OpportunityStatus opportunityStatus = OpportunityStatus.getOpportunityStatus(opportunity.mStatus);
            b = opportunityStatus != OpportunityStatus.WIN
                    && opportunityStatus != OpportunityStatus.FAILED
                    && opportunityStatus != OpportunityStatus.VOID
                    && opportunityStatus != OpportunityStatus.ABOLISH;
        }
        return b;
    }

    @Override
    public boolean canChangeSaleAfterStage() {
        boolean b = false;
        if (canViewSaleAfterList()) {
            // Needs a bound after-sale process that has started, with mAfterSaleStageStatus other
            // than 2.
            b = opportunity.mIsStartAfterSale && opportunity.mAfterSaleStageStatus != 2;
        }
        return b;
    }

    @Override
    public boolean canEditSaleBeforeStage() {
        boolean b = false;
        if (canViewSaleBeforeList()) {
            OpportunityStatus opportunityStatus = OpportunityStatus.getOpportunityStatus(opportunity.mStatus);
            b = opportunityStatus != OpportunityStatus.WIN
                    && opportunityStatus != OpportunityStatus.FAILED
                    && opportunityStatus != OpportunityStatus.VOID
                    && opportunityStatus != OpportunityStatus.ABOLISH;
        }
        return b;
    }

    @Override
    public boolean canEditSaleAfterStage() {
        // Unlike canChangeSaleAfterStage, this ignores mAfterSaleStageStatus. A started after-sale
        // process stays editable whatever that status is.
        return canViewSaleAfterList() && opportunity.mIsStartAfterSale;
    }

    /**
     * Fetches one stage's details and opens AddOrEditSaleStageAct. It stops early with a toast
     * when the response is empty, when the SaleAction_Edit permission is missing, or when the
     * stage has no feedback fields at all. The loading view is dismissed before those checks, so
     * every exit clears it.
     */
    private void openSaleStageEditor(final String stageId) {
        view.showLoading();
        SaleActionService.getSaleActionStageInfo(opportunityId, stageId, new WebApiExecutionCallbackWrapper<GetSaleActionStageInfoByIDResult>(GetSaleActionStageInfoByIDResult.class) {

            @Override
            public void handleResult(GetSaleActionStageInfoByIDResult data) {
                view.dismissLoading();
                if (data == null || data.saleActionStageInfo == null) {
                    ToastUtils.show("未知错误");
                    return;
                }

                // The permission is checked against the list in this stage response, not against
                // the presenter's cached authDataList.
                if (!AllAuthUtils.isContainPermission(data.mAuthList, AllAuthEnum.SaleAction_Edit)) {
                    ToastUtils.show("暂无权限");
                    return;
                }

                boolean isHaveFeedback = false;
                // Feedback exists when any of the three field lists (user-defined, customer,
                // opportunity) is non-null and non-empty.
                if ((data.userDefinedFields != null && data.userDefinedFields.size() != 0) ||
                        (data.customerFields != null && data.customerFields.size() != 0)
                        || (data.oppoFields != null && data.oppoFields.size() != 0)) {
                    isHaveFeedback = true;
                }
                if (!isHaveFeedback) {   //无阶段反馈字段 直接提示
                    ToastUtils.show("本阶段不需要填写阶段反馈");
                    return;
                }

                // Maps the numeric stageStatus onto SaleActionType by ordinal. A value equal to
                // DONE's ordinal gives DONE, one equal to GOING's ordinal gives GOING, and every
                // other value, including out-of-range ones, gives UNDONE.
                SaleActionType stageType = data.saleActionStageInfo.stageStatus == SaleActionType.DONE.ordinal() ? SaleActionType.DONE : data.saleActionStageInfo.stageStatus == SaleActionType.GOING.ordinal() ?
                        SaleActionType.GOING : SaleActionType.UNDONE;
                boolean isCanEdit = true;
                // A stage in progress stays editable only while its confirmStatus equals
                // WAITINGCONFIRM's ordinal. For example, a GOING stage with any other confirm
                // status opens read-only.
                if (stageType == SaleActionType.GOING && data.saleActionStageInfo.confirmStatus != SaleStageInfoAct.SaleStageType.WAITINGCONFIRM.ordinal())
                    isCanEdit = false;

                // FAILED or VOID status in the response forces read-only even for an editable
                // stage. The check reads the opportunity from this response, not the cached one.
                if (data.opportunity.mStatus == OpportunityStatus.FAILED.id || data.opportunity.mStatus == OpportunityStatus.VOID.id) {
                    isCanEdit = false;
                }

                // The whole response travels to the editor together with the stage order and the
                // computed edit flag.
                Intent intent = AddOrEditSaleStageAct.getIntent(activity, stageId,
                        data.opportunity.mCustomerID, data, data.saleActionStageInfo.stageOrder, isCanEdit);
                activity.startActivity(intent);
            }

            @Override
            public void showToast(String errorMsg) {
                super.showToast(errorMsg);
                view.dismissLoading();
                ToastUtils.show(errorMsg);
            }
        });
    }

    @Override
    public void start() {
        // start() does a full load: component, related objects, other info, and error tip on
        // failure.
        refreshAllDetailData();
    }

    @Override
    public void pullToRefreshDetail() {
        // Pull-to-refresh reloads the same three parts but passes false for the error tip, unlike
        // refreshAllDetailData.
        getDetailInfo(true, true, true, false);
    }

    @Override
    public void refreshAllDetailData() {
        getDetailInfo(true, true, true, true);
    }

    /**
     * The three update flags decide which follow-up loads run after a successful fetch.
     * isGetErrorTip is only forwarded to showErrorInfo on failure.
     */
    @Override
    public void getDetailInfo(final boolean isUpdateComponent, final boolean isUpdateRelatedObj, final boolean isUpdateOtherInfo, final boolean isGetErrorTip) {
        // When the network is unavailable, this returns before any request. It still calls
        // onPullToRefreshComplete so that a pending pull gesture does not stay open.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.onPullToRefreshComplete();
            return;
        }

        // During a pull-to-refresh the loading view is not shown. The cast to BaseDetailAct holds
        // because the constructor stores the activity as view.
        if (!((BaseDetailAct) view).mPullToRefresh)
            view.showLoading();
        // Timing session for the detail load. It is started here and closed by exactly one of
        // errorTick or endTick in the callback.
        final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getDetailKey(ServiceObjectType.Opportunity));
        session.startTick();
        OpportunityService.getOpportunity(opportunityId, new WebApiExecutionCallbackWrapper<GetOpportunityResult>(GetOpportunityResult.class) {

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                // The failure path records the error in the stat session, ends the refresh and
                // loading states, and then hands the message to the view.
                session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                view.onPullToRefreshComplete();
                view.dismissLoading();
                view.showErrorInfo(isGetErrorTip, errorMessage);
            }

            @Override
            public void handleResult(GetOpportunityResult result) {
                session.endTick();
                view.onPullToRefreshComplete();
                view.dismissLoadingDelay();
                if (result != null) {
                    // Assigns the cache fields before the view updates and follow-up loads.
                    // updateObjs reads relatedObjects, opportunity and authDataList, so reordering
                    // these would send stale data.
                    userDefinedFieldData = result.userDefineFieldDatas;
                    opportunity = result.opportunity;
                    authDataList = result.authDataList;
                    relatedObjects = result.objectRelations;

                    // The action bar menu and edit visibility are both rebuilt from the fresh
                    // permission list on every successful load.
                    bottomActionBar.updateItems(OpportunityUtils.buildMoreOpsMenu(result.authDataList));
                    view.updateEditView(OpportunityUtils.hasEditAuth(result.authDataList));
                    view.updateDetailView(result.opportunity, result.userDefinedFields, result.userDefineFieldDatas);
                    if (isUpdateComponent)
                        refreshComponentInfos();
                    if (isUpdateRelatedObj)
                        updateObjs();
                    if (isUpdateOtherInfo)
                        updateOtherInfos();
                } else {
                    // A null result keeps the previously cached fields untouched and only shows
                    // the no-data toast.
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                }

            }
        });
    }

    @Override
    public void updateObjs() {
        // Loads the relation lists for the relation definitions cached by the last detail load.
        // This uses a raw WebApiExecutionCallback, so it must supply both type references for
        // response parsing.
        ObjRelationService.loadObjectRelationLists(ServiceObjectType.Opportunity.value, opportunityId, ObjRelationUtils.toListParams(relatedObjects), new WebApiExecutionCallback<GetObjectRelationListsResult>() {
            @Override
            public void completed(Date expireTime, GetObjectRelationListsResult result) {
                handleRelations(expireTime, result);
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

            // Formats the sale record times against the server expire time before the card view
            // renders them.
            public void handleRelations(final Date expireTime, final GetObjectRelationListsResult relationListsResult) {
                CrmUtils.formatSaleRecordTimes(expireTime, relationListsResult);
                // Tolerates a null opportunity by passing an empty name, although the opportunity
                // object itself is passed as is.
                cardListView.updateObjsView(ServiceObjectType.Opportunity, opportunityId, opportunity,
                        opportunity == null ? "" : opportunity.mName,
                        relatedObjects, authDataList, relationListsResult);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                // A failure only shows a toast. The card view keeps whatever it showed before.
                ToastUtils.show(errorMessage);
            }

        });
    }

    @Override
    public void updateOtherInfos() {
        // A null ID skips the log request and leaves the other-info view unchanged.
        if (opportunityId == null) {
            return;
        }
        // Fetches the mobile log list for this opportunity, with the literal 2 and 0L as fixed
        // arguments. The result goes straight to the other-info view.
        CrmCommonService.getLogListForMobile(opportunityId, ServiceObjectType.Opportunity, 2, 0L, new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {
            @Override
            public void showToast(String errorMsg) {
                ToastUtils.show(errorMsg);
            }

            @Override
            public void handleResult(GetLogListForMobileResult data) {
                otherInfoView.updateOtherInfosView(data);
            }
        });
    }

    @Override
    public void sendSalesRecord() {
        super.sendSalesRecord();
        // 1: 讨论, 2: 发销售记录
        currentTab = 2;
        loadTeamMembers(ServiceObjectType.Opportunity, opportunityId, view);
    }

    @Override
    protected void onTeamMembersSelected(SelectTeamMemData mTeamData) {
        super.onTeamMembersSelected(mTeamData);
        if (currentTab == 1) {
            CrmDiscussData crmDiscussData = buildDiscussData();
            CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.Opportunity, activity, new CrmDiscussConfig(CrmDiscussType.CHANCE, crmDiscussData.getCrmId()), crmDiscussData, mTeamData.getIds());
        } else if (currentTab == 2) {
            ArrayList<FeedExResForCrmWrapper> feedList = new ArrayList<>();
            FeedExResForCrmData feedData = new FeedExResForCrmData();
            // The sales-record feed uses mShowName, while schedule() uses mName for the same
            // field.
            feedData.mName = opportunity.mShowName;
            feedData.mContent = "这是一个crm商机";
            feedData.mTeamData = mTeamData;
            feedList.add(new FeedExResForCrmWrapper(opportunityId, feedData, CoreObjType.Opportunity));
            // Lets CrmCommonAction add customer-related feed entries derived from the opportunity
            // before the list is sent.
            CrmCommonAction.addCustomerFeedFromObject(feedList, opportunity);
            Shell.sendSalesRecordGeneral(activity, feedList);
        }
    }

    @Override
    public void schedule() {
        super.schedule();
        // Builds a one-item feed list that describes this opportunity and hands it to the shell's
        // schedule flow.
        ArrayList<FeedExResForCrmWrapper> feedList = new ArrayList<>();
        FeedExResForCrmData feedData = new FeedExResForCrmData();
        feedData.mName = opportunity.mName;
        feedData.mContent = "这是一个crm商机";
        feedList.add(new FeedExResForCrmWrapper(opportunityId, feedData, CoreObjType.Opportunity));
        Shell.sendScheduleGeneral(activity, feedList);
    }

    @Override
    public void telephone() {
        super.telephone();
        // Phone numbers come from the cached custom field data, so they reflect the last
        // successful detail load.
        view.showCallDialog(ServiceObjectType.Opportunity, CustomFieldUtils.getPhoneValues(ServiceObjectType.Opportunity, userDefinedFieldData));
    }

    @Override
    public void email() {
        super.email();
        view.showEmailDialog(ServiceObjectType.Opportunity, CustomFieldUtils.getEmailValues(ServiceObjectType.Opportunity, userDefinedFieldData));
    }

    @Override
    public void discuss() {
        super.discuss();
        currentTab = 1;
        loadTeamMembers(ServiceObjectType.Opportunity, opportunityId, view);
    }

    @Override
    public void onDiscussChooseResult(Intent data) {
        super.onDiscussChooseResult(data);
        // Reads the chosen session from the "sessioninfo" extra and sends the discussion card to
        // it. A false return from sendToSession is reported with a failure toast.
        SessionListRec rec = (SessionListRec) data.getSerializableExtra("sessioninfo");
        CrmDiscussData crmDiscussData = buildDiscussData();
        if (!CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Opportunity, activity, rec, crmDiscussData)) {
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public int getDiscussRequestCode() {
        // The discuss request code comes from the opportunity discuss type. The activity result
        // for session choice must arrive with this code.
        return CrmDiscussMsgHelper.CrmDiscussT.Opportunity.getRequestCode();
    }

    /**
     * Builds the discussion card from the cached opportunity: ID, display name, expected amount,
     * and expected deal time, plus customer details.
     */
    public CrmDiscussData buildDiscussData() {
        CrmDiscussData crmDiscussData = new CrmDiscussData(opportunityId, opportunity.mShowName);
        // When the expected deal time is not visible under field permissions, the card shows
        // "*****" instead of a formatted date.
        String time = FieldAuthUtils.isHasShowRight(opportunity.mExpectedDealTime) ? DateTimeUtils.formatTime5(activity, opportunity.mExpectedDealTime) : "*****";
        crmDiscussData.setPredictTradeData(opportunity.mShowExpectedSalesAmount, time);
        CrmDiscussHelper.fillCustomerInfo(opportunity, crmDiscussData);
        return crmDiscussData;
    }

    @Override
    public void remindStep1() {
        super.remindStep1();
        CrmRemindHelper.openRemindList(activity);
    }

    @Override
    public void remindStep2(Intent data) {
        super.remindStep2(data);
        // Saves the reminder chosen in step 1 against this opportunity. Step 1 only opens the
        // reminder list.
        CrmRemindHelper.saveRemind(activity, data, opportunityId, ServiceObjectType.Opportunity);
    }

    @Override
    public void edit() {
        //商机编辑;
        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Opportunity, BizAction.Edit, getObjApiName(), getObjectId());
        // Hands the cached opportunity and custom field data to the edit screen, so the edit
        // reflects the last load.
        view.toEditAct(opportunity, (ArrayList) userDefinedFieldData);
    }

    @Override
    public void changeStage(OpportunityInfo opportunity) {
        // This uses the passed opportunity, not the field, for both the stage check and the status
        // check.
        if (TextUtils.isEmpty(opportunity.mBeforeSaleActionStageID)) {
            ToastUtils.show("没有售前阶段，无法切换阶段");
            return;
        }

        if (AllAuthUtils.isContainPermission(authDataList, AllAuthEnum.SaleAction_ChangeStage)) {
            // Status below 2 fetches the pre-sale stage list and opens the stage selector. Status
            // from 2 to 98 shows the completed-process toast. Status 99 or above does nothing at
            // all.
            if (opportunity.mStatus < 2) {
                view.showLoading();
                SaleActionService.getSaleActionStageList(opportunityId, 1, new WebApiExecutionCallbackWrapper<GetSaleActionStageListByIDResult>(GetSaleActionStageListByIDResult.class) {
                    @Override
                    public void showToast(String errorMsg) {
                        view.dismissLoading();
                        ToastUtils.show(errorMsg);
                    }

                    @Override
                    public void handleResult(GetSaleActionStageListByIDResult data) {
                        view.dismissLoading();
                        if (data != null) {
                            // The response is cached so that setSaleActionStatus can reuse the
                            // same stage list and current stage ID later.
                            saleActionStageList = data;
                            SaleActionUtil.selectSaleActionStage(activity, saleActionStageList.opportunity, saleActionStageList.saleActionStageInfoList, saleActionStageList.saleActionStageID, saleActionStageList.isAllowTradeIfWin, new SaleActionUtil.ChangeSaleStageListener() {
                                @Override
                                public void changeStageSuccess() {
                                    // Stage changes and status changes made in the selector both
                                    // post SaleActionStageEvent with 1, the pre-sale value.
                                    PublisherEvent.post(new SaleActionStageEvent(1));
                                }

                                @Override
                                public void changeStatusSuccess() {
                                    PublisherEvent.post(new SaleActionStageEvent(1));
                                }
                            });
                        }
                    }
                });
            } else if (opportunity.mStatus < 99)
                ToastUtils.show("销售流程已完成,无法跳转");
        } else {
            ToastUtils.show("没有销售流程阶段跳转的权限");
        }
    }

    @Override
    public void abolish() {
        super.abolish();
        // Invalidation drives the loading view through onStart and onSuccess/onFail. On success
        // the page closes with the abolish result.
        CrmCommonAction.invalidateObject(activity, ServiceObjectType.Opportunity, opportunityId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.disable_succ));
                view.pageFinish(CrmCommonOpsEnum.abolish);
            }

            @Override
            public void onFail(String message) {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.disable_fail) + message);
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }

    @Override
    public void recover() {
        super.recover();
        CrmCommonAction.restoreObject(view, ServiceObjectType.Opportunity, opportunityId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                // After a restore, only the other-info panel is reloaded, with no error tip.
                // Components and related objects are left as they were.
                getDetailInfo(false, false, true, false);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void delete() {
        super.delete();
        CrmCommonAction.deleteObject(activity, ServiceObjectType.Opportunity, opportunityId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.delete_succ));
                view.pageFinish(CrmCommonOpsEnum.delete);
            }

            @Override
            public void onFail(String message) {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.delete_fail) + message);
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }

    @Override
    public void changeOwnerStep1() {
        super.changeOwnerStep1();
        // The current owner ID is passed so that the owner chooser starts from it. The choice
        // comes back through changeOwnerStep2.
        CrmCommonAction.chooseOwner(activity, opportunity.mBelongerID);
    }

    @Override
    public void changeOwnerStep2(int selectOwner, int newOwnerId, List<Integer> newMemberIds, int recyleRule) {
        super.changeOwnerStep2(selectOwner, newOwnerId, newMemberIds, recyleRule);
        // Submits the new owner, the team members and the recycle rule. On success the page closes
        // with the changeOwner result rather than reloading.
        CrmCommonAction.addObjectData(activity, ServiceObjectType.Opportunity, opportunityId,
                selectOwner, newOwnerId, newMemberIds, recyleRule,
                new CrmCommonAction.CommonOpsListner() {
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
                    public void onFail(String errorMsg) {
                        view.dismissLoading();
                        ToastUtils.show(activity.getString(R.string.change_owner_fail) + errorMsg);
                    }
                });
    }

    @Override
    public void setSaleActionStatus(OpportunityStatus status, int rejectFlag, String reason) {
        // Reuses the stage list cached by changeStage to change the opportunity status. The
        // listener posts the same pre-sale event as the stage selector.
        SaleActionUtil.changeOpportunityStatus(activity, saleActionStageList.opportunity, saleActionStageList.saleActionStageInfoList, saleActionStageList.saleActionStageID, status, rejectFlag, reason, new SaleActionUtil.ChangeSaleStageListener() {
            @Override
            public void changeStageSuccess() {
                PublisherEvent.post(new SaleActionStageEvent(1));
            }

            @Override
            public void changeStatusSuccess() {
                PublisherEvent.post(new SaleActionStageEvent(1));
            }
        });
    }

    @Override
    public BaseDetailContract.View getDetailView() {
        return view;
    }

    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        // Builds component parameters from the cache. Before the first load, the name is null and
        // the sort index is 0.
        ComponentsRelatedParams params = new ComponentsRelatedParams();
        params.coreObjType = CoreObjType.Opportunity;
        // apiName carries the opportunity ID, and the next two lines fill the display name and
        // mBelongerID from the cached opportunity.
        params.apiName = opportunityId;
        params.relatedListName = opportunity == null ? null : opportunity.mShowName;
        params.sortIndex = opportunity == null ? 0 : opportunity.mBelongerID;
        return params;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Opportunity;
    }

    @Override
    public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(final RelationObjBean field) {
        // With no opportunity loaded, this returns an empty builder. Otherwise the selector is
        // preset to the opportunity's customer by ID and name.
        return opportunity == null ? new CrmObjectSelectConfig.Builder() : ObjRelationUtils
                .buildCustomerSelectConfig(ServiceObjectType.Opportunity,
                        opportunity.mCustomerID,
                        opportunity.mCustomerName);
    }

    @Override
    protected boolean isApproveFlowEnabled() {
        // Always true for opportunities, so the base presenter treats the approval flow as
        // enabled.
        return true;
    }

    @Override
    public void lock() {
        super.lock();
        // The lock and unlock actions forward only the activity. Which record is affected is not
        // passed from here.
        CrmCommonAction.lockMetaData(activity);
    }

    @Override
    public void unLock() {
        super.unLock();
        CrmCommonAction.unlockMetaData(activity);
    }
}
