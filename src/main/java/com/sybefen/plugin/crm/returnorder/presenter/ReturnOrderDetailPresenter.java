package com.sybefen.plugin.crm.returnorder.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.workflow.beans.TradeFlowStepStatus;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.beans.WorkFlowStepInfo;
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
import com.sybefen.plugin.crm.commondetail.contract.BottomActionView;
import com.sybefen.plugin.crm.commondetail.contract.OtherInfoContract;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseCommonMenuPresenter;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.order.beans.DealTradeAction;
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.remind.event.RemindListRefreshEvent;
import com.sybefen.plugin.crm.returnorder.ReturnOrderDetailAct;
import com.sybefen.plugin.crm.returnorder.api.ReturnOrderService;
import com.sybefen.plugin.crm.returnorder.api.ReturnOrderUtils;
import com.sybefen.plugin.crm.returnorder.beans.GetReturnOrderByIDResult;
import com.sybefen.plugin.crm.returnorder.beans.GetReturnOrderProductListV542Result;
import com.sybefen.plugin.crm.returnorder.beans.SetReturnOrderStatusResult;
import com.sybefen.plugin.crm.returnorder.contract.RelateProductsContract;
import com.sybefen.plugin.crm.returnorder.contract.ReturnOrderDetailContract;
import com.sybefen.plugin.crm.returnorder.events.ReturnOrderDealEvent;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReturnOrderDetailPresenter extends BaseCommonMenuPresenter implements OtherInfoContract.Presenter, RelationObjContract.Presenter, RelateProductsContract.Presenter, ReturnOrderDetailContract.Presenter {
    private ReturnOrderDetailContract.View returnOrderDetailView;
    private BottomActionView bottomActionView;
    private RelateProductsContract.View relateProductsView;

    private ReturnOrderInfo returnOrder;
    private long serverTime;                                                        // 服务器时间
    private String returnOrderId;
    private boolean userDefineWorkFlow;                                             // 是否自定义了工作流
    protected List<WorkFlowDataInfo> workFlowDataList;

    public ReturnOrderDetailPresenter(ReturnOrderDetailAct act,
                                      RelationObjContract.CardListView relationObjView,
                                      RelateProductsContract.View relateProductsView,
                                      BottomActionBarFrag bottomActionBarFrag,
                                      OtherInfoContract.View otherInfoView,
                                      String returnOrderId){
        super(returnOrderId);
        this.returnOrderDetailView = act;
        this.bottomActionView = bottomActionBarFrag;
        this.cardListView = relationObjView;
        this.returnOrderId = returnOrderId;
        this.relateProductsView = relateProductsView;
        this.otherInfoView = otherInfoView;
        this.returnOrderDetailView.setPresenter(this);
        this.relateProductsView.setPresenter(this);
        this.otherInfoView.setPresenter(this);
        this.activity = act;
    }

    @Override
    public void start() {
        refreshAllDetailData();
    }

    @Override
    public void pullToRefreshDetail() {
        getDetailInfo(true, true, true, true, false);
    }

    @Override
    public void refreshAllDetailData() {
        getDetailInfo(true, true, true, true, true);

    }

    @Override
    public void getDetailInfo(boolean refresh) {
        getDetailInfo(refresh,refresh, refresh, refresh, false);
    }

    @Override
    public void getDetailInfo(boolean refreshComponents, boolean refreshObjs, boolean refreshProducts, boolean refreshOtherInfos, final boolean showErrorToast) {

        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            returnOrderDetailView.onPullToRefreshComplete();
            return;
        }
        if(!((BaseDetailAct)returnOrderDetailView).mPullToRefresh) {
            returnOrderDetailView.showLoading();
        }
        final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getDetailKey(ServiceObjectType.ReturnOrder));
        session.startTick();

        ReturnOrderService.getReturnOrderById(returnOrderId, new WebApiExecutionCallbackWrapper<GetReturnOrderByIDResult>(GetReturnOrderByIDResult.class) {
            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                session.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                returnOrderDetailView.onPullToRefreshComplete();
                returnOrderDetailView.dismissLoading();
                returnOrderDetailView.showErrorInfo(showErrorToast, errMsg);
            }

            @Override
            public void handleResult(GetReturnOrderByIDResult result) {
                session.endTick();
                returnOrderDetailView.onPullToRefreshComplete();
                returnOrderDetailView.dismissLoadingDelay();
                if(result == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                    return;
                }
                userDefinedFields = result.userDefinedFields;
                userDefinedFieldData = result.userDefineFieldDatas;
                returnOrder = result.returnOrderInfo;
                authDataList = result.authDataList;
                workFlowDataList = result.workFlowDataInfoList;
                userDefineWorkFlow = result.isUserDefineWorkFlow;
                updateWorkFlows();
                returnOrderDetailView.updateDetailView(result.returnOrderInfo, result.userDefinedFields, result.userDefineFieldDatas);
                relateProductsView.updateProducts(returnOrder, null, null, null);
                relatedObjects = result.objectRelations;

                returnOrderDetailView.updateEditView(ReturnOrderUtils.hasEditAuth(result.authDataList));
                bottomActionView.updateItems(ReturnOrderUtils.buildMoreMenuItems(result.authDataList));

                serverTime = result.serverTime;

                if (refreshComponents) {
                    refreshComponentInfos();
                }

                if (refreshObjs) {
                    updateObjs();
                }

                if (refreshProducts) {
                    refreshProducts();
                }

                if (refreshOtherInfos) {
                    updateOtherInfos();
                }
            }
        });
    }

    @Override
    public void updateObjs() {
        ObjRelationService.loadObjectRelationLists(ServiceObjectType.ReturnOrder.value, returnOrderId, ObjRelationUtils.toListParams(relatedObjects), new WebApiExecutionCallback<GetObjectRelationListsResult>() {

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                ToastUtils.show(errMsg);
            }

            public TypeReference<WebApiResponse<GetObjectRelationListsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetObjectRelationListsResult>>() {
                };
            }

            @Override
            public Class<GetObjectRelationListsResult> getTypeReferenceFHE() {
                return GetObjectRelationListsResult.class;
            }

            @Override
            public void completed(Date date, GetObjectRelationListsResult result) {
                updateRelations(date, result);
            }

            public void updateRelations(Date date, GetObjectRelationListsResult relationListResult) {
                CrmUtils.formatSaleRecordTimes(date, relationListResult);
                cardListView.updateObjsView(ServiceObjectType.ReturnOrder, returnOrderId, returnOrder, returnOrder == null ? "" : returnOrder.returnOrderCode, relatedObjects, authDataList, relationListResult);
            }
        });
    }

    @Override
    public void refreshProducts() {
        ReturnOrderService.getReturnOrderProductListV542(returnOrderId, 1, new WebApiExecutionCallbackWrapper<GetReturnOrderProductListV542Result>(GetReturnOrderProductListV542Result.class) {

            @Override
            public void handleResult(GetReturnOrderProductListV542Result result) {
                if (result != null) {
                    relateProductsView.updateProducts(returnOrder, result.returnOrderProducts, result.userDefinedFields, result.userDefineFieldDataLists);
                }
            }

            @Override
            public void showToast(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void updateOtherInfos() {
        if (returnOrderId != null) {
            CrmCommonService.getLogListForMobile(returnOrderId, ServiceObjectType.ReturnOrder, 2, 0, new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {
                @Override
                public void handleResult(GetLogListForMobileResult result) {
                    otherInfoView.updateOtherInfosView(result);
                }

                @Override
                public void showToast(String msg) {
                    ToastUtils.show(msg);
                }
            });

        }
    }

    @Override
    public void edit() {
        BizHelper.trackDetailActionWithApiName(ServiceObjectType.ReturnOrder, BizAction.Edit, getObjApiName(), getObjectId());
        WorkFlowInfo workFlowInfo = new WorkFlowInfo();
        workFlowInfo.type = 3;
        workFlowInfo.workFlowSteps = new ArrayList<>();
        if (workFlowDataList != null) {
            for (WorkFlowDataInfo workFlowDataInfo : workFlowDataList) {
                workFlowInfo.workFlowSteps.add(new WorkFlowStepInfo(workFlowDataInfo));
            }
        }
        returnOrderDetailView.toEditAct(returnOrder, (ArrayList) userDefinedFieldData, workFlowInfo);
    }

    @Override
    public void confirm() {
        doDealTradeAction(DealTradeAction.CONFIRM, (String) null);
    }

    @Override
    public void refuse(String remark) {
        doDealTradeAction(DealTradeAction.REFUSE, remark);
    }

    @Override
    public void revocation() {
        showConfirmDialog("确认撤回退货单吗？", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                doDealTradeAction(DealTradeAction.REVOCATION, (String) null);
            }
        });
    }

    @Override
    public void updateWorkFlows() {
        List<WorkFlowDataInfo> workFlowDataInfos = new ArrayList<>();

        if (workFlowDataList != null && !workFlowDataList.isEmpty()) {
            WorkFlowDataInfo createData = new WorkFlowDataInfo();
            createData.status = TradeFlowStepStatus.CONFIRM.key;
            createData.aEmpShortEntity = new AEmpShortEntity();
            createData.aEmpShortEntity.employeeID = returnOrder.creator.mEmployeeID;
            createData.aEmpShortEntity.profileImage = returnOrder.creator.mProfileImage;
            createData.aEmpShortEntity.name = returnOrder.creator.mName;
            workFlowDataInfos.add(createData);
            workFlowDataInfos.addAll(workFlowDataList);
        }

        returnOrderDetailView.updateWorkFlows(workFlowDataInfos, ReturnOrderUtils.hasConfirmAuth(authDataList), ReturnOrderUtils.hasChangeConfirmorAuth(authDataList));
    }

    private void showConfirmDialog(String msg, MaterialDialog.ButtonCallback callback) {
        DialogFragmentWrapper.showConfirmDialog(activity, msg, "取消", "确定", callback);
    }

    @Override
    public void delete() {
        super.delete();
        CrmCommonAction.deleteObject(activity, ServiceObjectType.ReturnOrder, returnOrderId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {
                returnOrderDetailView.showLoading();
            }

            @Override
            public void onSuccess() {
                returnOrderDetailView.dismissLoading();
                ToastUtils.show(activity.getString(R.string.delete_succ));
                returnOrderDetailView.pageFinish(CrmCommonOpsEnum.delete);
            }

            @Override
            public void onFail(String msg) {
                returnOrderDetailView.dismissLoading();
                ToastUtils.show(activity.getString(R.string.delete_fail) + msg);
            }

        });
    }

    @Override
    public void changeOwnerStep1() {
        super.changeOwnerStep1();
        CrmCommonAction.chooseOwner(activity, returnOrder.ownerID);
    }

    @Override
    public void changeOwnerStep2(final int ownerId, final int ownerDepartId, final List<Integer> crossIds, final int type) {
        super.changeOwnerStep2(ownerId, ownerDepartId, crossIds, type);
        CrmCommonAction.addObjectData(activity, ServiceObjectType.ReturnOrder, returnOrderId, ownerId, ownerDepartId, crossIds, type,
                new CrmCommonAction.CommonOpsListner() {
                    @Override
                    public void onStart() {
                        returnOrderDetailView.showLoading();
                    }

                    @Override
                    public void onSuccess() {
                        returnOrderDetailView.dismissLoading();
                        ToastUtils.show(activity.getString(R.string.change_owner_succ));
                        returnOrderDetailView.pageFinish(CrmCommonOpsEnum.changeOwner);
                    }

                    @Override
                    public void onFail(String msg) {
                        returnOrderDetailView.dismissLoading();
                        ToastUtils.show(activity.getString(R.string.change_owner_fail) + msg);
                    }
                });
    }

    private void doDealTradeAction(DealTradeAction action, String opinion) {
        returnOrderDetailView.showLoading();
        ReturnOrderService.setReturnOrderStatus(returnOrderId, action.key, serverTime, opinion, new WebApiExecutionCallbackWrapper<SetReturnOrderStatusResult>(SetReturnOrderStatusResult.class) {
            @Override
            public void showToast(String msg) {
                onDealFailed(action, msg);
            }

            @Override
            public void handleResult(SetReturnOrderStatusResult result) {
                PublisherEvent.post(new RemindListRefreshEvent());
                onDealSuccess(action, result);
            }
        });
    }

    private void onDealSuccess(DealTradeAction action, SetReturnOrderStatusResult result) {
        returnOrderDetailView.dismissLoading();
        ToastUtils.show(action.successStr);
        PublisherEvent.post(new ReturnOrderDealEvent(returnOrderId, action));
        getDetailInfo(true, false, false, true, false);
    }

    private void onDealFailed(DealTradeAction action, String msg) {
        returnOrderDetailView.dismissLoading();
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show(action.defaultErrorStr);
        } else {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void sendSalesRecord() {
        super.sendSalesRecord();
        this.currentTab = 2;
        loadTeamMembers(ServiceObjectType.ReturnOrder, returnOrderId, returnOrderDetailView);
    }

    // currentTab: 1 讨论, 2 销售记录
    @Override
    protected void onTeamMembersSelected(SelectTeamMemData mTeamData) {
        super.onTeamMembersSelected(mTeamData);
        if (currentTab == 1) {
            CrmDiscussData crmDiscussData = buildDiscussData();
            CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.ReturnOrder, activity, new CrmDiscussConfig(CrmDiscussType.BACKORDER, crmDiscussData.getCrmId()), crmDiscussData, mTeamData.getIds());
        } else if (currentTab == 2) {
            ArrayList<FeedExResForCrmWrapper> crmFeedsDatas = new ArrayList<>();
            FeedExResForCrmData crmFeedData = new FeedExResForCrmData();
            crmFeedData.mName = returnOrder.mShowReturnOrderCode;
            crmFeedData.mContent = "这是一条crm退单";
            crmFeedData.mTeamData = mTeamData;
            crmFeedsDatas.add(new FeedExResForCrmWrapper(returnOrderId, crmFeedData, CoreObjType.ReturnOrder));
            CrmCommonAction.addCustomerFeedFromObject(crmFeedsDatas, returnOrder);
            Shell.sendSalesRecordGeneral(activity, crmFeedsDatas);
        }
    }

    @Override
    public void discuss() {
        super.discuss();
        this.currentTab = 1;
        loadTeamMembers(ServiceObjectType.ReturnOrder, returnOrderId, returnOrderDetailView);
    }

    public CrmDiscussData buildDiscussData() {
        CrmDiscussData discussData = new CrmDiscussData(returnOrderId, returnOrder.mShowCustomerName);
        String returnCode = returnOrder.mShowReturnOrderCode;
        String returnTime = FieldAuthUtils.isHasShowRight(returnOrder.returnTime) ? DateTimeUtils.formatTime5(activity, returnOrder.returnTime) : "*****";
        discussData.setBackOrderData(returnCode, returnOrder.shouldReturnMoney, returnTime);
        CrmDiscussHelper.fillCustomerInfo(returnOrder, discussData);
        return discussData;
    }

    @Override
    public void remindStep1() {
        super.remindStep1();
        CrmRemindHelper.openRemindList(activity);
    }

    @Override
    public void remindStep2(Intent data) {
        super.remindStep2(data);
        CrmRemindHelper.saveRemind(activity, data, returnOrderId, ServiceObjectType.ReturnOrder);
    }

    @Override
    public void abolish() {
        super.abolish();
        CrmCommonAction.invalidateObject(activity, ServiceObjectType.ReturnOrder, returnOrderId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {
                returnOrderDetailView.showLoading();
            }

            @Override
            public void onSuccess() {
                returnOrderDetailView.dismissLoading();
                ToastUtils.show(activity.getString(R.string.disable_succ));
                returnOrderDetailView.pageFinish(CrmCommonOpsEnum.abolish);
            }

            @Override
            public void onFail(String msg) {
                returnOrderDetailView.dismissLoading();
                ToastUtils.show(msg);
            }

        });
    }

    @Override
    public void recover() {
        super.recover();
        CrmCommonAction.restoreObject(returnOrderDetailView, ServiceObjectType.ReturnOrder, returnOrderId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                getDetailInfo(false, false, false, true, false);
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void schedule() {
        super.schedule();
        ArrayList<FeedExResForCrmWrapper> crmFeedsDatas = new ArrayList<>();
        FeedExResForCrmData crmFeedData = new FeedExResForCrmData();
        crmFeedData.mName = returnOrder.returnOrderCode;
        crmFeedData.mContent = "这是一条crm退单";
        crmFeedsDatas.add(new FeedExResForCrmWrapper(returnOrderId, crmFeedData, CoreObjType.ReturnOrder));
        Shell.sendScheduleGeneral(activity, crmFeedsDatas);
    }

    @Override
    public void telephone() {
        super.telephone();
        returnOrderDetailView.showCallDialog(ServiceObjectType.ReturnOrder, CustomFieldUtils.getPhoneValues(ServiceObjectType.ReturnOrder, userDefinedFieldData));
    }

    @Override
    public void email() {
        super.email();
        returnOrderDetailView.showEmailDialog(ServiceObjectType.ReturnOrder, CustomFieldUtils.getEmailValues(ServiceObjectType.ReturnOrder, userDefinedFieldData));
    }

    @Override
    public void onDiscussChooseResult(Intent data) {
        super.onDiscussChooseResult(data);
        SessionListRec mSelectSession = (SessionListRec) data.getSerializableExtra("sessioninfo");
        CrmDiscussData crmDiscussData = buildDiscussData();
        boolean isSuccessed = CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.ReturnOrder, activity, mSelectSession, crmDiscussData);
        if (!isSuccessed) {
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public int getDiscussRequestCode() {
        return CrmDiscussMsgHelper.CrmDiscussT.ReturnOrder.getRequestCode();
    }

    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        ComponentsRelatedParams params = new ComponentsRelatedParams();
        params.coreObjType = CoreObjType.ReturnOrder;
        params.apiName = returnOrderId;
        params.relatedListName = returnOrder == null ? null : returnOrder.mShowReturnOrderCode;
        params.sortIndex = returnOrder == null ? 0 : returnOrder.ownerID;
        return params;
    }

    @Override
    public BaseDetailContract.View getDetailView() {
        return returnOrderDetailView;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.ReturnOrder;
    }

    @Override
    public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean relation) {
        return returnOrder == null ? new CrmObjectSelectConfig.Builder() : ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.ReturnOrder, returnOrder.customerID, returnOrder.customerName);
    }

    @Override
    protected boolean isApproveFlowEnabled() {
        return true;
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
