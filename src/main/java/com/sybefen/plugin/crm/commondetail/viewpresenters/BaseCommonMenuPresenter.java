/*
 * Base presenter for a CRM object detail screen. Each menu action here only records an analytics
 * event through BizHelper, and resume and stop time the page view. The refresh methods call
 * asynchronous services for workflow progress, BPM tasks and instances, related user-defined
 * objects, mail and approval instances, and push each result to the detail view or to
 * cardListView. Which components load depends on the per-type licence config and on the
 * overridable isNeedGetApproveFlow and isApproveFlowEnabled. Subclasses supply getObjectType,
 * getDetailView and getComponentsRelatedParams, assign cardListView before any refresh, and
 * override the empty hooks to act on results.
 */
package com.sybefen.plugin.crm.commondetail.viewpresenters;

import android.content.Intent;

import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.bpm.navigator.BpmDefaultNavigator;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmComponentInfo;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.workflow.http.instance.ApproveInstanceService;
import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.commondetail.contract.OtherInfoContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.salesgroup.api.SaleTeamService;
import com.sybefen.plugin.crm.customer.salesgroup.beans.GetAllTeamMembersResult;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.customobject.bean.GetRefObjResult;
import com.sybefen.plugin.crm.customobject.service.CustomObjectService;
import com.sybefen.plugin.crm.mail.api.MailService;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommonMenuPresenter implements BaseDetailContract.Presenter {
    /**
     * Set once by the constructor and reported with every analytics call.
     */
    private String objectId;
    protected BpmDefaultNavigator bpmNavigator = new BpmDefaultNavigator();
    protected BaseActivity activity;
    protected List<UserDefinedFieldInfo> userDefinedFields;
    protected List<UserDefineFieldDataInfo> userDefinedFieldData;
    protected int currentTab;
    /**
     * Used without null checks by refreshComponentInfos and most service callbacks, so a subclass
     * must assign it before any component refresh.
     */
    protected RelationObjContract.CardListView cardListView;
    protected List<ObjectWithFunc> relatedObjects;
    /**
     * Stamped by resume and read by stop to measure how long the page was shown.
     */
    private long resumeTimeMillis;
    private long stopTimeMillis;

    protected List<AllAuthData> authDataList;//权限集合
    protected OtherInfoContract.View otherInfoView;

    public BaseCommonMenuPresenter(String objectId) {
        this.objectId = objectId;
    }
    /**
     * The analytics type defaults to the object type; override this to report actions under
     * another type.
     */
    @Override
    public ServiceObjectType getBizTickObjectType() {
        return getObjectType();
    }
    /**
     * Null when the subclass has no object type, otherwise that type's API name.
     */
    @Override
    public String getObjApiName() {
        return getObjectType() != null ? getObjectType().apiName : null;
    }
    @Override
    public String getObjectId() {
        return objectId;
    }
    /**
     * 页面统计相关
     */
    @Override
    public void resume() {
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void stop() {
        // Reports stop minus the last resume time. For example, resume at 10000 ms and stop at
        // 13500 ms logs 3500 ms, so resume must run before stop.
        stopTimeMillis = System.currentTimeMillis();
        BizHelper.trackViewPage(getBizTickObjectType(), stopTimeMillis - resumeTimeMillis, getObjApiName(), getObjectId());
    }

    /**
     * This and the other plain action methods only record the action with its type, API name and
     * id; they do nothing else.
     */
    @Override
    public void sendSalesRecord() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.SendSalesRecord, getObjApiName(), getObjectId());
    }

    @Override
    public void schedule() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Schedule, getObjApiName(), getObjectId());
    }

    @Override
    public void telephone() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Telephone, getObjApiName(), getObjectId());
    }

    @Override
    public void email() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Email, getObjApiName(), getObjectId());
    }

    @Override
    public void discuss() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Discuss, getObjApiName(), getObjectId());
    }

    /**
     * Shows loading and fetches every team member of the object. On success the result is turned
     * into selection data for onTeamMembersSelected; on failure the message is shown. Loading is
     * dismissed on both paths.
     */
    protected void loadTeamMembers(final ServiceObjectType objectType, String objectId, final BaseDetailContract.View view) {
        view.showLoading();
        SaleTeamService.getAllTeamMembers(objectType, objectId,
                new WebApiExecutionCallbackWrapper<GetAllTeamMembersResult>(GetAllTeamMembersResult.class) {

                    @Override
                    public void showToast(String msg) {
                        super.showToast(msg);
                        view.dismissLoading();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void handleResult(GetAllTeamMembersResult getAllTeamMembersResult) {
                        view.dismissLoading();
                        SelectTeamMemData selectTeamMemData = buildSelectTeamMemData(getAllTeamMembersResult);
                        onTeamMembersSelected(selectTeamMemData);
                    }
                });

    }

    /**
     * Empty hook; it receives null when the response or its member list is null.
     */
    protected void onTeamMembersSelected(SelectTeamMemData data) {

    }

    /**
     * Builds the team-member pick list without the current user. For example, members 101, 102 and
     * 205 with current employee 102 give ids [101, 205]. An empty member list gives data with no
     * ids, while a null result or null list gives null.
     */
    private SelectTeamMemData buildSelectTeamMemData(GetAllTeamMembersResult r) {
        SelectTeamMemData data = null;
        if (r != null && r.teamMemberInfos != null) {
            data = new SelectTeamMemData();
            data.setTitle("相关团队");
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i = 0; i < r.teamMemberInfos.size(); i++) {
                TeamMemberInfo info = r.teamMemberInfos.get(i);
                if (info.getEmployeeID() != Shell.getEmployeeIntId()) {
                    ids.add(info.getEmployeeID());
                }
            }
            data.setIds(ids);
        }
        return data;
    }

    @Override
    public void onDiscussChooseResult(Intent data) {

    }

    @Override
    public void remindStep1() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Remind, getObjApiName(), getObjectId());
    }

    /**
     * Like onDiscussChooseResult and changeOwnerStep2, this is an empty hook that subclasses may
     * override.
     */
    @Override
    public void remindStep2(Intent data) {

    }

    @Override
    public void abolish() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Abolish, getObjApiName(), getObjectId());
    }

    @Override
    public void recover() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Recover, getObjApiName(), getObjectId());
    }

    @Override
    public void delete() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Delete, getObjApiName(), getObjectId());
    }

    @Override
    public void changeOwnerStep1() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.ChangeOwner, getObjApiName(), getObjectId());
    }

    @Override
    public void changeOwnerStep2(int actionCode, int tenantId, List<Integer> ids, int ownerId) {

    }

    @Override
    public void lock() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Lock, getObjApiName(), getObjectId());
    }

    @Override
    public void unLock() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.UnLock, getObjApiName(), getObjectId());
    }

    /**
     * Refreshes every detail component using the licence config for coreObjType, which is used
     * without a null check. Workflow progress always runs and applies its own checks. When
     * user-defined objects or BPM are disabled, their footer or header is hidden instead of
     * loaded. Approval instances load last, with their checks inside loadApproveInstances.
     */
    @Override
    public void refreshComponentInfos() {
        CrmComponentInfo crmComponentInfo = CrmLicenceDataManager.getInstance().getCrmComponentConfigByObjType(getComponentsRelatedParams().coreObjType);
        refreshWorkflowComponent();
        if (crmComponentInfo.isEnabledUserDefinedObject()) {
            refreshUdoComponent();
        } else {
            cardListView.hideUDOFooter();
        }
        if (crmComponentInfo.isEnabledBPM()) {
            refreshBpmTodoTasks();
            refreshBpmInstanceList();
        } else {
            getDetailView().hideHeadBpmComponentView();
            cardListView.hideBPMFooter();
        }
        loadApproveInstances(getComponentsRelatedParams().coreObjType.apiName, getComponentsRelatedParams().apiName);

    }

    /**
     * Loads progress only when both the workflow licence and isNeedGetApproveFlow hold. If either
     * is off, the view gets null, the same value a failed request gives.
     */
    protected void refreshWorkflowComponent() {
        if (CrmLicenceDataManager.getInstance().getCrmComponentConfigByObjType(getComponentsRelatedParams().coreObjType).isEnabledWorkflow() && isNeedGetApproveFlow()) {
            // Times the progress request as a UE event, tagged with the type's API name and
            // params.apiName.
            final UeEventSession session = StatEvent.ueEventSession("CRM_Avb_Approve_InstanceProgress");
            session.addExData("apiName", getComponentsRelatedParams().coreObjType.apiName);
            session.addExData("objId", getComponentsRelatedParams().apiName);
            session.startTick();

            ApproveInstanceService.getProgress(getComponentsRelatedParams().coreObjType.apiName, getComponentsRelatedParams().apiName, new WebApiExecutionCallbackWrapper<ProgressResult>(ProgressResult.class) {
                @Override
                public void showToast(String msg) {
                    // On failure the session records the failure code and description, and the
                    // view is still updated with null so the component is refreshed on both paths.
                    session.errorTick(ErrorType.newInstance(getFailureCode(), getFailureType().getDetailFailDesc()));
                    ToastUtils.show(msg);
                    getDetailView().updateWorkFlowComponentView(null);
                }

                @Override
                public void handleResult(ProgressResult progressResult) {
                    session.endTick();
                    getDetailView().updateWorkFlowComponentView(progressResult);
                }
            });
        } else {
            getDetailView().updateWorkFlowComponentView(null);
        }
    }

    /**
     * Unlike refreshComponentInfos, this does nothing at all when BPM is off and leaves any header
     * or footer as it is.
     */
    @Override
    public void refreshBpmComponentInfos() {
        if (CrmLicenceDataManager.getInstance().getCrmComponentConfigByObjType(getComponentsRelatedParams().coreObjType).isEnabledBPM()) {
            refreshBpmTodoTasks();
            refreshBpmInstanceList();
        }
    }

    /**
     * Likewise, this loads only when user-defined objects are enabled and hides nothing otherwise.
     */
    @Override
    public void refreshUDOComponentInfos() {
        if (CrmLicenceDataManager.getInstance().getCrmComponentConfigByObjType(getComponentsRelatedParams().coreObjType).isEnabledUserDefinedObject()) {
            refreshUdoComponent();
        }
    }

    /**
     * Fetches the BPM to-do tasks for this record into the detail view's header.
     */
    protected void refreshBpmTodoTasks() {
        ComponentsRelatedParams params = getComponentsRelatedParams();
        BpmDataRepository.getInstance().getTodoTasksByObject(params.coreObjType.apiName, params.apiName, new BpmDataSource.GetTodoTasksByObjectCallBack() {
            @Override
            public void onSuccess(List<ObjectUnCompletedTask> todoTasks) {
                getDetailView().updateHeadBpmComponentView(todoTasks);
            }

            @Override
            public void onError(String msg) {
                //如果加载bpm参与的待办任务失败，不影响后续的加载
                ToastUtils.show(msg);
            }
        });

    }

    /**
     * Loads BPM instances for params.apiName into the card list along with their total count. A
     * failure only shows a toast and leaves the card unchanged.
     */
    protected void refreshBpmInstanceList() {
        BpmDataRepository.getInstance()
                .getInstanceList
                        (2, 1, null, null, getComponentsRelatedParams().apiName, null, new BpmDataSource.GetInstanceListCallBack() {
                            @Override
                            public void onSuccess(List<WorkflowInstanceVO> bpmInstanceList, int totalNumber) {
                                cardListView.updateRelatedBpmComponentView(bpmInstanceList, totalNumber, getComponentsRelatedParams());
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.show(msg);
                            }
                        });
    }

    /**
     * Loads reference objects of user-defined types for the card list. On failure only a toast is
     * shown and the card is not updated.
     */
    protected void refreshUdoComponent() {
        final ComponentsRelatedParams params = getComponentsRelatedParams();
        CustomObjectService.loadRefObjects(params.apiName, params.coreObjType.apiName, 2, 0, true, true, true, new WebApiExecutionCallbackWrapper<GetRefObjResult>(GetRefObjResult.class) {
            @Override
            public void handleResult(GetRefObjResult getRefObjResult) {
                cardListView.updateRelatedUDOComponentView(getRefObjResult, getComponentsRelatedParams());
            }

            @Override
            public void showToast(String msg) {
                super.showToast(msg);
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Logs the action, then starts the BPM flow screen. getDetailView must be a BaseActivity, or
     * the cast throws ClassCastException.
     */
    @Override
    public void startBpmFlow() {
        BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.StartBpmFlow, getObjApiName(), getObjectId());
        ((BaseActivity) getDetailView()).startActivity(bpmNavigator.getStartIntent((BaseActivity) getDetailView(), getComponentsRelatedParams().coreObjType.apiName, getComponentsRelatedParams().apiName));
    }

    /**
     * Defaults to true; returning false in a subclass skips both workflow progress and approval
     * instance loading.
     */
    @Override
    public boolean isNeedGetApproveFlow() {
        return true;
    }

    @Override
    public void getMetaObjectDetail(String objectId, String objApiName, MetaDataSource.GetObjectDetailCallBack objectDetailCallBack) {
        // The repository takes the API name before the id, which is the reverse of this method's
        // parameter order.
        MetaDataRepository.getInstance().getObjectDetail(objApiName, objectId, objectDetailCallBack);
    }

    /**
     * Defaults to an empty list, so the mail component gets no object addresses unless a subclass
     * overrides this.
     */
    @Override
    public List<String> getCrmObjectEmails() {
        return new ArrayList<>();
    }

    /**
     * Loads related mail for the card list. The failure path also updates the card, with null mail
     * info, so the card is updated on both paths.
     */
    @Override
    public void getRelatedMailComponents() {
        final ComponentsRelatedParams params = getComponentsRelatedParams();
        MailService.loadEmailInfo(1, 2, params.apiName, params.coreObjType.apiName, 0,
                new WebApiExecutionCallbackWrapper<EmailListInfo>(EmailListInfo.class) {
                    @Override
                    public void handleResult(EmailListInfo emailListInfo) {
                        cardListView.updateRelatedMailComponentView(emailListInfo, getCrmObjectEmails());
                    }

                    @Override
                    public void showToast(String msg) {
                        ToastUtils.show(msg);
                        cardListView.updateRelatedMailComponentView(null, getCrmObjectEmails());
                    }
                });
    }

    /**
     * Loads only when isApproveFlowEnabled, the workflow licence and isNeedGetApproveFlow all
     * hold. With the defaults here isApproveFlowEnabled is false, so nothing loads. Both result
     * paths update the card, with null on failure.
     */
    protected void loadApproveInstances(final String apiName, final String objId) {
        if (isApproveFlowEnabled() && CrmLicenceDataManager.getInstance().getCrmComponentConfigByObjType(getComponentsRelatedParams().coreObjType).isEnabledWorkflow() && isNeedGetApproveFlow()) {
            ApproveInstanceService.getInstancesByObjectId(apiName, objId, new WebApiExecutionCallbackWrapper<GetApproveInstancesByObjectIdResult>(GetApproveInstancesByObjectIdResult.class) {
                @Override
                public void handleResult(GetApproveInstancesByObjectIdResult r) {
                    cardListView.updateApproveComponentView(r, apiName, objId);
                }

                @Override
                public void showToast(String msg) {
                    ToastUtils.show(msg);
                    cardListView.updateApproveComponentView(null, apiName, objId);
                }
            });
        }
    }

    /**
     * Defaults to false; a subclass must return true for approval instances to load at all.
     */
    protected boolean isApproveFlowEnabled() {
        return false;
    }

    /**
     * Runs the same approval load as the last step of refreshComponentInfos, on its own.
     */
    @Override
    public void refreshApproveFlowComponentInfo() {
        loadApproveInstances(getComponentsRelatedParams().coreObjType.apiName, getComponentsRelatedParams().apiName);
    }
}
