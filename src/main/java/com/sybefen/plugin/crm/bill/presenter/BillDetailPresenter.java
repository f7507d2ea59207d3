/*
 * Runs the bill detail screen. refreshDetail fetches the bill through TradeBillService, stores it
 * together with the fields, rights, related objects and server time, and then updates the
 * related-object list and the other-info log as the flags ask. The bottom-bar actions (delete,
 * abolish, recover, change owner, discuss, sales record, schedule, remind) each run the base
 * presenter's version first and then call the matching common action, reporting back through the
 * view. Several actions read tradeBill or serverTime and so assume a load has already finished.
 */
package com.sybefen.plugin.crm.bill.presenter;

import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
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
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetLogListForMobileResult;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.bill.api.TradeBillService;
import com.sybefen.plugin.crm.bill.authority.BillAuthUtils;
import com.sybefen.plugin.crm.bill.beans.BillState;
import com.sybefen.plugin.crm.bill.beans.GetTradeBillByIDResult;
import com.sybefen.plugin.crm.bill.beans.SetTradeBillStatusResult;
import com.sybefen.plugin.crm.bill.contract.BillDetailContract;
import com.sybefen.plugin.crm.bill.event.BillConfirmEvent;
import com.sybefen.plugin.crm.bill.event.BillRefuseEvent;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.commondetail.contract.OtherInfoContract;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseCommonMenuPresenter;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.refund.utils.GetWorkFlowDataInfoUtil;
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Presenter of the bill detail screen: loads the bill with its fields and rights, feeds the detail,
 * related-object and other-info parts, and runs the bottom-bar actions and the finance
 * confirmation (confirm 3, refuse 4).
 */
public class BillDetailPresenter extends BaseCommonMenuPresenter implements BillDetailContract.Presenter,
        OtherInfoContract.Presenter, RelationObjContract.Presenter {

    /**
     * Status codes that setBillStatus sends to the server; the value also picks which event is
     * posted on success.
     */
    private static final int STATUS_CONFIRM = 3;
    private static final int STATUS_REFUSE = 4;

    private final BillDetailContract.View view;
    private final String billId;
    /**
     * Null until the first successful load, and replaced on every reload.
     */
    private TradeBillInfo tradeBill;
    /**
     * The server time of the last load; setTradeBillStatus sends it back.
     */
    private long serverTime;

    public BillDetailPresenter(BaseActivity context, String billId, BillDetailContract.View view,
                               RelationObjContract.CardListView cardListView, OtherInfoContract.View otherInfoView) {
        // The inherited activity, cardListView and otherInfoView fields are set here; the load
        // callbacks and actions use them later.
        super(billId);
        this.activity = context;
        this.billId = billId;
        this.view = view;
        this.cardListView = cardListView;
        this.otherInfoView = otherInfoView;
        // Links the other-info view back to this presenter, so it can call updateOtherInfos.
        otherInfoView.setPresenter(this);
    }

    @Override
    public void start() {
        refreshAllDetailData();
    }

    @Override
    public void pullToRefreshDetail() {
        // A pull reloads every part; showLoading false only changes how a failure is shown.
        refreshDetail(true, true, true, false);
    }

    @Override
    public void refreshAllDetailData() {
        refreshDetail(true, true, true, true);
    }

    /**
     * Reloads the bill; the flags choose which of the component, related-object and other-info
     * parts follow, and whether a loading dialog shows.
     */
    @Override
    public void refreshDetail(final boolean refreshGroups, final boolean refreshObjs, final boolean refreshOthers, final boolean showLoading) {
        // Without a network no request is sent, and the pull-to-refresh spinner is stopped so it
        // does not hang.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.onPullToRefreshComplete();
            return;
        }
        // The view must be a BaseDetailAct for this cast. The dialog depends on the activity's
        // mPullToRefresh flag, not on showLoading, which only reaches showErrorInfo on failure.
        if (!((BaseDetailAct) view).mPullToRefresh) {
            view.showLoading();
        }
        TradeBillService.getTradeBillByID(billId, new WebApiExecutionCallbackWrapper<GetTradeBillByIDResult>(GetTradeBillByIDResult.class) {
            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String error) {
                view.onPullToRefreshComplete();
                view.dismissLoading();
                // On failure every stored field keeps its previous value.
                view.showErrorInfo(showLoading, error);
            }

            @Override
            public void handleResult(GetTradeBillByIDResult result) {
                view.onPullToRefreshComplete();
                view.dismissLoadingDelay();
                // A null result leaves every field unchanged and shows only a toast.
                if (result == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                    return;
                }
                tradeBill = result.tradeBill;
                userDefinedFields = result.userDefinedFields;
                userDefinedFieldData = result.userDefineFieldDatas;
                authDataList = result.mAuthList;
                // These inherited fields feed the menu, edit, phone and email actions; serverTime
                // is sent back by setBillStatus.
                serverTime = result.serverTime;

                // Whether the edit control is shown depends on the rights list from this load.
                view.updateEditView(BillAuthUtils.hasEditAuth(authDataList));
                // The finance approval steps show while the bill waits for confirmation.
                List<WorkFlowDataInfo> flow = null;
                if (tradeBill != null && tradeBill.status == BillState.WAIT_CONFIRM.key) {
                    flow = GetWorkFlowDataInfoUtil.getBillWorkFlowDataInfos(tradeBill);
                }
                // The bill itself is redrawn on every load whatever the flags say; the flags only
                // pick which of the later parts follow.
                view.updateUI(tradeBill, userDefinedFields, userDefinedFieldData, flow, authDataList);

                // This is stored even when refreshObjs is false, so a later updateObjs call still
                // has the list to load from.
                relatedObjects = result.objectRelations;
                // For example, recover passes (false, false, true, false), so after the bill
                // reloads only the other-info log is fetched again.
                if (refreshGroups) {
                    refreshComponentInfos();
                }
                if (refreshObjs) {
                    loadRelatedObjs();
                }
                if (refreshOthers) {
                    updateOtherInfos();
                }
            }
        });
    }

    @Override
    public void updateObjs() {
        loadRelatedObjs();
    }

    private void loadRelatedObjs() {
        // Returns without a request until a load has supplied relatedObjects.
        if (relatedObjects == null) {
            return;
        }
        ObjRelationService.loadObjectRelationLists(ServiceObjectType.Bill.value, billId, ObjRelationUtils.toListParams(relatedObjects),
                new WebApiExecutionCallback<GetObjectRelationListsResult>() {
                    @Override
                    public void completed(Date date, GetObjectRelationListsResult result) {
                        // Sale record times are formatted against the response date before the
                        // cards are built.
                        CrmUtils.formatSaleRecordTimes(date, result);
                        // A bill that is not loaded yet shows an empty code instead of failing.
                        cardListView.updateObjsView(ServiceObjectType.Bill, billId, tradeBill,
                                tradeBill == null ? "" : tradeBill.mShowTradeBillCode,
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
                        // On failure only a toast appears, and the cards keep what they showed
                        // before.
                        ToastUtils.show(s);
                    }
                });
    }

    @Override
    public void updateOtherInfos() {
        // The result goes straight to the other-info view; a failure shows a toast and leaves the
        // view as it was.
        CrmCommonService.getLogListForMobile(billId, ServiceObjectType.Bill, 2, 0,
                new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {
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
    public void edit() {
        // The edit action is tracked before the editor opens.
        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Bill, BizAction.Edit, getObjApiName(), getObjectId());
        // userDefinedFieldData must hold an ArrayList at runtime for this cast to succeed.
        view.toEditAct(tradeBill, (ArrayList) userDefinedFieldData);
    }

    @Override
    public void onEdit() {
        edit();
    }

    /**
     * A new bill from the detail screen.
     */
    @Override
    public void onAdd() {
        activity.startActivity(com.sybefen.plugin.crm.bill.AddOrEditBillActivity.getAddIntent(activity));
    }

    @Override
    public String getBillId() {
        return billId;
    }

    /**
     * The bill detail's approval buttons pass the reason (empty for a confirmation).
     */
    @Override
    public void confirmBill(String reason) {
        // Status 3; on success a BillConfirmEvent is posted.
        setBillStatus(STATUS_CONFIRM, reason);
    }

    @Override
    public void refuseBill(String reason) {
        // Status 4; on success a BillRefuseEvent is posted, for example refuseBill("x") sends 4
        // with reason "x".
        setBillStatus(STATUS_REFUSE, reason);
    }

    private void setBillStatus(final int status, String reason) {
        view.showLoading();
        // The serverTime from the last load goes with the request, so the status change refers to
        // the bill as last loaded.
        TradeBillService.setTradeBillStatus(billId, status, serverTime, reason,
                new WebApiExecutionCallbackWrapper<SetTradeBillStatusResult>(SetTradeBillStatusResult.class) {
                    @Override
                    public void showToast(String error) {
                        // Failures arrive here, so the dialog is closed and the screen stays open.
                        view.dismissLoading();
                        ToastUtils.show(error);
                    }

                    @Override
                    public void handleResult(SetTradeBillStatusResult result) {
                        view.dismissLoading();
                        PublisherEvent.post(status == STATUS_CONFIRM ? new BillConfirmEvent() : new BillRefuseEvent());
                        // After a successful status change the event is posted first and then the
                        // screen closes; it is not reloaded.
                        view.close();
                    }
                });
    }

    @Override
    public void delete() {
        super.delete();
        // The base version runs first; the listener then shows progress, and on success it closes
        // the page with the delete result.
        CrmCommonAction.deleteObject(activity, ServiceObjectType.Bill, billId, new CrmCommonAction.CommonOpsListner() {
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
                // The server's reason is appended to the failure message.
                ToastUtils.show(activity.getString(R.string.delete_fail) + reason);
            }
        });
    }

    @Override
    public void abolish() {
        super.abolish();
        // Same flow as delete, but invalidating the bill and closing the page with the abolish
        // result.
        CrmCommonAction.invalidateObject(activity, ServiceObjectType.Bill, billId, new CrmCommonAction.CommonOpsListner() {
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
        // This is the only common action that receives the view rather than the activity, and it
        // shows no loading dialog.
        CrmCommonAction.restoreObject(view, ServiceObjectType.Bill, billId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                // Reloads the bill and its other-info log but not the related objects or
                // components, and leaves the screen open.
                refreshDetail(false, false, true, false);
            }

            @Override
            public void onFail(String reason) {
                ToastUtils.show(reason);
            }
        });
    }

    @Override
    public void changeOwnerStep1() {
        super.changeOwnerStep1();
        // Opens the owner chooser with the current owner; tradeBill must already be loaded here.
        CrmCommonAction.chooseOwner(activity, tradeBill.belongerID);
    }

    @Override
    public void changeOwnerStep2(int changeOwnerId, int changeOwnerType, List<Integer> oldIds, int reason) {
        super.changeOwnerStep2(changeOwnerId, changeOwnerType, oldIds, reason);
        // Sends the owner picked in step 1; on success the page closes with the changeOwner
        // result.
        CrmCommonAction.addObjectData(activity, ServiceObjectType.Bill, billId, changeOwnerId, changeOwnerType, oldIds, reason, new CrmCommonAction.CommonOpsListner() {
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
        // The phone numbers come from the custom field data stored by the last load.
        view.showCallDialog(ServiceObjectType.Bill, CustomFieldUtils.getPhoneValues(ServiceObjectType.Bill, userDefinedFieldData));
    }

    @Override
    public void email() {
        super.email();
        view.showEmailDialog(ServiceObjectType.Bill, CustomFieldUtils.getEmailValues(ServiceObjectType.Bill, userDefinedFieldData));
    }

    @Override
    public void discuss() {
        super.discuss();
        // 1: the chosen team members start a discussion (see onTeamMembersSelected).
        currentTab = 1;
        // loadTeamMembers leads to onTeamMembersSelected, which reads currentTab to decide what to
        // do with the selection.
        loadTeamMembers(ServiceObjectType.Bill, billId, view);
    }

    @Override
    public void onDiscussChooseResult(Intent data) {
        super.onDiscussChooseResult(data);
        // data must be non-null and carry the chosen session under "sessioninfo".
        SessionListRec rec = (SessionListRec) data.getSerializableExtra("sessioninfo");
        // The bill's discussion card is sent to the chosen session, and a false result shows a
        // failure toast.
        if (!CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Billing, activity, rec, buildDiscussData())) {
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public int getDiscussRequestCode() {
        return CrmDiscussMsgHelper.CrmDiscussT.Billing.getRequestCode();
    }

    private CrmDiscussData buildDiscussData() {
        // Builds the discussion card from tradeBill's ID, customer name, code, amount and type, so
        // tradeBill must be loaded.
        CrmDiscussData discussData = new CrmDiscussData(tradeBill.tradeBillID, tradeBill.mShowCustomerName);
        discussData.setBillingData(tradeBill.mShowTradeBillCode, tradeBill.mShowBillMoney, tradeBill.billType);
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
        // The remind result is saved against this bill.
        CrmRemindHelper.saveRemind(activity, data, billId, ServiceObjectType.Bill);
    }

    @Override
    public void sendSalesRecord() {
        super.sendSalesRecord();
        // 2: the chosen team members get a sales record (see onTeamMembersSelected).
        currentTab = 2;
        loadTeamMembers(ServiceObjectType.Bill, billId, view);
    }

    @Override
    protected boolean isApproveFlowEnabled() {
        // Always true, so the base presenter treats bills as having an approval flow.
        return true;
    }

    @Override
    protected void onTeamMembersSelected(SelectTeamMemData teamData) {
        super.onTeamMembersSelected(teamData);
        // Tab 1 starts a discussion with the chosen members, tab 2 sends them a sales record, and
        // any other value does nothing.
        if (currentTab == 1) {
            CrmDiscussData discussData = buildDiscussData();
            CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.Billing, activity,
                    new CrmDiscussConfig(CrmDiscussType.INVOICE, discussData.getCrmId()), discussData, teamData.getIds());
        } else if (currentTab == 2) {
            ArrayList<FeedExResForCrmWrapper> objects = new ArrayList<>();
            FeedExResForCrmData feedData = new FeedExResForCrmData();
            feedData.mName = tradeBill.mShowTradeBillCode;
            feedData.mContent = "这是一条crm开票申请";
            feedData.mTeamData = teamData;
            objects.add(new FeedExResForCrmWrapper(tradeBill.tradeBillID, feedData, CoreObjType.Bill));
            // The bill's customer is added to the feed objects before the sales record editor
            // opens.
            CrmCommonAction.addCustomerFeedFromObject(objects, tradeBill);
            Shell.sendSalesRecordGeneral(activity, objects);
        }
    }

    @Override
    public void schedule() {
        super.schedule();
        // Builds the same feed object as a sales record but without team data, and opens the
        // schedule editor with it.
        ArrayList<FeedExResForCrmWrapper> objects = new ArrayList<>();
        FeedExResForCrmData feedData = new FeedExResForCrmData();
        feedData.mName = tradeBill.mShowTradeBillCode;
        feedData.mContent = "这是一条crm开票申请";
        objects.add(new FeedExResForCrmWrapper(tradeBill.tradeBillID, feedData, CoreObjType.Bill));
        Shell.sendScheduleGeneral(activity, objects);
    }

    @Override
    public BaseDetailContract.View getDetailView() {
        return view;
    }

    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        ComponentsRelatedParams params = new ComponentsRelatedParams();
        params.coreObjType = CoreObjType.Bill;
        params.apiName = billId;
        // Falls back to null and 0 before the bill has loaded.
        params.relatedListName = tradeBill == null ? null : tradeBill.mShowTradeBillCode;
        params.sortIndex = tradeBill == null ? 0 : tradeBill.belongerID;
        return params;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Bill;
    }

    /**
     * Objects created from the bill start with its customer.
     */
    @Override
    public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean objRelation) {
        // Before the bill has loaded, the builder comes back empty with no preset customer.
        return tradeBill == null ? new CrmObjectSelectConfig.Builder()
                : ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.Bill, tradeBill.customerID, tradeBill.mShowCustomerName);
    }

    @Override
    public void lock() {
        super.lock();
        // The base version runs first, then the common lock action runs on the activity; unLock
        // below mirrors it.
        CrmCommonAction.lockMetaData(activity);
    }

    @Override
    public void unLock() {
        super.unLock();
        CrmCommonAction.unlockMetaData(activity);
    }
}
