/*
 * Runs the detail screen of one marketing event: it loads the event, fills the detail, card-list
 * and other-info views, and carries out the more-actions menu. Each load starts with the detail
 * request; its result sets the shared auth data, event info, relation list and custom fields.
 * Optional follow-up requests for components, related-object cards and logs run only after that,
 * because they read those fields. Discussions and sales records share one team-member picker, so a
 * tab code is stored first and read back in the selection callback. Several actions cast the
 * contract view to an activity, so the view must be the detail activity.
 */
package com.sybefen.plugin.crm.marketingevent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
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
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;
import com.sybefen.plugin.crm.marketingevent.MarketingEventUtils;
import com.sybefen.plugin.crm.marketingevent.api.MarketingEventService;
import com.sybefen.plugin.crm.marketingevent.beans.GetMarketingEventDetailResult;
import com.sybefen.plugin.crm.marketingevent.beans.UpdateMarketingEventStateResult;
import com.sybefen.plugin.crm.marketingevent.contracts.MarketingEventDetailContract;
import com.sybefen.plugin.crm.marketingevent.events.EditMarketingEvent;
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.beans.UpdateVisitSettingArg;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarketingEventDetailPresenter extends BaseCommonMenuPresenter implements OtherInfoContract.Presenter, MarketingEventDetailContract.Presenter, RelationObjContract.Presenter {

    /**
     * Contract view for the screen; it is also cast to BaseDetailAct, Activity, BaseActivity and
     * MarketingEventDetailAct, so it must be the detail activity itself.
     */
    private MarketingEventDetailContract.View view;
    /**
     * Gets a fresh set of more-actions items after each successful detail load, built from that
     * load's auth data.
     */
    private BottomActionView bottomActionView;
    private String objectId;
    /**
     * Null until the first detail load succeeds; schedule, onUpdateState, sales records,
     * discussions and owner change read it without a null check, so they need a completed load
     * first.
     */
    private MarketingEventInfo marketingEventInfo;

    /**
     * cardListView and otherInfoView are inherited fields filled here; each of the three views
     * gets this presenter so its user actions call back into it.
     */
    public MarketingEventDetailPresenter(MarketingEventDetailContract.View view, RelationObjContract.CardListView cardListView, OtherInfoContract.View otherInfoView, BottomActionView bottomActionView, String objectId) {
        super(objectId);
        this.view = view;
        this.cardListView = cardListView;
        this.otherInfoView = otherInfoView;
        this.bottomActionView = bottomActionView;
        this.objectId = objectId;
        this.cardListView.setPresenter(this);
        this.view.setPresenter(this);
        this.otherInfoView.setPresenter(this);
    }

    @Override
    public void start() {
        refreshAllDetailData();
    }

    @Override
    public void pullToRefreshDetail() {
        // Reloads the detail, components, related objects and logs; the last flag is only
        // forwarded to showErrorInfo when the detail request fails.
        refreshDetail(true, true, true,false);
    }

    @Override
    public void refreshAllDetailData() {
        // Same full reload as a pull, but passes true as the flag that showErrorInfo receives on
        // failure.
        refreshDetail(true, true, true,true);
    }

    @Override
    public void refreshDetail(final boolean refreshComponents, final boolean refreshObjects, final boolean refreshOtherInfos,final boolean isPull) {
        // With no network, a toast is shown and the pull indicator is stopped so it does not spin
        // forever; no request is sent.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.onPullToRefreshComplete();
        } else {
            // The loading dialog is shown only when the activity's pull-to-refresh flag is off, so
            // a pull does not stack a dialog over the pull indicator.
            if (!((BaseDetailAct) view).mPullToRefresh) {
                view.showLoading();
            }
            //调获取市场活动详情的接口，刷新页面，获取数据后，刷新关联对象和其他信息数据
            MarketingEventService.getMarketingEventDetail(objectId, new WebApiExecutionCallbackWrapper<GetMarketingEventDetailResult>(GetMarketingEventDetailResult.class) {
                @Override
                public void showToast(String error) {
                    view.onPullToRefreshComplete();
                    view.dismissLoading();
                    // Failure ends both indicators, then hands the message and the isPull flag to
                    // the view, which decides how to show the error.
                    view.showErrorInfo(isPull,error);
                }

                @Override
                public void handleResult(GetMarketingEventDetailResult result) {
                    view.onPullToRefreshComplete();
                    view.dismissLoadingDelay();
                    // A null result only shows a no-data toast; fields, views and follow-up
                    // requests keep their old state.
                    if (result != null) {
                        authDataList=result.getAllAuthDatas();
                        marketingEventInfo = result.getMarketingEventInfo();
                        // relatedObjects must be set before loadObjectRelations runs, since that
                        // request builds its parameters from this list.
                        relatedObjects=result.getObjectRelations();
                        bottomActionView.updateItems(MarketingEventUtils.getMoreOpsMenuItems(result.getAllAuthDatas()));
                        userDefinedFields = (ArrayList) result.getUserDefinedFields();
                        userDefinedFieldData = (ArrayList) result.getUserDefineFieldDatas();
                        view.updateDetailView(marketingEventInfo, userDefinedFields, userDefinedFieldData);
                        // The edit button follows the edit right in this load's auth data, so it
                        // can change after a state change or owner change.
                        view.updateEditView(MarketingEventUtils.hasEditAuth(result.getAllAuthDatas()));
                        // Follow-up loads run only after the fields above are set; recover, for
                        // example, passes only refreshOtherInfos so the cards and components are
                        // left as they are.
                        if(refreshComponents){
                            refreshComponentInfos();
                        }
                        if(refreshObjects){
                            loadObjectRelations();
                        }
                        if(refreshOtherInfos){
                            updateOtherInfos();
                        }
                    } else {
                        ToastUtils.show(App.getInstance().getString(R.string.no_data));
                    }
                }
            });
        }

    }

    @Override
    public void updateObjs() {
        loadObjectRelations();
    }

    /**
     * Requests the related-object lists for this event, using the relation list from the last
     * detail load; on failure only a toast is shown and the cards are left unchanged.
     */
    private void loadObjectRelations() {
        ObjRelationService.loadObjectRelationLists(ServiceObjectType.MarketingEvent.value, objectId,ObjRelationUtils.toListParams(relatedObjects), new WebApiExecutionCallback<GetObjectRelationListsResult>() {
            @Override
            public void completed(Date expireTime, GetObjectRelationListsResult result) {
                handleRelations(expireTime, result);
            }

            public TypeReference<WebApiResponse<GetObjectRelationListsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetObjectRelationListsResult>>() {
                };
            }

            @Override
            public Class<GetObjectRelationListsResult> getTypeReferenceFHE() {
                return GetObjectRelationListsResult.class;
            }

            public void handleRelations(Date date, GetObjectRelationListsResult result) {
                // The server's expire time is passed with the result so sale-record times are
                // formatted against it before the cards are drawn.
                CrmUtils.formatSaleRecordTimes(date, result);
                // If the event info has not loaded, an empty name is passed instead of
                // dereferencing null.
                cardListView.updateObjsView(ServiceObjectType.MarketingEvent, objectId, marketingEventInfo,marketingEventInfo==null?"":marketingEventInfo.getName(), relatedObjects,authDataList, result);
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                ToastUtils.show(errorMessage);
            }
        });
    }

    @Override
    public void updateOtherInfos() {
        // With a null object id no log request is made and the other-info view keeps its content.
        if (objectId != null) {
            // The log result goes straight to the other-info view; a failure shows only a toast.
            CrmCommonService.getLogListForMobile(objectId, ServiceObjectType.MarketingEvent, 2, 0L, new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {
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
        BizHelper.trackDetailActionWithApiName(ServiceObjectType.MarketingEvent, BizAction.Edit, getObjApiName(), getObjectId());
        // Passes the last loaded event info and custom field values to the edit screen, so edits
        // start from the last successful load.
        view.toEditAct(marketingEventInfo, (ArrayList) userDefinedFieldData);
    }

    @Override
    public void confirm() {

    }

    @Override
    public void refuse(String reason) {

    }

    @Override
    public void reuse(UpdateVisitSettingArg arg) {

    }

    @Override
    public void finish() {

    }

    /**
     * 变更状态：
     * 市场活动共4个状态：已计划，进行中，已结束，终止；
     * 选择与当前不同的状态时，确认后提交变更
     */
    @Override
    public void onUpdateState() {
        // List position maps to the server state code as position plus one: planned is 1, running
        // is 2, ended is 3 and aborted is 4.
        final String[] states = {"已计划", "进行中", "已结束", "终止"};
        DialogFragmentWrapper.showListDialog(((BaseDetailAct) view), states, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View itemView, int i, CharSequence s) {
                // The choice is tracked before it is compared with the current state, so picking
                // the state the event already has is still tracked.
                switch (i){
                    case 0:
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.MarketingEvent, BizAction.MarketingEventSchedule,getObjApiName(),getObjectId());
                        break;
                    case 1:
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.MarketingEvent, BizAction.MarketingEventRunning,getObjApiName(),getObjectId());
                        break;
                    case 2:
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.MarketingEvent,BizAction.MarketingEventFinish,getObjApiName(),getObjectId());
                        break;
                    case 3:
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.MarketingEvent,BizAction.MarketingEventAbort,getObjApiName(),getObjectId());
                        break;
                }

                // Example: choosing "已结束" at index 2 gives nextState 3; if getStates() is already
                // 3 nothing is sent and no dialog opens.
                final int nextState=i+1;
                if(nextState!=marketingEventInfo.getStates()){
                    DialogFragmentWrapper.showConfirmDialog((BaseDetailAct)view, "确定要变更状态?", "取消", "确定", new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            super.onPositive(materialDialog);
                            // The state is sent only after the user confirms; cancel leaves the
                            // event unchanged.
                            updateMarketingEventState(nextState);
                        }
                    });
                }
            }
        });

    }

    /**
     * Submits the new state behind the loading dialog and closes it on success or failure.
     */
    private void updateMarketingEventState(int state) {
        view.showLoading();
        MarketingEventService.updateMarketingEventState(objectId, state, new WebApiExecutionCallbackWrapper<UpdateMarketingEventStateResult>(UpdateMarketingEventStateResult.class) {
            @Override
            public void showToast(String error) {
                ToastUtils.show(error);
                view.dismissLoading();
            }

            @Override
            public void handleResult(UpdateMarketingEventStateResult result) {
                view.dismissLoading();
                ToastUtils.show("变更成功");
                // This method does not reload the detail itself; it only posts an
                // EditMarketingEvent event for subscribers to act on.
                PublisherEvent.post(new EditMarketingEvent());
            }
        });
    }


    @Override
    public void sendSalesRecord() {
        super.sendSalesRecord();
        //2：发销售记录
        currentTab=2;
        loadTeamMembers(ServiceObjectType.MarketingEvent,objectId,view);
    }


    /**
     * Called once members are chosen: code 1 starts a discussion with those ids, code 2 sends a
     * sales record with them attached; any other code does only the superclass work.
     */
    @Override
    protected void onTeamMembersSelected(SelectTeamMemData mTeamData) {
        super.onTeamMembersSelected(mTeamData);
        if(currentTab==1){
            CrmDiscussData discussData = buildDiscussData();
            CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.MarketingEvent,(Activity)view, new CrmDiscussConfig(CrmDiscussType.MARKETINGEVENT, discussData.getCrmId()), discussData, mTeamData.getIds());
        }else if(currentTab==2){
            ArrayList<FeedExResForCrmWrapper> feedExResColl = new ArrayList<>();
            FeedExResForCrmData exData = new FeedExResForCrmData();
            // The name goes through FieldAuthUtils.getShowStr so the feed shows the value as that
            // call prepares it under field rights.
            exData.mName = FieldAuthUtils.getShowStr(marketingEventInfo.getName());
            exData.mContent = "这是一项crm市场活动";
            exData.mTeamData=mTeamData;
            feedExResColl.add(new FeedExResForCrmWrapper(objectId, exData, CoreObjType.MarketingEvent));
            // Customer links on the event are added to the same feed list before it is handed to
            // the sales-record screen.
            CrmCommonAction.addCustomerFeedFromObject(feedExResColl, marketingEventInfo);
            Shell.sendSalesRecordGeneral((MarketingEventDetailAct)view, feedExResColl);
        }
    }

    @Override
    public void schedule() {
        super.schedule();
        //日程参数
        ArrayList<FeedExResForCrmWrapper> feedExResColl = new ArrayList<>();
        FeedExResForCrmData exData = new FeedExResForCrmData();
        // Unlike the sales record, the raw name is used here and no team data is attached.
        exData.mName = marketingEventInfo.getName();
        exData.mContent = "这是一项crm市场活动";
        feedExResColl.add(new FeedExResForCrmWrapper(objectId, exData, CoreObjType.MarketingEvent));
        Shell.sendScheduleGeneral((MarketingEventDetailAct)view, feedExResColl);
    }

    @Override
    public void telephone() {
        super.telephone();
        // Phone numbers come from the custom field values of the last detail load; before a load
        // finishes they come from whatever that inherited list holds.
        view.showCallDialog(ServiceObjectType.MarketingEvent,CustomFieldUtils.getPhoneValues(ServiceObjectType.MarketingEvent,userDefinedFieldData));
    }

    @Override
    public void email() {
        super.email();
        view.showEmailDialog(ServiceObjectType.MarketingEvent,CustomFieldUtils.getEmailValues(ServiceObjectType.MarketingEvent,userDefinedFieldData));
    }

    @Override
    public void discuss() {
        super.discuss();
        //1：发起讨论
        currentTab= 1;
        loadTeamMembers(ServiceObjectType.MarketingEvent,objectId,view);
    }

    /**
     * Builds the discussion card from the loaded event; marketingEventInfo must be loaded first.
     */
    private CrmDiscussData buildDiscussData() {
        CrmDiscussData discussData = new CrmDiscussData(objectId, marketingEventInfo.getShowName());
        // Each date shows "*****" when the user has no right to see it, "--" when it formats to
        // empty, and otherwise the formatted time; the two parts join as "begin - end".
        String beginTime=FieldAuthUtils.isHasShowRight(marketingEventInfo.getBeginDate())?CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime4((Activity)view,marketingEventInfo.getBeginDate()),"--"):"*****";
        String endTime=FieldAuthUtils.isHasShowRight(marketingEventInfo.getEndDate())?CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime4((Activity)view,marketingEventInfo.getEndDate()),"--"):"*****";
        // A missing owner gives an empty owner name rather than a null dereference.
        discussData.setMarketeventData(marketingEventInfo.getShowEventTypeName(), beginTime+" - "+endTime, marketingEventInfo.getOwner() == null ? "" : marketingEventInfo.getOwner().name);
        CrmDiscussHelper.fillCustomerInfo(marketingEventInfo,discussData);
        return discussData;
    }

    @Override
    public void onDiscussChooseResult(Intent data) {
        super.onDiscussChooseResult(data);
        // The chosen session arrives under the "sessioninfo" extra; a fresh card is built from the
        // current event info and sent to it, and a false return shows a failure toast.
        SessionListRec rec = (SessionListRec) data.getSerializableExtra("sessioninfo");
        CrmDiscussData discussData = buildDiscussData();
        if (!CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.MarketingEvent, ((BaseActivity)view), rec, discussData)) {
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public int getDiscussRequestCode() {
        // Request code for the discussion picker, so the activity result can be routed back to
        // onDiscussChooseResult.
        return CrmDiscussMsgHelper.CrmDiscussT.MarketingEvent.getRequestCode();
    }

    @Override
    public void remindStep1() {
        super.remindStep1();
        // First step of a reminder: opens the reminder list; the chosen data comes back through
        // remindStep2.
        CrmRemindHelper.openRemindList((BaseActivity)view);
    }

    @Override
    public void remindStep2(Intent data) {
        super.remindStep2(data);
        // Saves the chosen reminder against this event id and object type.
        CrmRemindHelper.saveRemind(((BaseActivity)view),data, objectId, ServiceObjectType.MarketingEvent);
    }

    @Override
    public void abolish() {
        super.abolish();
        // Invalidation follows the listener's order: onStart shows loading, then success or
        // failure dismisses it; success closes the page with the abolish code.
        CrmCommonAction.invalidateObject((MarketingEventDetailAct)view, ServiceObjectType.MarketingEvent, objectId, new CrmCommonAction.CommonOpsListner() {

            @Override
            public void onSuccess() {
                view.dismissLoading();
                ToastUtils.show(((MarketingEventDetailAct)view).getString(R.string.disable_succ));
                view.pageFinish(CrmCommonOpsEnum.abolish);
            }

            @Override
            public void onFail(String error) {
                view.dismissLoading();
                // The localized failure prefix is joined with the server error message in one
                // toast.
                ToastUtils.show(((MarketingEventDetailAct)view).getString(R.string.disable_fail)+error);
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
        // Restore shows no loading dialog, and on success reloads the detail and the logs only,
        // leaving components and cards as drawn.
        CrmCommonAction.restoreObject(view, ServiceObjectType.MarketingEvent, objectId, new CrmCommonAction.CommonOpsListner() {

            @Override
            public void onSuccess() {
                refreshDetail(false, false, true,false);
            }

            @Override
            public void onFail(String error) {
                ToastUtils.show(error);
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void delete() {
        super.delete();
        // Deletion uses the same loading, toast and close flow as invalidation, closing the page
        // with the delete code.
        CrmCommonAction.deleteObject((FragmentActivity)(MarketingEventDetailAct)view, ServiceObjectType.MarketingEvent, objectId, new CrmCommonAction.CommonOpsListner() {

            @Override
            public void onSuccess() {
                view.dismissLoading();
                ToastUtils.show(((MarketingEventDetailAct)view).getString(R.string.delete_succ));
                view.pageFinish(CrmCommonOpsEnum.delete);
            }

            @Override
            public void onFail(String error) {
                view.dismissLoading();
                ToastUtils.show(((MarketingEventDetailAct)view).getString(R.string.delete_fail)+error);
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
        // First step of an owner change: opens the owner picker with the current owner id; the
        // choice comes back through changeOwnerStep2.
        CrmCommonAction.chooseOwner((MarketingEventDetailAct)view, marketingEventInfo.getOwnerID());
    }

    @Override
    public void changeOwnerStep2(int ownerId, int tranType, List<Integer> newOwnerIdList, int isSendNotify) {
        super.changeOwnerStep2(ownerId, tranType, newOwnerIdList, isSendNotify);
        // Sends the new owner and transfer options; on success the page closes with the
        // changeOwner code rather than reloading.
        CrmCommonAction.addObjectData((MarketingEventDetailAct)view, ServiceObjectType.MarketingEvent, objectId, ownerId, tranType, newOwnerIdList, isSendNotify, new CrmCommonAction.CommonOpsListner() {

            @Override
            public void onSuccess() {
                view.dismissLoading();
                ToastUtils.show(((MarketingEventDetailAct)view).getString(R.string.change_owner_succ));
                view.pageFinish(CrmCommonOpsEnum.changeOwner);

            }

            @Override
            public void onFail(String error) {
                view.dismissLoading();
                ToastUtils.show(((MarketingEventDetailAct)view).getString(R.string.change_owner_fail)+error);
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }

    @Override
    public BaseDetailContract.View getDetailView() {
        return view;
    }

    /**
     * Built for the related components; before the detail loads, the list name falls back to null
     * and the sort index to 0.
     */
    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        ComponentsRelatedParams componentsRelatedParams = new ComponentsRelatedParams();
        componentsRelatedParams.coreObjType = CoreObjType.MarketingEvent;
        componentsRelatedParams.apiName=objectId;
        componentsRelatedParams.relatedListName = marketingEventInfo == null ? null : marketingEventInfo.getShowName();
        componentsRelatedParams.sortIndex=marketingEventInfo == null ? 0 : marketingEventInfo.getOwnerID();
        return componentsRelatedParams;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.MarketingEvent;
    }

    @Override
    public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean mBean) {
        // The same select config is returned for every relation bean; mBean is not read.
        return ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.MarketingEvent,"","");
    }


    @Override
    public void lock() {
        super.lock();
        // Lock and unlock are handed to the shared metadata actions with the detail activity; this
        // presenter does not reload afterwards.
        CrmCommonAction.lockMetaData((MarketingEventDetailAct)view);
    }

    @Override
    public void unLock() {
        super.unLock();
        CrmCommonAction.unlockMetaData((MarketingEventDetailAct)view);
    }
}
