/*
 * Runs the detail screen of one sales lead. It loads the lead from the server and fills the
 * header, related-objects card list, other-info log and bottom action bar. It also carries out the
 * lead's menu actions and the shared record, discuss, remind and owner operations. The constructor
 * binds this presenter to all four views, and start triggers the first full load. refreshDetail is
 * the hub: its success callback caches the lead, auth list, user-defined field data and relation
 * config in fields, and the later actions read those cached values. Actions either call a lead
 * service directly, or open another screen and continue in onActivityResult. A successful write
 * then either reloads chosen sections through refreshDetail flags or finishes the activity.
 */
package com.sybefen.plugin.crm.leads.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmComponentInfo;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.AvbLeadsConfig;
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
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.leads.AddOrEditLeadsAct;
import com.sybefen.plugin.crm.leads.LeadsHandleResultAct;
import com.sybefen.plugin.crm.leads.LeadsPoolUtils;
import com.sybefen.plugin.crm.leads.api.LeadsPoolService;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.authority.LeadsAuthUtil;
import com.sybefen.plugin.crm.leads.beans.AllocateSalesCluesToEmployeeResult;
import com.sybefen.plugin.crm.leads.beans.BatchBackSalesCluesResult;
import com.sybefen.plugin.crm.leads.beans.ChooseSaleCluesResult;
import com.sybefen.plugin.crm.leads.beans.DealOrCloseSalesClueResult;
import com.sybefen.plugin.crm.leads.beans.GetLeadsInfoResult;
import com.sybefen.plugin.crm.leads.beans.GetSaleCluePoolMemberListResult;
import com.sybefen.plugin.crm.leads.beans.GetSalesCluePoolShortInfoResult;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolShortInfo;
import com.sybefen.plugin.crm.leads.beans.MoveSalesClueToOtherPoolResult;
import com.sybefen.plugin.crm.leads.beans.SalesCluePoolMemberInfo;
import com.sybefen.plugin.crm.leads.contract.LeadsDetailContract;
import com.sybefen.plugin.crm.leads.controller.LeadsAction;
import com.sybefen.plugin.crm.leads.event.LeadsRecycleEvent;
import com.sybefen.plugin.crm.leads.event.LeadsReturnEvent;
import com.sybefen.plugin.crm.metadata.leadstransfer.activity.LeadsTransferMenuAct;
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Presenter for three contracts at once: the detail header and menu, the other-info log and the
 * related-object cards. It inherits shared menu handling, the activity and view fields, and the
 * cached data fields from BaseCommonMenuPresenter.
 */
public class LeadsDetailPresenter extends BaseCommonMenuPresenter implements OtherInfoContract.Presenter, LeadsDetailContract.Presenter, RelationObjContract.Presenter {

    /**
     * The lead loaded by the last successful refreshDetail. It is null until that first load
     * succeeds and is replaced on every reload. Pool id, owner, names, email and dealResult are
     * read from here by the action methods.
     */
    private LeadsEntity salesClue;

    /**
     * Server id of the lead. It is passed to every service call and screen started from this
     * presenter, and is also handed to the superclass constructor.
     */
    private String objectId;
    /**
     * Describes where the detail screen was opened from. It is read only by getBizTickObjectType
     * to choose the tracking object type, and may be null.
     */
    private LeadsPoolBaseInfo poolBaseInfo;
    /**
     * Detail view, which is also cast to BaseDetailAct in refreshDetail to read its
     * pull-to-refresh flag, so it must be that activity type.
     */
    private LeadsDetailContract.View detailView;
    private BottomActionBarFrag bottomActionBar;

    /**
     * Pool list from the most recent pool query in onTransfer or onReturn. It is kept in a field
     * so the dialog selection callback can look up the chosen entry by position.
     */
    private List<LeadsPoolShortInfo> poolShortInfos;
    /**
     * Starts as true so that component loading is not blocked before the first response arrives.
     * refreshDetail overwrites it from the server result, and refreshComponentInfos checks it
     * before loading member-only components.
     */
    private boolean allowMemberRelation = true;

    /**
     * Stores the collaborators and registers this presenter with each view through setPresenter,
     * so the views can call back into it. activity, otherInfoView and cardListView are fields
     * inherited from the superclass.
     */
    public LeadsDetailPresenter(BaseActivity activity, String objectId, LeadsPoolBaseInfo poolBaseInfo, LeadsDetailContract.View detailView, RelationObjContract.CardListView cardListView, OtherInfoContract.View otherInfoView, BottomActionBarFrag bottomActionBarFrag) {
        super(objectId);
        this.activity = activity;
        this.objectId = objectId;
        this.poolBaseInfo = poolBaseInfo;
        this.detailView = detailView;
        this.otherInfoView = otherInfoView;
        this.cardListView = cardListView;
        this.bottomActionBar = bottomActionBarFrag;

        detailView.setPresenter(this);
        otherInfoView.setPresenter(this);
        cardListView.setPresenter(this);
        bottomActionBar.setPresenter(this);
    }

    /**
     * Entry point called by the view: runs a full reload of every section, with errors shown.
     */
    @Override
    public void start() {
        refreshAllDetailData();
    }

    /**
     * Same full reload as refreshAllDetailData, except that showError is false. On failure
     * showErrorInfo therefore receives false.
     */
    @Override
    public void pullToRefreshDetail() {
        refreshDetail(true, true, true, false);
    }

    /**
     * Reloads the lead and, after it arrives, workflow components, related objects and other
     * infos. A failure is reported with showError true.
     */
    @Override
    public void refreshAllDetailData() {
        refreshDetail(true, true, true, true);
    }

    /**
     * Fetches the lead and then reloads the optional sections that the flags select. For example,
     * onReceive passes (true, true, true, false) so every section reloads, dealOrCloseClue passes
     * all false so only the header and action bar change, and allocation, move and recover pass
     * only refreshOtherInfos. Each sub-refresh also depends on permissions in the response, not
     * only on its flag.
     */
    @Override
    public void refreshDetail(final boolean refreshComponents,
                              final boolean refreshObjRelations,
                              final boolean refreshOtherInfos,
                              boolean showError) {
        // When offline no request is made, but the pull-to-refresh spinner is still completed so
        // it does not keep spinning.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            detailView.onPullToRefreshComplete();
        } else {
            // Shows the blocking loading view only when no pull-to-refresh is in progress, so the
            // user does not see two indicators.
            if (!((BaseDetailAct) detailView).mPullToRefresh) {
                detailView.showLoading();
            }
            LeadsService.getSalesClueById(objectId, false, new WebApiExecutionCallbackWrapper<GetLeadsInfoResult>(GetLeadsInfoResult.class) {
                @Override
                public void handleResult(GetLeadsInfoResult result) {
                    detailView.onPullToRefreshComplete();
                    detailView.dismissLoadingDelay();
                    // A null result only shows a no-data toast. The cached fields keep their
                    // previous values, so later actions keep working on the old lead.
                    if (result != null) {
                        // These cached fields feed other methods: authDataList goes to the card
                        // list, userDefinedFieldData to edit, telephone and email, and
                        // relatedObjects to refreshObjRelations.
                        authDataList = result.mAuthList;
                        salesClue = result.leadsEntity;
                        userDefinedFieldData = result.userDefineFieldDatas;
                        relatedObjects = result.objectRelations;

                        allowMemberRelation = result.allowMemberRelation;
                        // Combines the two member flags through CrmUtils.anyTrue. The result both
                        // drives tab visibility and gates the related-object reload below.
                        boolean allowRelatedTabMemberView = CrmUtils.anyTrue(CoreObjType.SalesClue, new boolean[]{result.allowMemberRelation, result.allowMemberViewFeed});
                        detailView.setTabShowSettings(allowRelatedTabMemberView, true, result.allowMemberRelation);
                        //判断按钮显示领取文字还是图标
                        List<WebMenuItem2> frontMenuItems = LeadsAuthUtil.getMoreOpsMenuItems(result.mAuthList, result.isOnlyPoolMember);
                        // Text-only mode is chosen only when the menu holds exactly one item and
                        // its title equals the fixed receive label. For example, a single receive
                        // item shows as text, while two items, or one item with another title,
                        // show as icons.
                        if (frontMenuItems != null && frontMenuItems.size() == 1 && "领取".equals(frontMenuItems.get(0).getTitle())) {
                            bottomActionBar.setShowText(true);
                            bottomActionBar.setShowIcon(false);
                        } else {
                            bottomActionBar.setShowText(false);
                            bottomActionBar.setShowIcon(true);
                        }
                        bottomActionBar.setShowDivider(false);

                        // Builds the menu items again from the same auth list and pool-member
                        // flag, so it yields the same items that were checked above.
                        bottomActionBar.updateItems(LeadsAuthUtil.getMoreOpsMenuItems(result.mAuthList, result.isOnlyPoolMember));

                        detailView.updateDetailView(result.leadsEntity, result.userDefinedFields, result.userDefineFieldDatas, result.mAuthList);

                        if (refreshComponents) { //刷新流程审批组件
                            refreshComponentInfos();
                        }
                        // Related objects reload only when the related tab is allowed and the
                        // caller asked for it. relatedObjects was just reassigned, so the reload
                        // uses the fresh configuration.
                        if (allowRelatedTabMemberView && refreshObjRelations) { //刷新相关Tab数据
                            refreshObjRelations();
                        }

                        // Uses the raw allowMemberRelation flag from the response, not the
                        // combined tab flag, to decide whether the log list reloads.
                        if (result.allowMemberRelation && refreshOtherInfos) { //刷新其他信息数据
                            updateOtherInfos();
                        }
                    } else {
                        ToastUtils.show(App.getInstance().getString(R.string.no_data));
                    }

                }

                // super.failed runs first so the wrapper's default failure handling happens before
                // the spinners are cleared. dismissLoading here is immediate, unlike the delayed
                // dismiss on success.
                @Override
                public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                    super.failed(failureType, errorCode, errorMessage);
                    detailView.onPullToRefreshComplete();
                    detailView.dismissLoading();
                    detailView.showErrorInfo(showError, errorMessage);
                }
            });
        }
    }

    /**
     * Looks up the licence configuration for the lead object type, taken from
     * getComponentsRelatedParams. Workflow is always refreshed. User-defined-object and mail
     * components load only when the licence enables them and allowMemberRelation is true, and BPM
     * follows the same rule; otherwise their footers and header view are hidden. Hiding them keeps
     * sections from a previous load from staying visible after permissions change.
     */
    @Override
    public void refreshComponentInfos() {
        CrmComponentInfo componentInfo = CrmLicenceDataManager.getInstance().getCrmComponentConfigByObjType(getComponentsRelatedParams().coreObjType);

        refreshWorkflowComponent();
        if (componentInfo.isEnabledUserDefinedObject() && allowMemberRelation) {
            refreshUdoComponent();
            getRelatedMailComponents();
        } else {
            cardListView.hideUDOFooter();
            cardListView.hideMailFooter();
        }
        if (componentInfo.isEnabledBPM() && allowMemberRelation) {
            refreshBpmTodoTasks();
            refreshBpmInstanceList();
        } else {
            detailView.hideHeadBpmComponentView();
            cardListView.hideBPMFooter();
        }
    }

    /**
     * Called by the card list to reload related objects without reloading the lead itself.
     */
    @Override
    public void updateObjs() {
        refreshObjRelations();
    }

    /**
     * Does nothing until a load has filled relatedObjects, because the request parameters are
     * derived from that configuration.
     */
    private void refreshObjRelations() {
        if (relatedObjects != null) {
            ObjRelationService.loadObjectRelationLists(ServiceObjectType.SalesClue.value, objectId, ObjRelationUtils.toListParams(relatedObjects),
                    new WebApiExecutionCallback<GetObjectRelationListsResult>() {
                        public TypeReference<WebApiResponse<GetObjectRelationListsResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetObjectRelationListsResult>>() {
                            };
                        }

                        @Override
                        public Class<GetObjectRelationListsResult> getTypeReferenceFHE() {
                            return GetObjectRelationListsResult.class;
                        }

                        @Override
                        public void completed(Date expries, GetObjectRelationListsResult result) {
                            // Formats record timestamps using the server expiry date before the
                            // card list renders the result.
                            CrmUtils.formatSaleRecordTimes(expries, result);
                            // Passes the cached lead, its name and the auth list along with the
                            // result. The name falls back to an empty string when the lead has not
                            // been loaded.
                            cardListView.updateObjsView(ServiceObjectType.SalesClue,
                                    objectId,
                                    salesClue,
                                    salesClue == null ? "" : salesClue.salesClueName,
                                    relatedObjects,
                                    authDataList,
                                    result);
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                            // Only a toast appears on failure, and the card list keeps whatever it
                            // showed before.
                            ToastUtils.show(errorMessage);
                        }
                    });
        }
    }

    /**
     * Loads the lead's operation log for the other-info tab. It is skipped when objectId is null.
     */
    @Override
    public void updateOtherInfos() {
        if (objectId != null) {
            CrmCommonService.getLogListForMobile(objectId, ServiceObjectType.SalesClue, 2, 0L, new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {
                @Override
                public void showToast(String errorMessage) {
                    ToastUtils.show(errorMessage);
                }

                @Override
                public void handleResult(GetLogListForMobileResult result) {
                    otherInfoView.updateOtherInfosView(result);
                }
            });
        }
    }

    /**
     * Continues the flows started with startActivityForResult or selectEmployees in this class.
     * Only RESULT_OK with a non-null Intent is handled, and only request codes 0, 2 and 3 have
     * cases; any other code falls to default and does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 0: { //分配线索
                    // The picked employees are read from Shell rather than from the Intent. Only
                    // the first id is used, and 0 is sent when the list is null.
                    List<Integer> userIds = Shell.getSelectedUserIds();
                    allocateClues(userIds != null ? userIds.get(0) : 0);
                    break;
                }
                case 2: { //跟进
                    // Reads the text and send choice returned by LeadsHandleResultAct. isSend
                    // defaults to false when the extra is missing.
                    String handleResult = data.getStringExtra("key_handle_result");
                    boolean isSend = data.getBooleanExtra("key_handle_is_send", false);
                    // handleType 1 is sent for a follow-up and 2 for marking the lead invalid.
                    dealOrCloseClue(isSend, handleResult, 1);
                    break;
                }
                case 3: { //无效
                    String handleResult = data.getStringExtra("key_handle_result");
                    boolean isSend = data.getBooleanExtra("key_handle_is_send", false);
                    dealOrCloseClue(isSend, handleResult, 2);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Builds the card shared into discussions from the cached lead, so a lead must already be
     * loaded. The owner name is empty when the owner is missing or fake, and the mobile number
     * goes through FieldAuthUtils.getShowStr before it is added.
     */
    private CrmDiscussData buildDiscussData() {
        CrmDiscussData discussData = new CrmDiscussData(objectId, salesClue.mShowSalesClueName);
        String custName = salesClue.owner == null || salesClue.owner.isFake() ? "" : salesClue.owner.name;
        discussData.setLeadsData(FieldAuthUtils.getShowStr(salesClue.mMobile), custName);
        CrmDiscussHelper.fillCustomerInfo(salesClue, discussData);
        return discussData;
    }

    //处理或关闭线索  handleType  1处理 2 关闭
    private void dealOrCloseClue(boolean isSend, String handleResult, int handleType) {
        // On success it toasts, optionally posts the same text as a feed, then reloads only the
        // header with every section flag false. On failure it dismisses the loading view and shows
        // the server message.
        detailView.showLoading();
        LeadsService.dealOrCloseSalesClue(objectId, handleResult, handleType, new WebApiExecutionCallback<DealOrCloseSalesClueResult>() {
            public TypeReference<WebApiResponse<DealOrCloseSalesClueResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<DealOrCloseSalesClueResult>>() {
                };
            }

            @Override
            public Class<DealOrCloseSalesClueResult> getTypeReferenceFHE() {
                return DealOrCloseSalesClueResult.class;
            }

            @Override
            public void completed(Date expries, DealOrCloseSalesClueResult result) {
                detailView.dismissLoading();
                ToastUtils.show("处理成功");
                // Posts a feed only when the handle screen returned its send flag as true, and
                // uses the entered handle text as the feed content.
                if (isSend) {
                    sendFeedEvent(handleResult);
                }
                refreshDetail(false, false, false, false);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                super.failed(failureType, errorCode, errorMessage);
                detailView.dismissLoading();
                ToastUtils.show(errorMessage);
            }
        });
    }

    /**
     * 发工作记录
     *
     * @param content
     */
    private void sendFeedEvent(String content) {
        // Attaches the lead as one external resource of the feed. The name is null when no lead is
        // loaded.
        ArrayList<FeedExResForCrmWrapper> extResList = new ArrayList<>();
        FeedExResForCrmData crmData = new FeedExResForCrmData();
        crmData.mName = salesClue == null ? null : salesClue.salesClueName;
        crmData.mContent = "这是一条crm线索";
        extResList.add(new FeedExResForCrmWrapper(objectId, crmData, CoreObjType.SalesClue));

        WebApiParameterList param = WebApiParameterList.create();
        param.with("feedContent", content);
        String extRes = FeedExResForCrmWrapper.serializeList(extResList);
        // The serialized resource parameter is added only when serialization returns non-empty
        // text, so a feed can go out with content alone.
        if (!TextUtils.isEmpty(extRes)) {
            param.with("externalResources", extRes); //拼接的串
        }
        // Fire-and-forget post with a null callback, so neither success nor failure of the feed is
        // reported to the user.
        WebApiUtils.postAsync("Event", "AddCrmEvent", param, null);
    }

    //分配线索
    private void allocateClues(int userId) {
        // Assigns the lead to one employee. When the server returns a non-empty failedList, only
        // its first message is shown and nothing reloads. A clean result reloads only the
        // other-info section, where the allocation shows in the log.
        detailView.showLoading();
        LeadsService.allocateSalesClues(objectId, userId, new WebApiExecutionCallback<AllocateSalesCluesToEmployeeResult>() {
            public TypeReference<WebApiResponse<AllocateSalesCluesToEmployeeResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<AllocateSalesCluesToEmployeeResult>>() {
                };
            }

            @Override
            public Class<AllocateSalesCluesToEmployeeResult> getTypeReferenceFHE() {
                return AllocateSalesCluesToEmployeeResult.class;
            }

            @Override
            public void completed(Date expries, AllocateSalesCluesToEmployeeResult result) {
                detailView.dismissLoading();
                if (result == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                } else {
                    if (result.failedList != null && result.failedList.size() > 0) {
                        ToastUtils.show(result.failedList.get(0));
                    } else {
                        ToastUtils.show("分配成功");
                        refreshDetail(false, false, true, false);
                    }
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                super.failed(failureType, errorCode, errorMessage);
                detailView.dismissLoading();
                ToastUtils.show(errorMessage);
            }
        });
    }

    /**
     * 移动线索到其他线索池
     *
     * @param cursePoolId
     */
    private void moveToOtherPool(String cursePoolId) {
        // Moves the lead into the chosen pool. Any completed response counts as success, even a
        // null one, and only the other-info section reloads.
        detailView.showLoading();
        LeadsService.moveSalesClueToOtherPool(cursePoolId, objectId, new WebApiExecutionCallback<MoveSalesClueToOtherPoolResult>() {
            public TypeReference<WebApiResponse<MoveSalesClueToOtherPoolResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<MoveSalesClueToOtherPoolResult>>() {
                };
            }

            @Override
            public Class<MoveSalesClueToOtherPoolResult> getTypeReferenceFHE() {
                return MoveSalesClueToOtherPoolResult.class;
            }

            @Override
            public void completed(Date expries, MoveSalesClueToOtherPoolResult result) {
                detailView.dismissLoading();
                ToastUtils.show("转移成功");
                refreshDetail(false, false, true, false);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                super.failed(failureType, errorCode, errorMessage);
                detailView.dismissLoading();
                ToastUtils.show(errorMessage);
            }
        });
    }


    /**
     * *************************以下是LeadsDetailContract.Presenter的回调方法**********************
     */

    //分配
    @Override
    public void onAssign() {
        // The tracking call runs before any checks, so every tap is recorded. Assigning requires
        // the lead's pool id. Pool members are fetched, and the picker opens with request code 0,
        // which returns to onActivityResult case 0.
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(),
                BizAction.Assign,
                getObjApiName(),
                getObjectId());
        if (salesClue != null && !TextUtils.isEmpty(salesClue.salesCluePoolID)) {
            detailView.showLoading();
            LeadsService.getSaleCluePoolMemberList(salesClue.salesCluePoolID, new WebApiExecutionCallback<GetSaleCluePoolMemberListResult>() {
                public TypeReference<WebApiResponse<GetSaleCluePoolMemberListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetSaleCluePoolMemberListResult>>() {
                    };
                }

                @Override
                public Class<GetSaleCluePoolMemberListResult> getTypeReferenceFHE() {
                    return GetSaleCluePoolMemberListResult.class;
                }

                @Override
                public void completed(Date expries, GetSaleCluePoolMemberListResult result) {
                    detailView.dismissLoading();
                    if (result == null) {
                        ToastUtils.show(App.getInstance().getString(R.string.no_data));
                    } else {
                        List<SalesCluePoolMemberInfo> salesCluePoolMemberInfos = result.salesCluePoolMemberInfos;
                        ArrayList<Integer> poolMangerIds = new ArrayList<>();
                        // A null member list is reported as a parse error. An empty list blocks
                        // assignment, so the picker opens only when the pool has at least one
                        // member.
                        if (salesCluePoolMemberInfos == null) {
                            ToastUtils.show("解析错误");
                        } else if (salesCluePoolMemberInfos.size() <= 0) {
                            ToastUtils.show("该线索池没有成员，无法分配");
                        } else {
                            for (SalesCluePoolMemberInfo info : salesCluePoolMemberInfos) {
                                // Only members whose type is 1 are collected, and this list is
                                // handed to the employee picker.
                                if (1 == info.type) { //管理员
                                    poolMangerIds.add(info.dataID);
                                }
                            }
                            Shell.selectEmployees(activity, 0, "选择负责人", false, false, true, -1, null, null, null, poolMangerIds, false);
                        }
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                    super.failed(failureType, errorCode, errorMessage);
                    detailView.dismissLoading();
                    ToastUtils.show(errorMessage);
                }
            });
        } else {
            ToastUtils.show("线索池不存在");
        }
    }

    //回收
    @Override
    public void onRecycle() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(),
                BizAction.Recycle,
                getObjApiName(),
                getObjectId());
        // Nothing is sent until the user confirms; cancelling the dialog only closes it.
        DialogFragmentWrapper.showConfirmDialog(activity, "确定要收回这个销售线索吗？", "取消", "确定", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                detailView.showLoading();

                // Times the recycle request for the availability statistics. endTick runs on
                // completion, and errorTick runs on failure with the code and failure detail
                // before the base failure handling.
                final UeEventSession ueSession = StatEvent.ueEventSession(new String[]{AvbLeadsConfig.getRecycleOrReturnKey()});
                ueSession.startTick();

                // The 1 and the lead's pool id (null when the lead is missing) are sent with
                // objectId to the batch recall service.
                LeadsService.batchBackSalesClues(objectId,
                        1,
                        salesClue == null ? null : salesClue.salesCluePoolID,
                        new WebApiExecutionCallback<BatchBackSalesCluesResult>() {
                            public TypeReference<WebApiResponse<BatchBackSalesCluesResult>> getTypeReference() {
                                return new TypeReference<WebApiResponse<BatchBackSalesCluesResult>>() {
                                };
                            }

                            @Override
                            public Class<BatchBackSalesCluesResult> getTypeReferenceFHE() {
                                return BatchBackSalesCluesResult.class;
                            }

                            @Override
                            public void completed(Date expries, BatchBackSalesCluesResult result) {
                                ueSession.endTick();

                                detailView.dismissLoading();
                                if (result == null) {
                                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                                } else {
                                    // The first server failure message is shown and the screen
                                    // stays open.
                                    if (result.FailedList != null && result.FailedList.size() > 0) {
                                        ToastUtils.show(result.FailedList.get(0));
                                    } else {
                                        // On success the detail screen closes and a
                                        // LeadsRecycleEvent is posted on the event bus.
                                        activity.finish();
                                        ToastUtils.show("收回成功");
                                        PublisherEvent.post(new LeadsRecycleEvent());
                                    }
                                }
                            }

                            @Override
                            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                                ueSession.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                                super.failed(failureType, errorCode, errorMessage);
                                detailView.dismissLoading();
                                ToastUtils.show(errorMessage);
                            }
                        });
            }
        });
    }

    //转移
    @Override
    public void onTransfer() {
        // Fetches every pool, shows them in a single-choice list, and moves the lead to the one
        // tapped. The loading view is dismissed on both the error path (showToast) and the result
        // path.
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(),
                BizAction.Transfer,
                getObjApiName(),
                getObjectId());
        detailView.showLoading();
        LeadsPoolService.getSalesCluePoolShortInfo(new WebApiExecutionCallbackWrapper<GetSalesCluePoolShortInfoResult>(GetSalesCluePoolShortInfoResult.class) {
            @Override
            public void showToast(String errorMessage) {
                detailView.dismissLoading();
                ToastUtils.show(errorMessage);
            }

            @Override
            public void handleResult(GetSalesCluePoolShortInfoResult result) {
                detailView.dismissLoading();
                if (result == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                } else {
                    poolShortInfos = result.salesCluePoolShortInfoList;
                    DialogFragmentWrapper.showSingleChoiceListDialog(activity, LeadsPoolUtils.getPoolNames(poolShortInfos), FSScreen.getMaxListHeight(activity), new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dlg, View itemView, int pos, CharSequence text) {
                            // Takes the entry at the tapped position from the stored list, and
                            // skips a null entry.
                            LeadsPoolShortInfo cursePoolInfo = poolShortInfos.get(pos);
                            if (cursePoolInfo != null) {
                                moveToOtherPool(cursePoolInfo.salesCulePoolID);
                            }
                        }
                    });
                }
            }
        });
    }

    //领取
    @Override
    public void onReceive() {
        // The claim service takes a list of ids, so the single lead is wrapped in a one-element
        // list.
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(),
                BizAction.Receive,
                getObjApiName(),
                getObjectId());
        detailView.showLoading();
        List<String> objectIds = new ArrayList<>();
        objectIds.add(objectId);
        LeadsService.chooseSaleClues(objectIds, new WebApiExecutionCallback<ChooseSaleCluesResult>() {
            public TypeReference<WebApiResponse<ChooseSaleCluesResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<ChooseSaleCluesResult>>() {
                };
            }

            @Override
            public Class<ChooseSaleCluesResult> getTypeReferenceFHE() {
                return ChooseSaleCluesResult.class;
            }

            @Override
            public void completed(Date expries, ChooseSaleCluesResult result) {
                detailView.dismissLoading();
                if (result == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                } else {
                    if (result.failedList != null && result.failedList.size() > 0) {
                        ToastUtils.show(result.failedList.get(0));
                    } else {
                        ToastUtils.show("领取成功");
                        // A successful claim can change permissions and the menu, so all sections
                        // reload.
                        refreshDetail(true, true,true,false);
                    }
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                super.failed(failureType, errorCode, errorMessage);
                detailView.dismissLoading();
                ToastUtils.show(errorMessage);
            }
        });

    }

    //退回
    @Override
    public void onReturn() {
        // Does nothing, without a toast, when no lead is loaded. When the lead already has a pool
        // it is returned there directly; otherwise the pools are fetched and the user picks the
        // target in a titled list dialog.
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(),
                BizAction.Return,
                getObjApiName(),
                getObjectId());
        if (salesClue != null) {
            if (!TextUtils.isEmpty(salesClue.salesCluePoolID)) {  //已存在线索池
                returnToPool(salesClue.salesCluePoolID);
            } else {  //未存在线索池
                detailView.showLoading();
                LeadsPoolService.getSalesCluePoolShortInfo(new WebApiExecutionCallbackWrapper<GetSalesCluePoolShortInfoResult>(GetSalesCluePoolShortInfoResult.class) {
                    @Override
                    public void showToast(String errorMessage) {
                        detailView.dismissLoading();
                        ToastUtils.show(errorMessage);
                    }

                    @Override
                    public void handleResult(GetSalesCluePoolShortInfoResult result) {
                        detailView.dismissLoading();
                        if (result == null) {
                            ToastUtils.show(App.getInstance().getString(R.string.no_data));
                        } else {
                            poolShortInfos = result.salesCluePoolShortInfoList;
                            DialogFragmentWrapper.showListDialog(activity, "退回到线索池", LeadsPoolUtils.getPoolNames(poolShortInfos), FSScreen.getMaxListHeight(activity), new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dlg, View itemView, int pos, CharSequence text) {
                                    // Looks up the chosen pool by list position in the stored pool
                                    // list and ignores a null entry.
                                    LeadsPoolShortInfo cursePoolInfo = poolShortInfos.get(pos);
                                    if (cursePoolInfo != null) {
                                        returnToPool(cursePoolInfo.salesCulePoolID);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    //编辑
    @Override
    public void onEdit() {
        // Opens the edit screen only when the cached field data is an ArrayList. instanceof is
        // false for null, so before the first load nothing happens.
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(),
                BizAction.Edit,
                getObjApiName(),
                getObjectId());
        if (userDefinedFieldData instanceof ArrayList) {
            activity.startActivity(AddOrEditLeadsAct.getEditIntent(activity, salesClue, (ArrayList) userDefinedFieldData));
        }
    }

    //新建
    @Override
    public void onAdd() {

    }

    //转换线索
    @Override
    public void onTransferLead() {
        // Opens the lead conversion screen for this lead; the result does not come back through
        // onActivityResult.
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(),
                BizAction.OneToThree,
                getObjApiName(),
                getObjectId());
        activity.startActivity(LeadsTransferMenuAct.getIntent(activity, objectId));
    }

    //无效
    @Override
    public void onInvalid() {
        // Opens the handle screen prefilled with the lead's current dealResult, using request code
        // 3, which onActivityResult maps to handleType 2.
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(),
                BizAction.Invalid,
                getObjApiName(),
                getObjectId());
        activity.startActivityForResult(LeadsHandleResultAct.getIntent(activity, salesClue.dealResult), 3);
    }

    //跟进
    @Override
    public void onFollowing() {
        // Same handle screen as onInvalid, but with request code 2, which onActivityResult maps to
        // handleType 1.
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(),
                BizAction.Following,
                getObjApiName(),
                getObjectId());
        activity.startActivityForResult(LeadsHandleResultAct.getIntent(activity, salesClue.dealResult), 2);
    }

    /**
     * 退回到的线索池
     */
    private void returnToPool(String cursePoolId) {
        // Delegates the return to LeadsAction and reacts through its listener, with the loading
        // view shown in onStart.
        LeadsAction.returnToLeadsPool(activity, cursePoolId, objectId, new LeadsAction.LeadsMoreOpsListner() {
            @Override
            public void onStart() {
                detailView.showLoading();
            }

            @Override
            public void onSuccess(Object o) {
                // The listener hands back a plain Object, which is cast to the batch-back result
                // type.
                BatchBackSalesCluesResult result = (BatchBackSalesCluesResult) o;
                detailView.dismissLoading();
                if (result == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                } else {
                    // Mirrors the recycle outcome: a failure message keeps the screen open, while
                    // success closes it and posts LeadsReturnEvent.
                    if (result.FailedList != null && result.FailedList.size() > 0) {
                        ToastUtils.show(result.FailedList.get(0));
                    } else {
                        activity.finish();
                        ToastUtils.show("退回成功");
                        PublisherEvent.post(new LeadsReturnEvent());
                    }
                }
            }

            @Override
            public void onFail(ErrorType errorType, String errorMessage) {
                detailView.dismissLoading();
                ToastUtils.show(errorMessage);
            }
        });
    }

    /****************公共操作 start****************/
    @Override
    public void sendSalesRecord() {
        // Sets currentTab to 2 before loading team members, so onTeamMembersSelected takes the
        // sales-record branch.
        super.sendSalesRecord();
        currentTab = 2;
        loadTeamMembers(ServiceObjectType.SalesClue, objectId, detailView);
    }

    @Override
    protected void onTeamMembersSelected(SelectTeamMemData mTeamData) {
        // Branches on currentTab, which the discuss and sendSalesRecord methods set before loading
        // team members. Tab 1 starts a discussion with the chosen ids, and tab 2 opens the general
        // sales-record screen. Any other value does nothing.
        super.onTeamMembersSelected(mTeamData);
        if (currentTab == 1) { // 工作圈（讨论）
            CrmDiscussData discussData = buildDiscussData();
            CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.Leads, activity,
                    new CrmDiscussConfig(CrmDiscussType.LEADS, discussData.getCrmId()),
                    discussData, mTeamData.getIds());
        } else if (currentTab == 2) {  // 发工作记录
            // The record carries the lead as an external resource together with the selected team.
            // addCustomerFeedFromObject receives the resource list and the lead before the record
            // screen opens.
            ArrayList<FeedExResForCrmWrapper> extResList = new ArrayList<>();
            FeedExResForCrmData crmData = new FeedExResForCrmData();
            crmData.mName = salesClue == null ? null : salesClue.mShowSalesClueName;
            crmData.mContent = "这是一条crm线索";
            crmData.mTeamData = mTeamData;
            extResList.add(new FeedExResForCrmWrapper(objectId, crmData, CoreObjType.SalesClue));
            CrmCommonAction.addCustomerFeedFromObject(extResList, salesClue);
            Shell.sendSalesRecordGeneral(activity, extResList);
        }
    }

    @Override
    public void schedule() {
        // Opens the schedule screen with the lead attached. salesClue is dereferenced directly, so
        // a lead must already be loaded.
        super.schedule();
        ArrayList<FeedExResForCrmWrapper> feedExResForCrmWrappers = new ArrayList<>();
        FeedExResForCrmData feedExResForCrmData = new FeedExResForCrmData();
        feedExResForCrmData.mName = salesClue.salesClueName;
        feedExResForCrmData.mContent = "这是一条crm线索";
        feedExResForCrmWrappers.add(new FeedExResForCrmWrapper(objectId, feedExResForCrmData, CoreObjType.SalesClue));
        Shell.sendScheduleGeneral(activity, feedExResForCrmWrappers);
    }

    @Override
    public void telephone() {
        super.telephone();
        // Phone numbers come from the user-defined field data of the last load.
        detailView.showCallDialog(ServiceObjectType.SalesClue, CustomFieldUtils.getPhoneValues(ServiceObjectType.SalesClue, userDefinedFieldData));
    }

    @Override
    public void email() {
        super.email();
        // Offers the email addresses found in the user-defined fields of the last load.
        detailView.showEmailDialog(ServiceObjectType.SalesClue, CustomFieldUtils.getEmailValues(ServiceObjectType.SalesClue, userDefinedFieldData));
    }

    @Override
    public void discuss() {
        // Sets currentTab to 1 before loading team members, so the selection starts a discussion.
        super.discuss();
        currentTab = 1;
        loadTeamMembers(ServiceObjectType.SalesClue, objectId, detailView);
    }

    @Override
    public void onDiscussChooseResult(Intent data) {
        super.onDiscussChooseResult(data);
        // The chosen session comes from the "sessioninfo" extra. When sendToSession returns false,
        // a send-failed toast is shown.
        SessionListRec oChosenSession = (SessionListRec) data.getSerializableExtra("sessioninfo");
        CrmDiscussData discussData = buildDiscussData();
        if (!CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Leads, activity, oChosenSession, discussData)) {
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public int getDiscussRequestCode() {
        // Uses the request code that belongs to the lead discussion type.
        return CrmDiscussMsgHelper.CrmDiscussT.Leads.getRequestCode();
    }

    @Override
    public void remindStep1() {
        super.remindStep1();
        // First step of the reminder flow; it opens the reminder list.
        CrmRemindHelper.openRemindList(activity);
    }

    @Override
    public void remindStep2(Intent data) {
        super.remindStep2(data);
        // Second step: saves the reminder returned in the Intent against this lead.
        CrmRemindHelper.saveRemind(activity, data, objectId, ServiceObjectType.SalesClue);
    }

    @Override
    public void abolish() {
        // On success, pageFinish receives the abolish operation. On failure the server message is
        // appended to the localized failure text.
        super.abolish();
        CrmCommonAction.invalidateObject(activity, ServiceObjectType.SalesClue, objectId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {
                detailView.showLoading();
            }

            @Override
            public void onSuccess() {
                detailView.dismissLoading();
                ToastUtils.show(activity.getString(R.string.disable_succ));
                detailView.pageFinish(CrmCommonOpsEnum.abolish);
            }

            @Override
            public void onFail(String msg) {
                detailView.dismissLoading();
                ToastUtils.show(activity.getString(R.string.disable_fail) + msg);
            }
        });
    }

    @Override
    public void recover() {
        super.recover();
        // Unlike the other common operations, this one receives detailView rather than the
        // activity, and onStart shows no loading view. On success only the other-info section
        // reloads.
        CrmCommonAction.restoreObject(detailView, ServiceObjectType.SalesClue, objectId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                refreshDetail(false, false, true, false);
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void delete() {
        super.delete();
        // On success, pageFinish receives the delete operation. On failure only the message is
        // shown.
        CrmCommonAction.deleteObject(activity, ServiceObjectType.SalesClue, objectId, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {
                detailView.showLoading();
            }

            @Override
            public void onSuccess() {
                detailView.dismissLoading();
                ToastUtils.show("删除成功");
                detailView.pageFinish(CrmCommonOpsEnum.delete);
            }

            @Override
            public void onFail(String msg) {
                detailView.dismissLoading();
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void changeOwnerStep1() {
        // num holds the current owner id, or 0 when no lead is loaded, and is passed to the picker
        // with request code 13065. When the lead belongs to a pool, the pool members are fetched
        // first and the type-1 members are passed as a list. Without a pool, the picker opens
        // straight away with a null list.
        super.changeOwnerStep1();
        int[] num = new int[]{salesClue != null ? salesClue.ownerID : 0};
        if (salesClue != null && !TextUtils.isEmpty(salesClue.salesCluePoolID)) { //只允许线索池成员更换负责人
            detailView.showLoading();
            LeadsService.getSaleCluePoolMemberList(salesClue.salesCluePoolID, new WebApiExecutionCallback<GetSaleCluePoolMemberListResult>() {
                public TypeReference<WebApiResponse<GetSaleCluePoolMemberListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetSaleCluePoolMemberListResult>>() {
                    };
                }

                @Override
                public Class<GetSaleCluePoolMemberListResult> getTypeReferenceFHE() {
                    return GetSaleCluePoolMemberListResult.class;
                }

                @Override
                public void completed(Date expries, GetSaleCluePoolMemberListResult result) {
                    detailView.dismissLoading();
                    if (result == null) {
                        ToastUtils.show(App.getInstance().getString(R.string.no_data));
                    } else {
                        List<SalesCluePoolMemberInfo> salesCluePoolMemberInfos = result.salesCluePoolMemberInfos;
                        // A null or empty member list blocks the owner change with a toast instead
                        // of opening the picker.
                        if (salesCluePoolMemberInfos != null && salesCluePoolMemberInfos.size() > 0) {
                            ArrayList<Integer> poolMmberIds = new ArrayList<Integer>();
                            for (SalesCluePoolMemberInfo info : salesCluePoolMemberInfos) {
                                if (1 == info.type) {  //管理员
                                    poolMmberIds.add(info.dataID);
                                }
                            }
                            Shell.selectEmployees(activity, 13065, "选择负责人", false, false, true, -1, null, null, num, poolMmberIds, false);

                        } else {
                            ToastUtils.show("该线索池没有成员，无法更换负责人");
                        }
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                    super.failed(failureType, errorCode, errorMessage);
                    detailView.dismissLoading();
                    ToastUtils.show(errorMessage);
                }
            });

        } else {
            Shell.selectEmployees(activity, 13065, "选择负责人", false, false, true, -1, null, null, num, null, false);
        }

    }

    @Override
    public void changeOwnerStep2(final int ownerId, final int ownerDepartId, final List<Integer> ccEmployeeIds, final int notifyType) {
        super.changeOwnerStep2(ownerId, ownerDepartId, ccEmployeeIds, notifyType);
        // Sends the chosen owner, department, copied employees and notify type. On success the
        // page finishes with the changeOwner operation, and on failure the message is added to the
        // localized failure text.
        CrmCommonAction.addObjectData(activity, ServiceObjectType.SalesClue, objectId, ownerId, ownerDepartId, ccEmployeeIds, notifyType, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onStart() {
                detailView.showLoading();
            }

            @Override
            public void onSuccess() {
                detailView.dismissLoading();
                ToastUtils.show(activity.getString(R.string.change_owner_succ));
                detailView.pageFinish(CrmCommonOpsEnum.changeOwner);
            }

            @Override
            public void onFail(String msg) {
                detailView.dismissLoading();
                ToastUtils.show(activity.getString(R.string.change_owner_fail) + msg);
            }
        });
    }

    /**
     * Exposes the detail view through the base contract type.
     */
    @Override
    public BaseDetailContract.View getDetailView() {
        return detailView;
    }

    /****************公共操作 end****************/


    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        // Built fresh on each call from the current lead. apiName holds objectId and sortIndex
        // holds the owner id; before a load these are null for the name and 0 for the index.
        // refreshComponentInfos reads only coreObjType from it.
        ComponentsRelatedParams componentsRelatedParams = new ComponentsRelatedParams();
        componentsRelatedParams.coreObjType = CoreObjType.SalesClue;
        componentsRelatedParams.apiName = objectId;
        componentsRelatedParams.relatedListName = salesClue == null ? null : salesClue.mShowSalesClueName;
        componentsRelatedParams.sortIndex = salesClue == null ? 0 : salesClue.ownerID;
        return componentsRelatedParams;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.SalesClue;
    }

    /**
     * Every BizHelper tracking call here uses this type. It returns SalesCluePool when the screen
     * was opened from a pool, and SalesClue otherwise, including when poolBaseInfo is null.
     */
    @Override
    public ServiceObjectType getBizTickObjectType() {
        return poolBaseInfo != null && poolBaseInfo.isFromSalesCluePool() ? ServiceObjectType.SalesCluePool : ServiceObjectType.SalesClue;
    }

    @Override
    public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean bean) {
        // Before a load an empty builder is returned; afterwards the config is prefilled with the
        // lead's customer id and name.
        return salesClue == null ? new CrmObjectSelectConfig.Builder() : ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.SalesClue,
                salesClue.customerID,
                salesClue.customerName);
    }

    @Override
    public List<String> getCrmObjectEmails() {
        // Appends to the list returned by super in this order: the lead's own email when
        // non-empty, then the email fields from the user-defined data. Duplicates are not removed.
        List<String> emails = super.getCrmObjectEmails();
        if (salesClue != null && !TextUtils.isEmpty(salesClue.mEmail)) {
            emails.add(salesClue.mEmail);
        }
        List<String> emailFields = CustomFieldUtils.getEmailValues(ServiceObjectType.SalesClue, userDefinedFieldData);
        if (emailFields != null) {
            emails.addAll(emailFields);
        }
        return emails;
    }

    @Override
    public void lock() {
        // Runs the base handling and then locks the data through CrmCommonAction for this
        // activity.
        super.lock();
        CrmCommonAction.lockMetaData(activity);
    }

    @Override
    public void unLock() {
        // Counterpart of lock: base handling first, then unlocking through CrmCommonAction.
        super.unLock();
        CrmCommonAction.unlockMetaData(activity);
    }
}
