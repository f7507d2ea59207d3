/*
 * Drives the payment detail screen: it loads one payment by its id, pushes the result into the
 * detail, related-object card and log views, and runs the actions offered from the detail menu.
 * Each full load goes through refreshDetail, whose success path stores the payment, its authority
 * list, its custom field definitions and values, its related-object list and the server time on
 * this presenter. Later actions such as edit, copy, confirm, discuss or owner change read that
 * stored state, so most of them expect at least one successful load first. Actions that finish on
 * the server either reload the detail or close the page through the view.
 */
package com.sybefen.plugin.crm.payment.presenters;

import android.content.Intent;
import android.text.TextUtils;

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
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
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
import com.sybefen.plugin.crm.commondetail.contract.IUDFDataCopyAction;
import com.sybefen.plugin.crm.commondetail.contract.OtherInfoContract;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseCommonMenuPresenter;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.payment.AddOrEditPaymentAct;
import com.sybefen.plugin.crm.payment.PaymentUtils;
import com.sybefen.plugin.crm.payment.api.TradePaymentService;
import com.sybefen.plugin.crm.payment.beans.GetTradePaymentByIDResult;
import com.sybefen.plugin.crm.payment.beans.PaymentCopyVo;
import com.sybefen.plugin.crm.payment.beans.PaymentDealAction;
import com.sybefen.plugin.crm.payment.beans.PaymentStat;
import com.sybefen.plugin.crm.payment.beans.SetTradePaymentStatusResult;
import com.sybefen.plugin.crm.payment.contracts.PaymentDetailContract;
import com.sybefen.plugin.crm.payment.events.PaymentDealEvent;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PaymentDetailPresenter extends BaseCommonMenuPresenter implements OtherInfoContract.Presenter, PaymentDetailContract.Presenter, RelationObjContract.Presenter {
    /**
     * Main detail view; it is also cast to BaseDetailAct in refreshDetail, so the view passed in
     * must be that activity type.
     */
    private PaymentDetailContract.View paymentView;
    private String paymentId;
    /**
     * Payment from the last successful detail load; null until then, which several menu actions
     * and card updates must cope with.
     */
    private TradePaymentInfo paymentInfo;
    private BottomActionView bottomActionView;
    /**
     * Server time returned by the last detail load, sent back with confirm or refuse requests;
     * stays 0 until a load succeeds.
     */
    private long serverTime;

    /**
     * activity, cardListView and otherInfoView are not declared in this class, so these
     * assignments fill members of the base presenter.
     */
    public PaymentDetailPresenter(BaseActivity activity, PaymentDetailContract.View view, RelationObjContract.CardListView cardListView, BottomActionView bottomActionView, OtherInfoContract.View otherInfoView, String paymentId) {
        super(paymentId);
        this.activity = activity;
        this.paymentView = view;
        this.bottomActionView = bottomActionView;
        this.cardListView = cardListView;
        this.otherInfoView = otherInfoView;
        this.paymentId = paymentId;
        // Both views get this presenter here, so a view can call back into it as soon as
        // construction ends.
        this.paymentView.setPresenter(this);
        this.otherInfoView.setPresenter(this);
    }

    @Override
    public void start() {
        this.refreshAllDetailData();
    }

    @Override
    public void pullToRefreshDetail() {
        // Same as a full refresh except that a failure does not ask the view to show its error
        // info.
        this.refreshDetail(true, true, true, false);
    }

    @Override
    public void refreshAllDetailData() {
        this.refreshDetail(true, true, true, true);
    }

    @Override
    public void refreshDetail(final boolean refreshComponents, final boolean refreshObjs, final boolean refreshOtherInfos, final boolean showError) {
        // Offline, no request is sent; the pull-to-refresh indicator is still ended so it does not
        // spin forever.
        if(CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            this.paymentView.onPullToRefreshComplete();
        } else {
            // During a pull-to-refresh the list shows its own indicator, so the full loading view
            // is only shown for other refreshes.
            if(!((BaseDetailAct)this.paymentView).mPullToRefresh) {
                this.paymentView.showLoading();
            }

            // Timing session keyed to the payment detail, ended on success or marked with the
            // status code and failure description on error.
            final UeEventSession tick = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getDetailKey(ServiceObjectType.Payment)});
            tick.startTick();
            TradePaymentService.getTradePaymentById(this.paymentId, new WebApiExecutionCallbackWrapper<GetTradePaymentByIDResult>(GetTradePaymentByIDResult.class) {
                @Override
                public void failed(WebApiFailureType webApiFailureType, int statusCode, String reasonStr) {
                    tick.errorTick(ErrorType.newInstance(statusCode, webApiFailureType.getDetailFailDesc()));
                    PaymentDetailPresenter.this.paymentView.onPullToRefreshComplete();
                    PaymentDetailPresenter.this.paymentView.dismissLoading();
                    PaymentDetailPresenter.this.paymentView.showErrorInfo(showError, reasonStr);
                }

                @Override
                public void handleResult(GetTradePaymentByIDResult result) {
                    tick.endTick();
                    // Loading is ended before the null check, so an empty result only leaves the
                    // no-data toast and the earlier screen content.
                    PaymentDetailPresenter.this.paymentView.onPullToRefreshComplete();
                    PaymentDetailPresenter.this.paymentView.dismissLoadingDelay();
                    if(result != null && result.tradePayment != null) {
                        // All shared state is stored before the follow-up loads below, because
                        // updateObjs and the card view read paymentInfo, relatedObjects and
                        // authDataList from these fields.
                        PaymentDetailPresenter.this.paymentInfo = result.tradePayment;
                        PaymentDetailPresenter.this.authDataList = result.mAuthList;
                        PaymentDetailPresenter.this.userDefinedFieldData = (ArrayList)result.userDefineFieldDatas;
                        PaymentDetailPresenter.this.userDefinedFields = (ArrayList)result.userDefinedFields;
                        // work flow data is only shown for payments still waiting for confirmation outside a fixed flow
                        List paymentWorkFlowDataInfos = !PaymentDetailPresenter.this.paymentInfo.isFixedFlow && PaymentDetailPresenter.this.paymentInfo.status == PaymentStat.WAIT_CONFIRM.key?GetWorkFlowDataInfoUtil.getPaymentWorkFlowDataInfos(PaymentDetailPresenter.this.paymentInfo):null;
                        // The last argument, taken from the authority list, tells the view whether
                        // the user may confirm this payment.
                        PaymentDetailPresenter.this.paymentView.updateDetailView(result.tradePayment, PaymentDetailPresenter.this.userDefinedFields, PaymentDetailPresenter.this.userDefinedFieldData, paymentWorkFlowDataInfos, PaymentUtils.hasConfirmAuth(result.mAuthList));
                        PaymentDetailPresenter.this.relatedObjects = result.objectRelations;
                        PaymentDetailPresenter.this.paymentView.updateEditView(PaymentUtils.hasEditAuth(result.mAuthList));
                        // The bottom menu is rebuilt on every load, so it follows the authority
                        // list of the latest response.
                        PaymentDetailPresenter.this.bottomActionView.updateItems(PaymentUtils.buildMoreOpsMenuItems(result.mAuthList));
                        PaymentDetailPresenter.this.serverTime = result.serverTime;
                        // recover passes false here, so after a restore the components are not
                        // reloaded while cards and logs are.
                        if(refreshComponents) {
                            PaymentDetailPresenter.this.refreshComponentInfos();
                        }

                        if(refreshObjs) {
                            PaymentDetailPresenter.this.updateObjs();
                        }

                        if(refreshOtherInfos) {
                            PaymentDetailPresenter.this.updateOtherInfos();
                        }
                    } else {
                        CharSequence text = App.getInstance().getString(R.string.no_data);
                        ToastUtils.show((String)text);
                    }

                }
            });
        }
    }

    @Override
    public void updateObjs() {
        // relatedObjects is only set by a successful detail load, so before that this does
        // nothing.
        if(this.relatedObjects != null) {
            ObjRelationService.loadObjectRelationLists(Integer.valueOf(ServiceObjectType.Payment.value), this.paymentId, ObjRelationUtils.toListParams(this.relatedObjects), new WebApiExecutionCallback<GetObjectRelationListsResult>() {
                @Override
                public void completed(Date expireTime, GetObjectRelationListsResult result) {
                    CrmUtils.formatSaleRecordTimes(expireTime, result);
                    // Passes an empty code rather than null when no payment has loaded; the raw
                    // server result is handed over after its sale record times are formatted
                    // against the expiry time.
                    PaymentDetailPresenter.this.cardListView.updateObjsView(ServiceObjectType.Payment, PaymentDetailPresenter.this.paymentId, PaymentDetailPresenter.this.paymentInfo, PaymentDetailPresenter.this.paymentInfo == null?"":PaymentDetailPresenter.this.paymentInfo.tradePaymentCode, PaymentDetailPresenter.this.relatedObjects, PaymentDetailPresenter.this.authDataList, result);
                }

                @Override
                public void failed(WebApiFailureType failureType, int statusCode, String reason) {
                    // A failed related-object load only shows the reason; the existing cards stay
                    // as they were.
                    CharSequence text = reason;
                    ToastUtils.show((String)text);
                }

                public TypeReference<WebApiResponse<GetObjectRelationListsResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetObjectRelationListsResult>>() {
                    };
                }

                @Override
                public Class<GetObjectRelationListsResult> getTypeReferenceFHE() {
                    return GetObjectRelationListsResult.class;
                }
            });
        }

    }

    @Override
    public void updateOtherInfos() {
        // Loads the change log of this payment; the numeric arguments are sent as they stand and
        // the result goes straight to the other-info view.
        if(this.paymentId != null) {
            CrmCommonService.getLogListForMobile(this.paymentId, ServiceObjectType.Payment, 2, 0L, new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {
                @Override
                public void showToast(String e) {
                    ToastUtils.show(e);
                }

                @Override
                public void handleResult(GetLogListForMobileResult result) {
                    PaymentDetailPresenter.this.otherInfoView.updateOtherInfosView(result);
                }
            });
        }

    }

    @Override
    public void edit() {
        // Tracks the edit action before opening the edit screen with the stored payment and its
        // custom field values.
        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Payment, BizAction.Edit, this.getObjApiName(), this.getObjectId());
        this.paymentView.toEditAct(this.paymentInfo, (ArrayList)this.userDefinedFieldData);
    }

    @Override
    public void confirm() {
        // Confirm sends no reason; only refuse carries one.
        this.sendDealAction(PaymentDealAction.CONFIRM, (String)null);
    }

    @Override
    public void refuse(String refuseReason) {
        this.sendDealAction(PaymentDealAction.REFUSE, refuseReason);
    }

    @Override
    public void copy() {
        // Empty copy target handed to the shared copy flow together with the edit activity that
        // receives it.
        final PaymentCopyVo paymentCopyVo = new PaymentCopyVo();
        // fields that are not carried over into the copy
        List excludedFieldNames = Arrays.asList(new String[]{"CustomerTradeID", "TradePaymentCode", "Remark", "RemindTime"});
        CrmCommonAction.copyCustomFields(this.activity, ServiceObjectType.Payment, (ArrayList)this.userDefinedFieldData, new IUDFDataCopyAction() {
            @Override
            public ArrayList<UserDefineFieldDataInfo> filterRedundantInfos(ArrayList<UserDefineFieldDataInfo> realDos) {
                int i = 0;

                while(i < realDos.size()) {
                    UserDefineFieldDataInfo udi = realDos.get(i);
                    String fieldName = udi.mFieldname;
                    if(TextUtils.isEmpty(fieldName)) {
                        ++i;
                    } else if(excludedFieldNames.contains(fieldName)) {
                        realDos.remove(udi);
                    } else {
                        ++i;
                    }
                }

                return realDos;
            }

            @Override
            public ArrayList<UserDefineFieldDataInfo> dealSpecialInfos(ArrayList<UserDefineFieldDataInfo> indexInfo) {
                for(int i = 0; i < indexInfo.size(); ++i) {
                    UserDefineFieldDataInfo udi = indexInfo.get(i);
                    if(udi.mFieldname.equals("PaymentTime")) {
                        if(udi.mFieldvalue == null) {
                            udi.mFieldvalue = new UserDefineFieldValueInfo();
                        }

                        // Stored as the current epoch milliseconds in string form, e.g.
                        // "1700000000000".
                        udi.mFieldvalue.mValue = String.valueOf(System.currentTimeMillis());
                    } else if(udi.mFieldname.equals("BelongerID")) {
                        if(udi.mFieldvalue == null) {
                            udi.mFieldvalue = new UserDefineFieldValueInfo();
                        }

                        // The name list is cleared or created so it ends up holding only the
                        // current user's name, or an empty name when no current user is available.
                        if(udi.mFieldvalue.mNames == null) {
                            udi.mFieldvalue.mNames = new ArrayList();
                        } else {
                            udi.mFieldvalue.mNames.clear();
                        }

                        udi.mFieldvalue.mValue = Shell.getEmployeeId();
                        udi.mFieldvalue.mNames.add(Shell.getCurrentUser() == null?"":Shell.getCurrentUser().getName());
                    }
                }

                return indexInfo;
            }

            @Override
            public ArrayList<UserDefineFieldDataInfo> addExtraInfos(ArrayList<UserDefineFieldDataInfo> indexInfo) {
                return indexInfo;
            }
        }, paymentCopyVo, AddOrEditPaymentAct.class);
    }

    /**
     * Shows loading, then asks the server to set the payment's status for this action, passing the
     * stored server time and the optional refuse reason.
     */
    private void sendDealAction(final PaymentDealAction action, String refuseReason) {
        this.paymentView.showLoading();
        TradePaymentService.setTradePaymentStatus(this.paymentId, action.key, this.serverTime, refuseReason, new WebApiExecutionCallbackWrapper<SetTradePaymentStatusResult>(SetTradePaymentStatusResult.class) {
            @Override
            public void showToast(String e) {
                PaymentDetailPresenter.this.onDealFailed(action, e);
            }

            @Override
            public void handleResult(SetTradePaymentStatusResult result) {
                PaymentDetailPresenter.this.onDealSucceeded(action, result);
            }
        });
    }

    /**
     * On success the page closes after posting a PaymentDealEvent with the id and action, so other
     * listeners can react to the new status.
     */
    private void onDealSucceeded(PaymentDealAction action, SetTradePaymentStatusResult result) {
        this.paymentView.dismissLoading();
        ToastUtils.show(action.successStr);
        PublisherEvent.post(new PaymentDealEvent(this.paymentId, action));
        this.paymentView.close();
    }

    private void onDealFailed(PaymentDealAction action, String msg) {
        this.paymentView.dismissLoading();
        // An empty server message falls back to the action's own default error text.
        if(TextUtils.isEmpty(msg)) {
            ToastUtils.show(action.defaultErrorStr);
        } else {
            ToastUtils.show(msg);
        }

    }

    @Override
    public void delete() {
        // The base class call runs first, then the shared delete flow; its onStart shows loading
        // and both outcomes dismiss it.
        super.delete();
        CrmCommonAction.deleteObject(this.activity, ServiceObjectType.Payment, this.paymentId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                PaymentDetailPresenter.this.paymentView.dismissLoading();
                ToastUtils.show(PaymentDetailPresenter.this.activity.getString(R.string.delete_succ));
                // The page is finished with the delete operation so the caller can tell what ended
                // it.
                PaymentDetailPresenter.this.paymentView.pageFinish(CrmCommonOpsEnum.delete);
            }

            @Override
            public void onFail(String errMsg) {
                PaymentDetailPresenter.this.paymentView.dismissLoading();
                ToastUtils.show(PaymentDetailPresenter.this.activity.getString(R.string.delete_fail) + errMsg);
            }

            @Override
            public void onStart() {
                PaymentDetailPresenter.this.paymentView.showLoading();
            }
        });
    }

    @Override
    public void changeOwnerStep1() {
        // Reads belongerID from the stored payment, so this needs a successful detail load first.
        super.changeOwnerStep1();
        CrmCommonAction.chooseOwner(this.activity, this.paymentInfo.belongerID);
    }

    /**
     * Second step of the owner change, run with the owner and related choices returned by the
     * chooser; on success the page finishes with the change-owner operation.
     */
    @Override
    public void changeOwnerStep2(int belongerId, int state, List<Integer> chiefIDList, int isNoticeAll) {
        super.changeOwnerStep2(belongerId, state, chiefIDList, isNoticeAll);
        CrmCommonAction.addObjectData(this.activity, ServiceObjectType.Payment, this.paymentId, belongerId, state, chiefIDList, isNoticeAll, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                PaymentDetailPresenter.this.paymentView.dismissLoading();
                ToastUtils.show(PaymentDetailPresenter.this.activity.getString(R.string.change_owner_succ));
                PaymentDetailPresenter.this.paymentView.pageFinish(CrmCommonOpsEnum.changeOwner);
            }

            @Override
            public void onFail(String errMsg) {
                PaymentDetailPresenter.this.paymentView.dismissLoading();
                ToastUtils.show(PaymentDetailPresenter.this.activity.getString(R.string.change_owner_fail) + errMsg);
            }

            @Override
            public void onStart() {
                PaymentDetailPresenter.this.paymentView.showLoading();
            }
        });
    }

    @Override
    public void sendSalesRecord() {
        super.sendSalesRecord();
        // currentTab records which flow asked for team members: 2 here, 1 in discuss;
        // onTeamMembersSelected branches on it once the selection returns.
        this.currentTab = 2;
        this.loadTeamMembers(ServiceObjectType.Payment, this.paymentId, this.paymentView);
    }

    @Override
    protected void onTeamMembersSelected(SelectTeamMemData mTeamData) {
        super.onTeamMembersSelected(mTeamData);
        CrmDiscussData data;
        ArrayList list;
        if(this.currentTab == 1) {
            data = this.createDiscussData();
            // Starts a discussion with the chosen member ids, using the discuss data built from
            // the stored payment.
            CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.Payment, this.activity, new CrmDiscussConfig(CrmDiscussType.PAYMENT, data.getCrmId()), data, mTeamData.getIds());
        } else if(this.currentTab == 2) {
            list = new ArrayList();
            FeedExResForCrmData crmData = new FeedExResForCrmData();
            // The sales record uses the display code of the payment, while schedule uses
            // tradePaymentCode.
            crmData.mName = this.paymentInfo.mShowTradePaymentCode;
            crmData.mContent = "这是一条crm回款";
            crmData.mTeamData = mTeamData;
            FeedExResForCrmWrapper crmWrapper = new FeedExResForCrmWrapper(this.paymentId, crmData, CoreObjType.Payment);
            list.add(crmWrapper);
            // Customer details from the payment are added to the same list before it is sent.
            CrmCommonAction.addCustomerFeedFromObject(list, this.paymentInfo);
            Shell.sendSalesRecordGeneral(this.activity, list);
        }

    }

    @Override
    public void schedule() {
        // Sends a schedule with a single payment entry; unlike the sales record, no team data is
        // attached.
        super.schedule();
        ArrayList list = new ArrayList();
        FeedExResForCrmData crmData = new FeedExResForCrmData();
        crmData.mName = this.paymentInfo.tradePaymentCode;
        crmData.mContent = "这是一条crm回款";
        FeedExResForCrmWrapper crmWrapper = new FeedExResForCrmWrapper(this.paymentId, crmData, CoreObjType.Payment);
        list.add(crmWrapper);
        Shell.sendScheduleGeneral(this.activity, list);
    }

    @Override
    public void telephone() {
        super.telephone();
        // Phone numbers come from the custom field values of the last load, so the list is
        // empty-based on whatever that load returned.
        this.paymentView.showCallDialog(ServiceObjectType.Payment, CustomFieldUtils.getPhoneValues(ServiceObjectType.Payment, this.userDefinedFieldData));
    }

    @Override
    public void email() {
        super.email();
        this.paymentView.showEmailDialog(ServiceObjectType.Payment, CustomFieldUtils.getEmailValues(ServiceObjectType.Payment, this.userDefinedFieldData));
    }

    @Override
    public void discuss() {
        super.discuss();
        this.currentTab = 1;
        this.loadTeamMembers(ServiceObjectType.Payment, this.paymentId, this.paymentView);
    }

    /**
     * Builds the discuss card from the stored payment's display fields; the payment time is
     * formatted only when the user may see it, otherwise a fixed mask is used.
     */
    private CrmDiscussData createDiscussData() {
        String paymentKey = this.paymentId;
        String customerName = this.paymentInfo.mShowCustomerName;
        String money = this.paymentInfo.mShowPaymentMoney;
        String time = FieldAuthUtils.isHasShowRight(this.paymentInfo.paymentTime)?DateTimeUtils.formatTime5(this.activity, this.paymentInfo.paymentTime):"*****";
        CrmDiscussData discussData = new CrmDiscussData(paymentKey, customerName);
        discussData.setReturnData(this.paymentInfo.mShowTradePaymentCode, money, time);
        CrmDiscussHelper.fillCustomerInfo(this.paymentInfo, discussData);
        return discussData;
    }

    @Override
    public void onDiscussChooseResult(Intent data) {
        super.onDiscussChooseResult(data);
        // The chosen session comes from the "sessioninfo" extra of the result intent; a failed
        // send only shows a fixed toast text.
        SessionListRec mSelectedSessionRec = (SessionListRec)data.getSerializableExtra("sessioninfo");
        CrmDiscussData discussData = this.createDiscussData();
        boolean success = CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Payment, this.activity, mSelectedSessionRec, discussData);
        if(!success) {
            CharSequence text = "发送失败";
            ToastUtils.show((String)text);
        }

    }

    @Override
    public int getDiscussRequestCode() {
        // Request code used to match the discuss chooser result back to onDiscussChooseResult.
        return CrmDiscussMsgHelper.CrmDiscussT.Payment.getRequestCode();
    }

    @Override
    public void remindStep1() {
        super.remindStep1();
        // First step opens the remind list; remindStep2 saves the returned choice against this
        // payment.
        CrmRemindHelper.openRemindList(this.activity);
    }

    @Override
    public void remindStep2(Intent data) {
        super.remindStep2(data);
        CrmRemindHelper.saveRemind(this.activity, data, this.paymentId, ServiceObjectType.Payment);
    }

    @Override
    public void abolish() {
        super.abolish();
        // Invalidation follows the same pattern as delete: loading on start, dismissed on either
        // outcome, page finished with the abolish operation.
        CrmCommonAction.invalidateObject(this.activity, ServiceObjectType.Payment, this.paymentId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                PaymentDetailPresenter.this.paymentView.dismissLoading();
                ToastUtils.show(PaymentDetailPresenter.this.activity.getString(R.string.disable_succ));
                PaymentDetailPresenter.this.paymentView.pageFinish(CrmCommonOpsEnum.abolish);
            }

            @Override
            public void onFail(String errMsg) {
                PaymentDetailPresenter.this.paymentView.dismissLoading();
                ToastUtils.show(PaymentDetailPresenter.this.activity.getString(R.string.disable_fail) + errMsg);
            }

            @Override
            public void onStart() {
                PaymentDetailPresenter.this.paymentView.showLoading();
            }
        });
    }

    @Override
    public void recover() {
        super.recover();
        // Restore gets the view rather than the activity; on success the detail is reloaded
        // without components and without error display, and onStart adds no loading of its own.
        CrmCommonAction.restoreObject(this.paymentView, ServiceObjectType.Payment, this.paymentId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                PaymentDetailPresenter.this.refreshDetail(false, true, true, false);
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtils.show(errMsg);
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public BaseDetailContract.View getDetailView() {
        return this.paymentView;
    }

    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        // Before the payment loads, the list name is null and the sort index 0; apiName is filled
        // with the payment id.
        ComponentsRelatedParams param = new ComponentsRelatedParams();
        param.coreObjType = CoreObjType.Payment;
        param.apiName = this.paymentId;
        param.relatedListName = this.paymentInfo == null?null:this.paymentInfo.mShowTradePaymentCode;
        param.sortIndex = this.paymentInfo == null?0:this.paymentInfo.mOwnerID;
        return param;
    }

    @Override
    protected boolean isApproveFlowEnabled() {
        // Approval flow is always on for payments.
        return true;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Payment;
    }

    @Override
    public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean bean) {
        // With no payment loaded, an empty builder is returned; otherwise the builder is preset to
        // the payment's customer id and name.
        return this.paymentInfo == null?new CrmObjectSelectConfig.Builder():ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.Payment, this.paymentInfo.customerID, this.paymentInfo.customerName);
    }

    @Override
    public void lock() {
        super.lock();
        // Lock and unlock call the base class first, then the shared metadata action for this
        // activity.
        CrmCommonAction.lockMetaData(this.activity);
    }

    @Override
    public void unLock() {
        super.unLock();
        CrmCommonAction.unlockMetaData(this.activity);
    }

}
