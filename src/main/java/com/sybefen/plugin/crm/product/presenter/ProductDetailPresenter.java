/*
 * Drives the product detail screen. refreshDetail fetches the product by id, stores the product,
 * auth list, custom fields and relations in fields shared with the base menu presenter, and
 * updates the view. It then chains optional refreshes of components, related-object cards and the
 * log list. Menu actions call their base implementation first and then open the matching flow.
 * Discuss and follow-up both go through loadTeamMembers, and currentTab records which one the team
 * selection should continue. Many actions read productInfo, so they need a successful refresh
 * first.
 */
package com.sybefen.plugin.crm.product.presenter;

import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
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
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.commondetail.contract.OtherInfoContract;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseCommonMenuPresenter;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.product.api.ProductService;
import com.sybefen.plugin.crm.product.beans.GetProductByIDResult;
import com.sybefen.plugin.crm.product.contracts.ProductDetailContract;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductDetailPresenter extends BaseCommonMenuPresenter implements
        OtherInfoContract.Presenter,
        ProductDetailContract.Presenter,
        RelationObjContract.Presenter{

    /**
     * refreshDetail casts this view to BaseDetailAct, so the view passed in must be that activity
     * type.
     */
    private ProductDetailContract.View view;
    /**
     * Null until the first successful fetch and replaced on each later one.
     */
    private ProductInfo productInfo;
    private String productId;

    public ProductDetailPresenter(BaseActivity context, String id, ProductDetailContract.View view,
                                  RelationObjContract.CardListView cardListView,
                                  OtherInfoContract.View infoView) {
        super(id);
        this.activity = context;
        this.productId = id;
        this.view = view;
        this.cardListView = cardListView;
        this.otherInfoView = infoView;
        // Makes this presenter the one that the other-info view calls back.
        this.otherInfoView.setPresenter(this);
    }

    @Override
    public void start() {
        refreshAllDetailData();
    }

    @Override
    public void pullToRefreshDetail() {
        // A pull refresh runs all three follow-up loads; unlike a full refresh, it does not ask
        // for a global error display.
        refreshDetail(true, true, true, false);
    }

    @Override
    public void refreshAllDetailData() {
        refreshDetail(true, true, true, true);
    }

    @Override
    public void refreshDetail(final boolean updateMiniApp, final boolean updateObjs, final boolean updateOtherInfos, final boolean showErrorGlobal) {

        // When offline, no request is made, and the pull indicator is still stopped so it does not
        // keep spinning.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.onPullToRefreshComplete();
            return;
        }
        // The loading overlay is shown only when the refresh was not started by the pull gesture,
        // which shows its own progress.
        if (!((BaseDetailAct) view).mPullToRefresh) {
            view.showLoading();
        }

        // This session times the request for availability statistics. The tick ends on a result
        // and records an error tick on failure.
        final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getDetailKey(ServiceObjectType.Product));
        session.startTick();
        ProductService.getProductById(productId, new WebApiExecutionCallbackWrapper<GetProductByIDResult>(GetProductByIDResult.class) {

            @Override
            public void handleResult(final GetProductByIDResult result) {
                session.endTick();
                // Both indicators are cleared before the result is checked, so an empty response
                // also stops them.
                view.onPullToRefreshComplete();
                view.dismissLoadingDelay();
                // A missing product or missing field definitions only produce a "no data" toast,
                // and the previously stored state is kept. Null field data is still accepted.
                if (result == null || result.product == null || result.userDefinedFields == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                    return;
                }
                // These values are stored before the follow-up loads because loadObjRelations and
                // the menu actions read them.
                productInfo = result.product;
                authDataList = result.mAuthList;
                userDefinedFields = result.userDefinedFields;
                userDefinedFieldData = result.userDefineFieldDatas;
                relatedObjects = result.objectRelations;
                view.updateUI(result.product, result.userDefinedFields, result.userDefineFieldDatas, result.mAuthList);
                // Example: refreshAllDetailData passes (true, true, true, true), so components,
                // relations and the log list all reload after the view update.
                if (updateMiniApp) {
                    refreshComponentInfos();
                }
                if (updateObjs) {
                    loadObjRelations();
                }
                if (updateOtherInfos) {
                    updateOtherInfos();
                }

            }

            @Override
            public void failed(final WebApiFailureType failureType, final int i, final String s) {
                session.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
                view.onPullToRefreshComplete();
                view.dismissLoading();
                // showErrorGlobal is true for a full refresh and false for a pull refresh, letting
                // the view choose how to present the error.
                view.showErrorInfo(showErrorGlobal, s);
            }
        });
    }


    @Override
    public void updateObjs() {
        loadObjRelations();
    }

    private void loadObjRelations() {
        // relatedObjects stays null until a refresh succeeds, so calling this earlier loads
        // nothing.
        if (relatedObjects == null) {
            return;
        }

        ObjRelationService.loadObjectRelationLists(ServiceObjectType.Product.value, productId,
                ObjRelationUtils.toListParams(relatedObjects),
                new WebApiExecutionCallback<GetObjectRelationListsResult>() {
                    @Override
                    public void completed(final Date time, final GetObjectRelationListsResult result) {
                        // Sale record times in the result are formatted against the server time of
                        // the response before the view sees them.
                        CrmUtils.formatSaleRecordTimes(time, result);
                        // An empty display name is passed when no product has been loaded.
                        cardListView.updateObjsView(ServiceObjectType.Product, productId, productInfo,
                                productInfo == null ? "" : productInfo.mShowName,
                                relatedObjects, authDataList, result);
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
                    public void failed(final WebApiFailureType failureType, final int i, final String s) {
                        // A failure only shows the server message; the existing cards are left as
                        // they are.
                        ToastUtils.show(s);
                    }

                });
    }


    @Override
    public void updateOtherInfos() {
        if (productId != null) {
            // Skipped while productId is null; the result is passed unchanged to the other-info
            // view.
            CrmCommonService.getLogListForMobile(productId, ServiceObjectType.Product, 2, 0L, new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {
                @Override
                public void handleResult(final GetLogListForMobileResult result) {
                    otherInfoView.updateOtherInfosView(result);
                }

                @Override
                public void showToast(final String errorMessage) {
                    ToastUtils.show(errorMessage);
                }
            });
        }
    }

    /**
     * 写跟进
     */
    @Override
    public void sendSalesRecord() {
        super.sendSalesRecord();
        // Tab 2 marks follow-up, so the team selection that arrives after loadTeamMembers builds a
        // sales record instead of a discussion.
        currentTab = 2;
        loadTeamMembers(ServiceObjectType.Product, productId, view);
    }

    @Override
    protected void onTeamMembersSelected(final SelectTeamMemData teamMemData) {
        super.onTeamMembersSelected(teamMemData);
        // Tab 1 starts a discussion with the chosen member ids, and tab 2 sends a follow-up
        // carrying the whole team selection. Any other value does nothing beyond the base
        // handling.
        if (currentTab == 1) {
            CrmDiscussData sourceData = buildDiscussData();
            CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.Product, activity, new CrmDiscussConfig(CrmDiscussType.PRODUCT, sourceData.getCrmId()), sourceData, teamMemData.getIds());

        } else if (currentTab == 2) {
            ArrayList<FeedExResForCrmWrapper> list = new ArrayList<>();
            FeedExResForCrmData resForCrmData = new FeedExResForCrmData();
            // Requires productInfo from a successful refresh, because its display name is read
            // directly.
            resForCrmData.mName = productInfo.mShowName;
            resForCrmData.mContent = "这是一条crm产品";
            resForCrmData.mTeamData = teamMemData;
            list.add(new FeedExResForCrmWrapper(productId, resForCrmData, CoreObjType.Product));
            Shell.sendSalesRecordGeneral(activity, list);
        }
    }


    /**
     * 添加日程
     */
    @Override
    public void schedule() {
        super.schedule();
        // Builds the same product wrapper as follow-up, but without team data, and hands it to the
        // schedule flow.
        ArrayList<FeedExResForCrmWrapper> list = new ArrayList<>();
        FeedExResForCrmData resForCrmData = new FeedExResForCrmData();
        resForCrmData.mName = productInfo.mShowName;
        resForCrmData.mContent = "这是一条crm产品";
        list.add(new FeedExResForCrmWrapper(productId, resForCrmData, CoreObjType.Product));
        Shell.sendScheduleGeneral(activity, list);
    }

    /**
     * 打电话
     */
    @Override
    public void telephone() {
        super.telephone();
        // Phone numbers come from the custom field data stored by the last refresh.
        view.showCallDialog(ServiceObjectType.Product, CustomFieldUtils.getPhoneValues(ServiceObjectType.Product, userDefinedFieldData));
    }

    /**
     * 发邮件
     */
    @Override
    public void email() {
        super.email();
        // Email addresses come from the custom field data stored by the last refresh.
        view.showEmailDialog(ServiceObjectType.Product, CustomFieldUtils.getEmailValues(ServiceObjectType.Product, userDefinedFieldData));
    }

    @Override
    public void discuss() {
        super.discuss();
        currentTab = 1;
        loadTeamMembers(ServiceObjectType.Product, productId, view);
    }


    public CrmDiscussData buildDiscussData() {
        // Requires productInfo, because category, price and unit are copied from it into the
        // discussion data.
        CrmDiscussData sourceData = new CrmDiscussData(productId, productInfo.mShowName);
        sourceData.setProductData(productInfo.mShowCategory, productInfo.mShowPrice, productInfo.mShowUnit);
        CrmDiscussHelper.fillCustomerInfo(productInfo, sourceData);
        return sourceData;
    }

    /**
     * 设置提醒第一步
     */
    @Override
    public void remindStep1() {
        super.remindStep1();
        CrmRemindHelper.openRemindList(activity);
    }


    @Override
    public void remindStep2(final Intent data) {
        super.remindStep2(data);

        // data is the result returned by the remind list opened in remindStep1; the reminder is
        // saved against this product.
        CrmRemindHelper.saveRemind(activity, data, productId, ServiceObjectType.Product);
    }

    /**
     * 作废
     */
    @Override
    public void abolish() {
        super.abolish();
    }

    /**
     * 启用
     */
    @Override
    public void recover() {
        super.recover();
    }

    /**
     * 锁定
     */
    @Override
    public void lock() {
        super.lock();
        CrmCommonAction.lockMetaData(activity);
    }

    /**
     * 解锁
     */
    @Override
    public void unLock() {
        super.unLock();
        CrmCommonAction.unlockMetaData(activity);
    }

    /**
     * 删除
     */
    @Override
    public void delete() {
        super.delete();
    }

    /**
     * 转移第一步
     */
    @Override
    public void changeOwnerStep1() {
        super.changeOwnerStep1();
        // The current owner's id is passed so the chooser knows who owns the record now;
        // productInfo must be loaded.
        CrmCommonAction.chooseOwner(activity, productInfo.belongerID);
    }

    /**
     * 转移第二步
     */
    @Override
    public void changeOwnerStep2(final int type, int id, List<Integer> ids, final int transferTeam) {
        super.changeOwnerStep2(type, id, ids, transferTeam);
        // onStart shows loading and both outcomes dismiss it. Only success finishes the page,
        // reporting the changeOwner operation.
        CrmCommonAction.addObjectData(activity, ServiceObjectType.Product, productId, type, id, ids, transferTeam, new CrmCommonAction.CommonOpsListner() {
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

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }

    @Override
    public void onDiscussChooseResult(final Intent data) {
        super.onDiscussChooseResult(data);
        // The chosen session is read from the "sessioninfo" extra; if sending to it fails, the
        // user sees a toast.
        SessionListRec sessionListRec = (SessionListRec) data.getSerializableExtra("sessioninfo");
        CrmDiscussData sourceData = buildDiscussData();
        if (!CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Product, activity, sessionListRec, sourceData)) {
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public int getDiscussRequestCode() {
        // The request code comes from the product discuss type and identifies this discussion's
        // result.
        return CrmDiscussMsgHelper.CrmDiscussT.Product.getRequestCode();
    }

    @Override
    public BaseDetailContract.View getDetailView() {
        return view;
    }

    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        ComponentsRelatedParams params = new ComponentsRelatedParams();
        params.coreObjType = CoreObjType.Product;
        // apiName carries the product id. sortIndex carries the owner id, or 0 when no product is
        // loaded yet.
        params.apiName = productId;
        params.relatedListName = productInfo == null ? null : productInfo.mShowName;
        params.sortIndex = productInfo == null ? 0 : productInfo.belongerID;
        return params;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Product;
    }

    @Override
    public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean relationObjBean) {
        // The builder is created from the object type alone, with two empty strings.
        return ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.Product, "", "");
    }
}
