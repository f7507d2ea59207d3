/*
 * Drives the visit detail screen by loading one visit record from the server and sharing the
 * result through fields: the visit info, permission list, custom fields and related objects. It
 * pushes that data to the detail, card-list, bottom-action, other-info and visit-flow views. Most
 * user actions (sign in/out, finish, abolish, delete, owner change, assist visits, relation saves)
 * call a service and then reload through refreshDetail, whose four flags pick which sub-sections
 * reload. Every public sign entry point goes through queryRiskThenSign first, which fills the
 * device and risk fields that the sign requests then send. For fast-selling visits, related
 * objects are split into action objects for the flow view and the rest for the card list.
 */
package com.sybefen.plugin.crm.visit.presenters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.cheatrisk.CheatRisk;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.event.visit.FinishEvent;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.AvbCmnConfig;
import com.sybefen.plugin.crm.availabilitytick.AvbVisitConfig;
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
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.VisitUtils;
import com.sybefen.plugin.crm.visit.api.AssistService;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.AssistSignLocationResult;
import com.sybefen.plugin.crm.visit.beans.AssistSignStatus;
import com.sybefen.plugin.crm.visit.beans.FinishAssistVisitsResult;
import com.sybefen.plugin.crm.visit.beans.GetSignDistanceResult;
import com.sybefen.plugin.crm.visit.beans.GetVisitDetailResult;
import com.sybefen.plugin.crm.visit.beans.RemoveAssistVisitsResult;
import com.sybefen.plugin.crm.visit.beans.SetAssistVisitsResult;
import com.sybefen.plugin.crm.visit.beans.SignLocationResult;
import com.sybefen.plugin.crm.visit.beans.SignStatus;
import com.sybefen.plugin.crm.visit.beans.UpdateVisitSettingArg;
import com.sybefen.plugin.crm.visit.beans.VisitExtendBean;
import com.sybefen.plugin.crm.visit.beans.VisitStatus;
import com.sybefen.plugin.crm.visit.contracts.VisitDetailContract;
import com.sybefen.plugin.crm.visit.event.VisitRelationChangedEvent;
import com.sybefen.plugin.crm.visit.preprocess.VisitPreProcessHandler;
import com.sybefen.plugin.crm.visit.preprocess.VisitPreProcessUtil;
import com.sybefen.plugin.crm.visit.riskcontrol.RiskControlBean;
import com.sybefen.plugin.crm.visit.riskcontrol.RiskControlUtil;
import com.sybefen.plugin.crm.visit.visitflow.contract.VisitFlowContract;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements three presenter contracts in one instance, so the detail view, the related-object
 * card list and the other-info section all talk to the same state.
 */
public class VisitDetailPresenter extends BaseCommonMenuPresenter
        implements OtherInfoContract.Presenter, RelationObjContract.Presenter, VisitDetailContract.Presenter {

    /**
     * Visit loaded by the last successful detail request and null before that. Several action
     * methods dereference it without a check, so they rely on a load having completed.
     */
    private VisitInfo mVisitInfo;
    /**
     * Detail view. refreshDetail also casts it to BaseDetailAct, so it must be that activity type.
     */
    private VisitDetailContract.View view;
    private BottomActionView mBottomActionView;
    private String recordId;
    /**
     * Extra visit data from the detail response. Its mIsFastSelling flag picks the bottom menu
     * items and hides the server message after a successful sign.
     */
    private VisitExtendBean mVisitExtendBean;
    /**
     * Receives flow-chart, sign and action data, but only for visits that
     * VisitUtils.isFastSellingVisit accepts.
     */
    private VisitFlowContract.View mVisitFlowView;

    /**
     * Allowed distance margin copied from the visit's sign settings on each successful detail
     * load. It stays 0 until the first load and is passed unchanged to the sign-distance dialog.
     */
    private int allowErrorValue;

    public VisitDetailPresenter(BaseActivity activity,
                                VisitDetailContract.View view,
                                RelationObjContract.CardListView cardListView,
                                BottomActionView bottomActionView,
                                OtherInfoContract.View otherInfoView,
                                VisitFlowContract.View visitFlowView,
                                String recordId) {
        // The record id goes both to the base menu presenter and into the local field used by
        // every service call here.
        super(recordId);
        this.activity = activity;
        mBottomActionView = bottomActionView;
        this.cardListView = cardListView;
        this.view = view;
        this.otherInfoView = otherInfoView;
        mVisitFlowView = visitFlowView;

        this.recordId = recordId;
        // Only these three views get this presenter. The bottom action view and the flow view are
        // driven purely by calls from here.
        this.view.setPresenter(this);
        this.cardListView.setPresenter(this);
        this.otherInfoView.setPresenter(this);
    }

    @Override
    public void start() {
        // The first load uses all-true flags, so every section loads and a failure shows the full
        // error page.
        refreshAllDetailData();
    }

    @Override
    public void pullToRefreshDetail() {
        // Flags (true, true, true, false): the same reload as refreshAllDetailData, but a failure
        // only reports the message instead of replacing the page with an error page.
        refreshDetail(true, true, true, false);
    }

    @Override
    public void refreshAllDetailData() {
        refreshDetail(true, true, true, true);
    }

    @Override
    public void refreshDetail(final boolean isNeedRefreshComponent,
                              final boolean isNeedRefreshRefeeenceObj,
                              final boolean isNeedRefreshOtheInfo,
                              final boolean showErrorPage) {
        // Offline, the request is skipped entirely. Ending pull-to-refresh here keeps the pull
        // spinner from hanging.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.onPullToRefreshComplete();
            return;
        }
        // During pull-to-refresh the list already shows its own indicator, so the blocking loading
        // view is only shown for other refreshes.
        if (!((BaseDetailAct) view).mPullToRefresh) {
            view.showLoading();
        }

        // Times the detail request under the visit detail key. errorTick or endTick closes it in
        // the callback.
        final UeEventSession tick = StatEvent.ueEventSession(
                new String[]{SFAAvbTickConfig.getDetailKey(ServiceObjectType.Visit)});
        tick.startTick();
        VisitService.getVisitDetail(recordId, new WebApiExecutionCallbackWrapper<GetVisitDetailResult>(GetVisitDetailResult.class) {
            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                // showErrorPage from the caller decides whether the failure replaces the page.
                // Sign failures pass true, pull-to-refresh passes false.
                tick.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                VisitDetailPresenter.this.view.onPullToRefreshComplete();
                view.dismissLoading();
                view.showErrorInfo(showErrorPage, errorMessage);
            }

            @Override
            public void handleResult(GetVisitDetailResult result) {
                // The order matters here: shared fields are filled before any view update, because
                // getActionObjects and getOtherObjects read relatedObjects and mVisitExtendBean.
                tick.endTick();
                VisitDetailPresenter.this.view.onPullToRefreshComplete();
                view.dismissLoadingDelay();
                if (result != null) {
                    mVisitInfo = result.result;

                    // isCRMMgr sits on the response wrapper, not on the visit itself, so it is
                    // copied onto the visit info for later consumers.
                    mVisitInfo.isCRMMgr = result.isCRMMgr;
                    authDataList = result.mAuthList;

                    //允许差值
                    allowErrorValue = result.result.visitSignSetting.allowErrorValue;

                    // Custom field definitions and values are kept for edit, telephone and email,
                    // which read them later.
                    userDefinedFields = result.userDefinedFields;
                    userDefinedFieldData = result.userDefineFieldDatas;

                    // relatedObjects is reused by refreshObjectRelations as request parameters and
                    // by the action/other split methods.
                    relatedObjects = result.objectRelations;
                    mVisitExtendBean = result.visitExtendBean;
                    view.checkKuaiXiaoAndSetFrags(result);
                    view.updateDetailView(result.result, authDataList, result.userDefinedFields, result.userDefineFieldDatas,
                            mVisitExtendBean);
                    // mVisitExtendBean is dereferenced here without a null check, so the response
                    // must carry it. Menu items depend on both the permission list and the
                    // fast-selling flag.
                    mBottomActionView.updateItems(VisitUtils.getMoreOpsItems(
                            result.mAuthList,
                            mVisitExtendBean.mIsFastSelling));
                    view.updateEditView(VisitUtils.hasEditAuth(result.mAuthList));

                    // 关联动作和流程图
                    if (VisitUtils.isFastSellingVisit(mVisitInfo, mVisitExtendBean)) {
                        // The flow view gets only VisitAction and InventoryAction objects, through
                        // getActionObjects.
                        mVisitFlowView.updateObjectAndAuth(getActionObjects(), authDataList);

                        // 流程图和签到签出
                        mVisitFlowView.updateSignView(mVisitInfo, mVisitExtendBean);
                    }

                    // Sub-requests start only after the core detail has arrived, since they depend
                    // on the fields just set. Each flag adds one independent request, for example
                    // (false, true, false, false) reloads only related objects.
                    if (isNeedRefreshComponent) {
                        refreshComponentInfos();
                    }
                    if (isNeedRefreshRefeeenceObj) {
                        refreshObjectRelations();
                    }
                    if (isNeedRefreshOtheInfo) {
                        updateOtherInfos();
                    }
                } else {
                    // A null body counts as success for timing but updates no view and leaves the
                    // previous fields untouched.
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                }
            }
        });
    }

    @Override
    public void updateObjs() {
        // Reloads only the related-object cards, using the relation list from the last detail
        // load.
        refreshObjectRelations();
    }

    /**
     * Loads the related object lists for this visit. The card list gets the non-action objects
     * and, for fast-selling visits, the flow view gets the action objects. relatedObjects must
     * already hold the relation list from a detail load.
     */
    private void refreshObjectRelations() {
        ObjRelationService.loadObjectRelationLists(
                ServiceObjectType.Visit.value,
                recordId,
                ObjRelationUtils.toListParams(relatedObjects),
                new WebApiExecutionCallback<GetObjectRelationListsResult>() {
                    @Override
                    public void completed(Date expireTime, GetObjectRelationListsResult result) {
                        handleRelations(expireTime, result);
                    }

                    @Override
                    public TypeReference<WebApiResponse<GetObjectRelationListsResult>> getTypeReference() {
                        // The anonymous subclass keeps the full generic type at runtime so
                        // fastjson can parse the wrapped response.
                        return new TypeReference<WebApiResponse<GetObjectRelationListsResult>>() {
                        };
                    }

                    @Override
                    public Class<GetObjectRelationListsResult> getTypeReferenceFHE() {
                        return GetObjectRelationListsResult.class;
                    }

                    // Formats sales record times against the server expiry time before any view
                    // sees the result.
                    public void handleRelations(Date expireTime, GetObjectRelationListsResult result) {
                        CrmUtils.formatSaleRecordTimes(expireTime, result);
                        // mVisitInfo may still be null here, so the name falls back to an empty
                        // string.
                        cardListView.updateObjsView(ServiceObjectType.Visit,
                                recordId,
                                mVisitInfo,
                                mVisitInfo == null ? "" : mVisitInfo.visitName,
                                getOtherObjects(),
                                authDataList,
                                result);

                        // Both success and failure update the flow view for fast-selling visits.
                        // Failure passes a null result, so the action section still renders, just
                        // without list data.
                        if (VisitUtils.isFastSellingVisit(mVisitInfo, mVisitExtendBean)) {
                            mVisitFlowView.updateVisitAction(
                                    mVisitInfo,
                                    mVisitExtendBean,
                                    getActionObjects(),
                                    authDataList,
                                    result);
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                        // The card list is not updated on failure and keeps whatever it showed
                        // before.
                        ToastUtils.show(errorMessage);
                        if (VisitUtils.isFastSellingVisit(mVisitInfo, mVisitExtendBean)) {
                            mVisitFlowView.updateVisitAction(
                                    mVisitInfo,
                                    mVisitExtendBean,
                                    getActionObjects(),
                                    authDataList,
                                    null);
                        }
                    }
                });
    }

    @Override
    public void updateOtherInfos() {
        // Fetches the change log for the visit and hands the result straight to the other-info
        // view. Nothing is requested when the record id is null.
        if (recordId != null) {
            CrmCommonService.getLogListForMobile(
                    recordId,
                    ServiceObjectType.Visit,
                    2,
                    0L,
                    new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {
                        @Override
                        public void showToast(String msg) {
                            ToastUtils.show(msg);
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
        // Tracks the edit action before opening the editor. The raw cast passes the stored custom
        // field values as an ArrayList and requires a prior detail load.
        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Visit, BizAction.Edit, getObjApiName(), getObjectId());
        view.toEditAct(mVisitInfo, (ArrayList) userDefinedFieldData);
    }

    @Override
    public void checkLocationDistance(FsLocationResult location, String baidu_addr, String google_addr) {
        // Asks the server for the distance between the current fix and the visit's customer.
        // Coordinates are sent as strings built by concatenation, for example 116.4 becomes
        // "116.4".
        view.showLoading();
        VisitService.getSignDistance(mVisitInfo.customerId, location.getLongitude() + "", location.getLatitude() + "", baidu_addr, google_addr,
                new WebApiExecutionCallbackWrapper<GetSignDistanceResult>(GetSignDistanceResult.class) {
                    @Override
                    public void showToast(String msg) {
                        view.dismissLoading();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void handleResult(GetSignDistanceResult result) {
                        view.dismissLoading();
                        // The dialog receives the server distance together with the margin stored
                        // at the last detail load.
                        view.showSignDistanceDialog(result.distance, allowErrorValue);
                    }
                });
    }

    @Override
    public void signIn(final FsLocationResult location) {
        // A plain visit sign-in passes no assist visit. isAssist false and isSignIn true route the
        // risk result to signInLocation.
        queryRiskThenSign(location, null, false, true); // 进行签到
    }

    /**
     * Sends a sign-in (sign type 1) for this visit with the device and risk fields that
     * queryRiskThenSign just set, so it must only run from that method's callbacks.
     */
    private void signInLocation(FsLocationResult location) {
        view.showSignLoading();
        //记录拜访签到
        UeEventSession tick = StatEvent.ueEventSession(new String[]{AvbVisitConfig.getSignInOutKey()});
        tick.startTick();
        // A null address is sent as an empty string. Both sign methods pass the fixed false
        // argument as given.
        VisitService.signLocation(recordId, 1, location.getLongitude() + "", location.getLatitude() + "",
                location.getAddress() == null ? "" : location.getAddress(),
                false, deviceId, cheatRiskType, cheatRiskDesc,
                new WebApiExecutionCallbackWrapper<SignLocationResult>(SignLocationResult.class) {
                    @Override
                    public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                        tick.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                        view.endSignLoading(false);
                        ToastUtils.show(errorMessage, 1);
                        // After a failed sign, the core detail reloads with the error page enabled
                        // so the screen reflects the server's actual sign state.
                        refreshDetail(false, false, false, true);
                    }

                    @Override
                    public void handleResult(SignLocationResult signResult) {
                        tick.endTick();
                        // For fast-selling visits the server message is not toasted. Otherwise a
                        // non-empty message is shown.
                        boolean hasSignOut = false;
                        if (mVisitExtendBean != null) {
                            hasSignOut = mVisitExtendBean.mIsFastSelling;
                        }
                        if (!hasSignOut && !TextUtils.isEmpty(signResult.msg)) {
                            ToastUtils.show(signResult.msg);
                        }
                        view.updateSignView(SignStatus.getStatusByKey(signResult.signStatus));
                        view.endSignLoading(true);

                        // Only the core detail reloads, with all section flags false and no error
                        // page.
                        refreshDetail(false, false, false, false);

                        // FinishEvent goes out only when the server reports the whole visit as
                        // finished after this sign.
                        if (VisitStatus.getStatusByKey(signResult.visitStatus) == VisitStatus.FINISH) {
                            //如果拜访已经完成，则发送广播通知签到签退状态
                            PublisherEvent.post(new FinishEvent());
                        }

                    }
                });
    }

    @Override
    public void signOut(final FsLocationResult location) {
        // Same path as signIn with isSignIn false, which routes to signOutLocation.
        queryRiskThenSign(location, null, false, false);
    }

    /**
     * Mirrors signInLocation with sign type 2. It relies on the same risk fields set by
     * queryRiskThenSign.
     */
    private void signOutLocation(FsLocationResult location) {
        view.showSignLoading();
        //记录拜访签出
        UeEventSession tick = StatEvent.ueEventSession(new String[]{AvbVisitConfig.getSignInOutKey()});
        tick.startTick();
        VisitService.signLocation(recordId, 2, location.getLongitude() + "", location.getLatitude() + "",
                location.getAddress() == null ? "" : location.getAddress(), false,
                deviceId, cheatRiskType, cheatRiskDesc,
                new WebApiExecutionCallbackWrapper<SignLocationResult>(SignLocationResult.class) {
                    @Override
                    public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                        tick.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                        view.endSignLoading(false);
                        ToastUtils.show(errorMessage);
                        // As with sign-in failure, a reload with the error page enabled resyncs
                        // the sign state.
                        refreshDetail(false, false, false, true);
                    }

                    @Override
                    public void handleResult(SignLocationResult signResult) {
                        tick.endTick();
                        boolean hasSignOut = false;
                        if (mVisitExtendBean != null) {
                            hasSignOut = mVisitExtendBean.mIsFastSelling;
                        }
                        if (!hasSignOut && !TextUtils.isEmpty(signResult.msg)) {
                            ToastUtils.show(signResult.msg);
                        }
                        view.updateSignView(SignStatus.getStatusByKey(signResult.signStatus));
                        view.endSignLoading(true);

                        // A successful sign-out reloads only the core detail. The FinishEvent
                        // check below matches the sign-in path.
                        refreshDetail(false, false, false, false);

                        if (VisitStatus.getStatusByKey(signResult.visitStatus) == VisitStatus.FINISH) {
                            PublisherEvent.post(new FinishEvent());
                        }
                    }
                });
    }


    @Override
    public void delete() {
        // Base-class handling runs first. On success the page closes with the delete result, and
        // on failure the loading view is dismissed and the message shown.
        super.delete();
        view.showLoading();
        VisitService.deleteVisit(recordId, new WebApiExecutionCallbackWrapper<Void>(Void.class) {
            @Override
            public void showToast(String errorMsg) {
                view.dismissLoading();
                ToastUtils.show(errorMsg);
            }

            @Override
            public void handleResult(Void result) {
                view.dismissLoading();
                ToastUtils.show("删除成功");
                view.pageFinish(CrmCommonOpsEnum.delete);
            }
        });
    }
    @Override
    public void changeOwnerStep1() {
        // Builds the owner picker's exclusion list: the current owner always, plus the assistant
        // when an assist record exists. For example, owner 5 with assistant 9 excludes both from
        // the choice.
        super.changeOwnerStep1();
        int[] aiv = null;
        if (mVisitInfo.assistVisit != null) {
            aiv = new int[]{mVisitInfo.assistVisit.getAssistantID()};
        }
        CrmCommonAction.chooseOwnerExcluding(activity, mVisitInfo.ownerId, aiv);
    }

    @Override
    public void changeOwnerStep2(int newOwnerId, int oldOwnerRemain, List<Integer> relatedTeamMembers, int role) {
        super.changeOwnerStep2(newOwnerId, oldOwnerRemain, relatedTeamMembers, role);

        // The owner change goes through the shared object action. The listener shows loading on
        // start and closes the page on success, so the stale detail is never shown again.
        CrmCommonAction.addObjectData(
                activity,
                ServiceObjectType.Visit,
                recordId,
                newOwnerId,
                oldOwnerRemain,
                relatedTeamMembers,
                role,
                new CrmCommonAction.CommonOpsListner() {
                    @Override
                    public void onSuccess() {
                        view.dismissLoading();
                        ToastUtils.show(activity.getString(R.string.change_owner_succ));
                        view.pageFinish(CrmCommonOpsEnum.changeOwner);
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        view.dismissLoading();
                        ToastUtils.show(activity.getString(R.string.change_owner_fail) + errorMessage);
                    }

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }
                });
    }

    @Override
    public void reuse(UpdateVisitSettingArg arg) {

    }

    @Override
    public void finish() {
        // Finishes the visit on the server and times the request under the finish key.
        view.showLoading();
        //完成拜访
        UeEventSession tick = StatEvent.ueEventSession(new String[]{AvbVisitConfig.getFinishKey()});
        tick.startTick();
        VisitService.finishVisit(recordId, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                tick.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                view.dismissLoading();
                ToastUtils.show(errorMessage);
            }

            @Override
            public void handleResult(Object result) {
                tick.endTick();
                view.dismissLoading();
                // After finishing, the core detail and the related objects reload, FinishEvent is
                // posted and a confirmation toast is shown.
                refreshDetail(false, true, false, false);

                PublisherEvent.post(new FinishEvent());
                ToastUtils.show("拜访已完成");
            }
        });
    }

    @Override
    public void sendSalesRecord() {
        super.sendSalesRecord();
        // currentTab records which action asked for team members, so onTeamMembersSelected knows
        // to build a sales record (2) rather than a discussion (1).
        currentTab = 2;
        loadTeamMembers(ServiceObjectType.Visit, recordId, view);
    }

    @Override
    protected void onTeamMembersSelected(SelectTeamMemData mTeamData) {
        super.onTeamMembersSelected(mTeamData);

        // Dispatches on the tab set by discuss (1) or sendSalesRecord (2). Any other value does
        // nothing with the selection.
        if (currentTab == 1) {
            CrmDiscussData data = buildDiscussData();
            // Starts a discussion with the chosen member ids, using the visit id as the CRM id of
            // the discussion data.
            CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.Visit, activity, new CrmDiscussConfig(CrmDiscussType.VISIT, data.getCrmId()), data, mTeamData.getIds());

        } else if (currentTab == 2) {
            ArrayList<FeedExResForCrmWrapper> feedExResForCrmWrappers = new ArrayList<>();
            FeedExResForCrmData data = new FeedExResForCrmData();
            // The sales record uses the display visit name and carries the selected team so the
            // general send flow can address it.
            data.mName = toText(mVisitInfo.mShowVisitName);
            data.mContent = "这是一条crm拜访";
            data.mTeamData = mTeamData;
            feedExResForCrmWrappers.add(new FeedExResForCrmWrapper(recordId, data, CoreObjType.Visit));

            CrmCommonAction.addCustomerFeed(feedExResForCrmWrappers, mVisitInfo);
            Shell.sendSalesRecordGeneral(activity, feedExResForCrmWrappers);
        }

    }

    @Override
    public void schedule() {
        super.schedule();
        ArrayList<FeedExResForCrmWrapper> feedExResForCrmWrappers = new ArrayList<>();
        FeedExResForCrmData data = new FeedExResForCrmData();
        // The schedule uses visitName, while the sales record above uses mShowVisitName. No team
        // data is attached here.
        data.mName = toText(mVisitInfo.visitName);
        data.mContent = "这是一条crm拜访";
        feedExResForCrmWrappers.add(new FeedExResForCrmWrapper(recordId, data, CoreObjType.Visit));
        Shell.sendScheduleGeneral(activity, feedExResForCrmWrappers);
    }

    @Override
    public void telephone() {
        super.telephone();
        // Phone numbers come from the custom field values of the last detail load.
        view.showCallDialog(ServiceObjectType.Visit, CustomFieldUtils.getPhoneValues(ServiceObjectType.Visit, userDefinedFieldData));
    }

    @Override
    public void email() {
        super.email();
        view.showEmailDialog(ServiceObjectType.Visit, CustomFieldUtils.getEmailValues(ServiceObjectType.Visit, userDefinedFieldData));
    }

    @Override
    public void discuss() {
        super.discuss();
        // Tab 1 marks the team-member selection as a discussion request.
        currentTab = 1;
        loadTeamMembers(ServiceObjectType.Visit, recordId, view);
    }

    /**
     * Builds discussion data with the visit id and display customer name as the CRM part. Subject,
     * formatted visit time and owner name fill the visit-specific fields, and the customer info is
     * added last.
     */
    private CrmDiscussData buildDiscussData() {
        String myCrmId = mVisitInfo.visitId;
        String myCrmName = mVisitInfo.mShowCustomerName;

        String relatedNonCrmId = mVisitInfo.subjectName;
        // Without read permission on the visit time, a fixed mask string is used instead of the
        // formatted time.
        String relatedNonCrmName = FieldAuthUtils.isHasShowRight(mVisitInfo.visitTime) ? DateTimeUtils.formatTime5(activity, mVisitInfo.visitTime) : "*****";
        String relatedNonCrmType = mVisitInfo.ownerName;

        CrmDiscussData data = new CrmDiscussData(myCrmId, myCrmName);
        data.setVisitData(relatedNonCrmId, relatedNonCrmName, relatedNonCrmType);
        CrmDiscussHelper.fillCustomerInfo(mVisitInfo, data);
        return data;
    }

    @Override
    public void remindStep1() {
        super.remindStep1();
        CrmRemindHelper.openRemindList(activity);
    }

    @Override
    public void remindStep2(Intent intent) {
        super.remindStep2(intent);
        CrmRemindHelper.saveRemind(activity, intent, recordId, ServiceObjectType.Visit);
    }

    @Override
    public void abolish() {
        super.abolish();
        // A visit tied to a visit setting belongs to a series, so the user picks between
        // abolishing only this visit and this one plus future unfinished ones. A standalone visit
        // just gets a confirmation.
        if (!TextUtils.isEmpty(mVisitInfo.visitSettingId)) {
            DialogFragmentWrapper.showListDialog(activity, new String[]{"仅作废当前拜访",
                            "作废当前和将来未完成的拜访", "取消"},
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            // Index 0 abolishes only this visit and index 1 also abolishes future
                            // unfinished ones. Index 2, the cancel entry, matches no case and does
                            // nothing.
                            switch (i) {
                                case 0:
                                    abolishVisit(false);
                                    break;
                                case 1:
                                    abolishVisit(true);
                                    break;
                            }
                        }
                    });
        } else {
            DialogFragmentWrapper.showConfirmDialog(activity,
                    "确定作废这个拜访吗?", "取消", "确定",
                    new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            abolishVisit(false);
                        }
                    }
            );
        }
    }

    @Override
    public void recover() {
        super.recover();
        // On restore success the related objects and other info reload. No loading view is shown
        // because onStart is empty.
        CrmCommonAction.restoreObject(view, ServiceObjectType.Visit, recordId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                refreshDetail(false, true, true, false);
            }

            @Override
            public void onFail(String errorMessage) {
                ToastUtils.show(errorMessage);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Sets the visit status to ABOLISH. When abolishUnFinish is true, the request also covers the
     * series' future unfinished visits. On success the page closes with the abolish result.
     */
    private void abolishVisit(boolean abolishUnFinish) {
        view.showLoading();
        UeEventSession tick = StatEvent.ueEventSession(
                new String[]{AvbCmnConfig.getAbolishKey(ServiceObjectType.Visit)});
        tick.startTick();
        VisitService.setVisitStatus(recordId, VisitStatus.ABOLISH.key, abolishUnFinish, new WebApiExecutionCallbackWrapper<Void>(Void.class) {
            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                // The wrapper's own failure handling runs before timing, loading and toast
                // cleanup.
                super.failed(failureType, errorCode, errorMessage);
                tick.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                view.dismissLoading();
                ToastUtils.show(errorMessage);
            }

            @Override
            public void handleResult(Void result) {
                tick.endTick();
                view.dismissLoading();
                ToastUtils.show("作废完成");
                view.pageFinish(CrmCommonOpsEnum.abolish);
            }
        });
    }

    @Override
    public void go2InfoPage() {

    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Visit;
    }

    @Override
    public BaseDetailContract.View getDetailView() {
        return view;
    }

    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        // Fills the component parameters from the record id and the loaded visit. Before a load,
        // the list name is null and the sort index 0.
        ComponentsRelatedParams params = new ComponentsRelatedParams();
        params.coreObjType = CoreObjType.Visit;
        params.apiName = recordId;
        params.relatedListName = (mVisitInfo == null ? null : mVisitInfo.mShowCustomerName);
        params.sortIndex = mVisitInfo == null ? 0 : mVisitInfo.ownerId;
        return params;
    }

    @Override
    public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean data) {
        CrmObjectSelectConfig.Builder builder;
        // Without a loaded visit, a default builder is returned. Otherwise selection is preset
        // with the visit's customer.
        if (mVisitInfo == null) {
            builder = new CrmObjectSelectConfig.Builder();
        } else {
            builder = ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.Visit,
                    mVisitInfo.customerId,
                    mVisitInfo.customerName);

            // 有拜访设置时，除 Opportunity 和 Order 外的对象选择走拜访预处理
            if (!TextUtils.isEmpty(mVisitInfo.visitSettingId) &&
                    data.objectType != ServiceObjectType.Opportunity &&
                    data.objectType != ServiceObjectType.Order) {
                builder.setSelectHandler(new VisitPreProcessHandler());
            }
        }
        return builder;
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

    @Override
    public void saveFormRelation(ServiceObjectType type, List<String> ids, List<String> allIds) {
        view.showLoading();
        // Relation kind 1 is sent for VisitAction and 2 for every other type. Only allIds goes to
        // the server, while ids and allIds both travel in the posted event.
        VisitService.saveFormRelation(type == ServiceObjectType.VisitAction ? 1 : 2, recordId, allIds,
                new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                    @Override
                    public void showToast(String msg) {
                        ToastUtils.show(msg);
                        view.dismissLoading();
                    }

                    @Override
                    public void handleResult(Object result) {
                        ToastUtils.show("关联动作成功");
                        PublisherEvent.post(new VisitRelationChangedEvent(type, ids, allIds));
                        view.dismissLoading();
                        // After a successful save only the related objects reload, which keeps the
                        // card list and flow actions in sync.
                        refreshDetail(false, true, false, false);
                    }
                });
    }

    @Override
    public void updateRepeatVisits(ServiceObjectType currentType,
                                   List<String> currentRelateIds,
                                   List<String> allCurrentIds) {
        // Future visits are updated only when the stored preprocess choice is "1". Any other value
        // skips the request entirely.
        String repeatChoice = VisitPreProcessUtil.getActionChoice();
        if (TextUtils.equals(repeatChoice, "1")) {
            view.showLoading();
            VisitService.updateFutureVisit(currentType.value, recordId, currentRelateIds, allCurrentIds, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                @Override
                public void showToast(String errorMsg) {
                    view.dismissLoading();
                    ToastUtils.show(errorMsg);
                }

                @Override
                public void handleResult(Object result) {
                    view.dismissLoading();
                    // The stored choice is cleared only after success, so a failed update leaves
                    // it set.
                    VisitPreProcessUtil.setActionChoice("");
                }
            });
        }
    }

    @Override
    public void setAssistVisit(List<String> visitIds, int assistUserId) {
        // Sets the given user as assistant on the listed visits and times the request under the
        // assist visit key. Success reloads every section without the error page.
        final UeEventSession tick = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getAssistVisitKey()});
        tick.startTick();
        AssistService.setAssistVisits(visitIds, assistUserId,
                new WebApiExecutionCallbackWrapper<SetAssistVisitsResult>(SetAssistVisitsResult.class) {
                    @Override
                    public void failed(
                            WebApiFailureType failureType, int errorCode, String errorMessage) {
                        tick.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                        ToastUtils.show(errorMessage);
                    }

                    @Override
                    public void handleResult(SetAssistVisitsResult result) {
                        tick.endTick();
                        ToastUtils.show("设置协访人员成功");
                        refreshDetail(true, true, true, false);
                    }
                });
    }

    @Override
    public void finishAssistVisit(List<String> arg, String feedback) {
        // Sends the feedback for the listed assist visits. Success reloads only the core detail.
        AssistService.finishAssistVisits(
                arg, feedback, new WebApiExecutionCallbackWrapper<FinishAssistVisitsResult>(FinishAssistVisitsResult.class) {
                    @Override
                    public void showToast(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void handleResult(FinishAssistVisitsResult result) {
                        ToastUtils.show("协访已完成");
                        refreshDetail(false, false, false, false);
                    }
                });
    }

    @Override
    public void removeAssistVisit(List<String> assistVisitIDs) {
        // Success shows a toast and reloads only the core detail. Failures go through showToast.
        AssistService.removeAssistVisits(assistVisitIDs,
                new WebApiExecutionCallbackWrapper<RemoveAssistVisitsResult>(RemoveAssistVisitsResult.class) {
                    @Override
                    public void showToast(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void handleResult(RemoveAssistVisitsResult result) {
                        ToastUtils.show("取消协访成功");
                        refreshDetail(false, false, false, false);
                    }
                });
    }

    /**
     * Shared between queryRiskThenSign and the four sign methods. They are reset before each risk
     * query, then filled from its result and read by the sign request that follows.
     */
    String deviceId;
    int cheatRiskType;
    String cheatRiskDesc;

    /**
     * Runs the risk query, then continues to the matching sign method on both success and failure.
     * isAssist picks plain or assist signing and isSignIn picks in or out. visitInfo is only read
     * on the assist paths.
     */
    private void queryRiskThenSign(final FsLocationResult location, final VisitInfo visitInfo, boolean isAssist, boolean isSignIn) {
        // The reset keeps a previous sign's device and risk values from leaking into this one when
        // the query fails.
        deviceId = "";
        cheatRiskType = 0;
        cheatRiskDesc = null;

        RiskControlUtil.queryRiskControl(activity, new RiskControlUtil.QueryRiskControlListner() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(RiskControlBean bean) {
                // The risk values come from the bean's nested risk object, so a bean without it
                // would fail before any sign is sent.
                deviceId = bean.deviceId;
                CheatRisk mCheatRisk = bean.risk;
                cheatRiskType = mCheatRisk.cheatRiskType;
                cheatRiskDesc = mCheatRisk.cheatRiskDesc;
                if (isAssist) {
                    if (isSignIn)
                        signInAssist(location, visitInfo);
                    else
                        signOutAssist(location, visitInfo);
                } else {
                    if (isSignIn)
                        signInLocation(location);
                    else
                        signOutLocation(location);
                }
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(message);
                if (isAssist) {
                    if (isSignIn)
                        signInAssist(location, visitInfo);
                    else
                        signOutAssist(location, visitInfo);
                } else {
                    if (isSignIn)
                        signInLocation(location);
                    else
                        signOutLocation(location);
                }
            }
        });

    }

    @Override
    public void assistSignIn(FsLocationResult location, VisitInfo assistVisit) {
        // Signs in for the assistant on the given visit, routed through the risk query like a
        // normal sign.
        queryRiskThenSign(location, assistVisit, true, true);
    }

    /**
     * Sends an assist sign-in (type 1) using the id of the visit's nested assist record. It also
     * sends the customer address and the two address strings derived from the visit's geo.
     */
    private void signInAssist(FsLocationResult location, VisitInfo assistVisit) {
        String customerAddress = assistVisit.customerAddress;
        // Index 0 of the result becomes addressInfo and index 1 addressLine. A null result sends
        // both as null.
        String[] addressResult = VisitUtils.getLocationStrings(assistVisit.geo, null);
        String addressLine = null;
        String addressInfo = null;
        if (addressResult != null) {
            addressInfo = addressResult[0];
            addressLine = addressResult[1];
        }

        view.showSignLoading();
        AssistService.assistSignLocation(assistVisit.assistVisit.getAssistVisitID(), 1,
                location.getLongitude() + "", location.getLatitude() + "",
                location.getAddress() == null ? "" : location.getAddress(),
                deviceId, customerAddress, addressInfo, addressLine,
                cheatRiskType, cheatRiskDesc,
                new WebApiExecutionCallbackWrapper<AssistSignLocationResult>(AssistSignLocationResult.class) {
                    @Override
                    public void showToast(String msg) {
                        view.endSignLoading(false);
                        ToastUtils.show(msg, 1);
                        // Failure reloads the core detail with the error page enabled, matching
                        // the plain sign methods.
                        refreshDetail(false, false, false, true);
                    }

                    @Override
                    public void handleResult(AssistSignLocationResult result) {
                        view.updateAssistSignView(AssistSignStatus.getStatusByKey(result.getSignStatus()));
                        view.endSignLoading(true);
                        refreshDetail(false, false, false, false);

                        // When the server marks the assist visit ready to complete, the feedback
                        // dialog is opened after the view update.
                        if (result.isToComplete()) {
                            view.showFeedBackDialog();
                        }
                    }
                });
    }


    @Override
    public void assistSignOut(FsLocationResult location, VisitInfo assistVisit) {
        queryRiskThenSign(location, assistVisit, true, false);
    }

    /**
     * Same as signInAssist but sends sign type 2 for sign-out.
     */
    private void signOutAssist(FsLocationResult location, VisitInfo assistVisit) {
        String customerAddress = assistVisit.customerAddress;
        String[] addressResult = VisitUtils.getLocationStrings(assistVisit.geo, null);
        String addressLine = null;
        String addressInfo = null;
        if (addressResult != null) {
            addressInfo = addressResult[0];
            addressLine = addressResult[1];
        }

        view.showSignLoading();
        AssistService.assistSignLocation(assistVisit.assistVisit.getAssistVisitID(), 2,
                location.getLongitude() + "", location.getLatitude() + "",
                location.getAddress() == null ? "" : location.getAddress(),
                deviceId, customerAddress, addressInfo, addressLine,
                cheatRiskType, cheatRiskDesc,
                new WebApiExecutionCallbackWrapper<AssistSignLocationResult>(AssistSignLocationResult.class) {
                    @Override
                    public void showToast(String msg) {
                        view.endSignLoading(false);
                        ToastUtils.show(msg, 1);
                        refreshDetail(false, false, false, true);
                    }

                    @Override
                    public void handleResult(AssistSignLocationResult result) {
                        view.updateAssistSignView(AssistSignStatus.getStatusByKey(result.getSignStatus()));
                        view.endSignLoading(true);
                        refreshDetail(false, false, false, false);

                        if (result.isToComplete()) {
                            view.showFeedBackDialog();
                        }
                    }
                });
    }

    @Override
    public void onDiscussChooseResult(Intent data) {
        super.onDiscussChooseResult(data);
        // Reads the chosen session from the "sessioninfo" extra and sends freshly built discussion
        // data to it. A failed send only shows a toast.
        SessionListRec rec = (SessionListRec) data.getSerializableExtra("sessioninfo");
        CrmDiscussData discussData = buildDiscussData();
        boolean sendSuccess = CrmDiscussHelper.sendToSession(
                CrmDiscussMsgHelper.CrmDiscussT.Visit,
                activity,
                rec,
                discussData);
        if (!sendSuccess) {
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public int getDiscussRequestCode() {
        return CrmDiscussMsgHelper.CrmDiscussT.Visit.getRequestCode();
    }

    /**
     * Returns its argument unchanged, so null names stay null.
     */
    private String toText(String text) {
        return text;
    }

    /**
     * For fast-selling visits, keeps only VisitAction and InventoryAction entries. Otherwise it
     * returns an empty list. For example, related types [VisitAction, Customer, InventoryAction]
     * yield two entries. relatedObjects must be non-null when the visit is fast-selling.
     */
    private List<ObjectWithFunc> getActionObjects() {
        List<ObjectWithFunc> actionObjs = new ArrayList<>();
        if (VisitUtils.isFastSellingVisit(mVisitInfo, mVisitExtendBean)) {
            for (ObjectWithFunc objectWithFunc : relatedObjects) {
                if (ServiceObjectType.VisitAction.value == objectWithFunc.type) {
                    actionObjs.add(objectWithFunc);
                } else if (ServiceObjectType.InventoryAction.value == objectWithFunc.type) {
                    actionObjs.add(objectWithFunc);
                }
            }
        }
        return actionObjs;
    }

    /**
     * The complement of getActionObjects for fast-selling visits, and every entry otherwise. With
     * [VisitAction, Customer, InventoryAction] it yields only Customer when fast-selling, and all
     * three when not.
     */
    private List<ObjectWithFunc> getOtherObjects() {
        List<ObjectWithFunc> actionObjs = new ArrayList<>();

        if (VisitUtils.isFastSellingVisit(mVisitInfo, mVisitExtendBean)) {
            for (ObjectWithFunc objectWithFunc : relatedObjects) {
                if (ServiceObjectType.VisitAction.value != objectWithFunc.type
                        && ServiceObjectType.InventoryAction.value != objectWithFunc.type) {
                    actionObjs.add(objectWithFunc);
                }
            }
        } else {
            actionObjs.addAll(relatedObjects);
        }
        return actionObjs;
    }
}
