/*
 * Lists approval reminders in one of two tabs and loads them page by page from the workflow
 * services. The remind type picks the source: approvals waiting on the user come from the task
 * service, and approvals the user sent come from the instance service. Both paths share keyword
 * and approveTaskState, which initContent seeds from the tab index and applyFilter replaces. Each
 * response becomes ApprovalRemindItemData rows tagged with their page number, and the next
 * load-more reads that number to request the following page. Clicks open either the CRM object
 * detail or the approval flow list, depending on remind type, tab and status.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.activities.ApproveFlowListAct;
import com.mibetra.fs.workflow.beans.ApproveListConfig;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;
import com.mibetra.fs.workflow.beans.ApproveTaskState;
import com.mibetra.fs.workflow.beans.PaasWorkflowPageEntity;
import com.mibetra.fs.workflow.http.instance.ApproveInstanceService;
import com.mibetra.fs.workflow.http.instance.beans.InstancesResult;
import com.mibetra.fs.workflow.http.task.ApproveTaskService;
import com.mibetra.fs.workflow.http.task.beans.GetTasksResult;
import com.mibetra.fs.workflow.utils.ApproveBizHelper;
import com.mibetra.fs.workflow.utils.JumpDetailUtil;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.crmremind.CrmRemindKeyType;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.remind.beans.ApprovalRemindItemData;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.lidroid.xutils.util.ReflectXUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApprovalRemindFrag extends BaseRemindFragment<ApprovalRemindItemData> {

    /**
     * Search keyword sent with every task and instance request; starts empty and changes only
     * through applyFilter.
     */
    private String keyword = "";
    //当前审批状态
    private ApproveTaskState approveTaskState;

    /**
     * Packs the tab index and remind type into the fragment arguments through createArgs.
     */
    public static ApprovalRemindFrag newInstance(int index, CrmRemindKeyType remindType) {
        ApprovalRemindFrag frag = new ApprovalRemindFrag();
        frag.setArguments(createArgs(index, remindType));
        return frag;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Rows use the ApprovalRemind object type with the shared list view controller; the
        // loaders below replace or append its items.
        return new BaseObjListAdapter<ApprovalRemindItemData>(remindActivity, ServiceObjectType.ApprovalRemind) {
            @Override
            public ObjListViewController createViewController() {
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Tab 0 starts on incomplete approvals and any other tab on completed ones, until
        // applyFilter sets another state.
        if (index == 0) {
            approveTaskState = ApproveTaskState.INCOMPLETED;
        } else {
            approveTaskState = ApproveTaskState.COMPLETED;
        }
    }

    @Override
    protected boolean handleItemClick(ApprovalRemindItemData approvalRemindItemData) {
        // Always true; the navigation itself happens in afterItemClick.
        return true;
    }

    @Override
    protected void afterItemClick(ApprovalRemindItemData approvalRemindItemData) {
        // For approvals awaiting the user, tab 0 opens the object detail, while the other tab
        // opens the approval flow list for the item's instance with the info tab shown.
        if (remindType == CrmRemindKeyType.ToBeProcessedApprovalByMe) {
            if (index == 0) {
                JumpDetailUtil.openCrmDetail(remindActivity, approvalRemindItemData.objType, approvalRemindItemData.objId);
            } else {
                // The IntoApprDetail operation is recorded just before the flow list opens, in
                // both branches that open it.
                ApproveBizHelper.tickOperationForObject(approvalRemindItemData.objType, approvalRemindItemData.objId,
                        ApproveBizHelper.ApproveOperation.IntoApprDetail);
                remindActivity.startActivity(ApproveFlowListAct.getIntent(
                        remindActivity,
                        new ApproveListConfig.Builder(approvalRemindItemData.objId, approvalRemindItemData.objType)
                                .setShowInfoTab(true).setObjectName(approvalRemindItemData.objName)
                                .setInstanceId(approvalRemindItemData.instanceId).build()));
            }
        } else if (remindType == CrmRemindKeyType.ApprovalSentByMe) {
            // For approvals the user sent, the pass, reject, go-back and error states open the
            // flow list; any other state opens the object detail.
            if (approvalRemindItemData.status == ApproveNodeStatus.PASS
                    || approvalRemindItemData.status == ApproveNodeStatus.REJECT
                    || approvalRemindItemData.status == ApproveNodeStatus.GO_BACK
                    || approvalRemindItemData.status == ApproveNodeStatus.ERROR) {
                ApproveBizHelper.tickOperationForObject(approvalRemindItemData.objType, approvalRemindItemData.objId,
                        ApproveBizHelper.ApproveOperation.IntoApprDetail);
                remindActivity.startActivity(ApproveFlowListAct.getIntent(
                        remindActivity,
                        new ApproveListConfig.Builder(approvalRemindItemData.objId, approvalRemindItemData.objType)
                                .setShowInfoTab(true).setObjectName(approvalRemindItemData.objName)
                                .setInstanceId(approvalRemindItemData.instanceId).build()));
            } else {
                JumpDetailUtil.openCrmDetail(remindActivity, approvalRemindItemData.objType, approvalRemindItemData.objId);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Sent-by-me uses the instance service and to-be-processed uses the task service; any
        // other remind type loads nothing.
        if (remindType == CrmRemindKeyType.ApprovalSentByMe) {
            loadInstances();
        } else if (remindType == CrmRemindKeyType.ToBeProcessedApprovalByMe) {
            loadFirstPage();
        }
    }

    @Override
    public void onLoadMore() {
        if (remindType == CrmRemindKeyType.ApprovalSentByMe) {
            loadMoreInstances();
        } else if (remindType == CrmRemindKeyType.ToBeProcessedApprovalByMe) {
            loadMore();
        }
    }

    /**
     * Stores both values first because every loader reads keyword and approveTaskState when
     * building its request. The list reloads only when the state fits the current tab; otherwise
     * it is emptied without a request. For example, PASS on tab 0 clears the list, while PASS on
     * the other tab triggers a refresh.
     */
    public void applyFilter(String keyword, ApproveTaskState approveTaskState) {
        this.keyword = keyword;
        this.approveTaskState = approveTaskState;
        if (index == 0) {
            //待处理列表
            if (approveTaskState == ApproveTaskState.INCOMPLETED || approveTaskState == ApproveTaskState.IN_PROGRESS) {
                startRefresh();
            } else {
                //清空数据
                ((BaseObjListAdapter) adapter).replaceItems(null);
            }
        } else {
            //已处理列表
            if (approveTaskState == ApproveTaskState.COMPLETED
                    || approveTaskState == ApproveTaskState.PASS
                    || approveTaskState == ApproveTaskState.REJECT
                    || approveTaskState == ApproveTaskState.CANCEL
                    || approveTaskState == ApproveTaskState.ERROR) {
                startRefresh();
            } else {
                ((BaseObjListAdapter) adapter).replaceItems(null);
            }
        }
    }

    /**
     * Fetches page 1 with 20 rows. A UE session times the request: it ends on success, or records
     * the failure code and description on error.
     */
    private void loadFirstPage() {
        final PaasWorkflowPageEntity pageEntity = new PaasWorkflowPageEntity();
        pageEntity.setPageNumber(1);
        pageEntity.setPageSize(20);
        final UeEventSession ueEventSession = StatEvent.ueEventSession(new String[]{"CRM_Avb_Approve_Tasks"});
        ueEventSession.startTick();
        ApproveTaskService.getTasks(keyword, approveTaskState, pageEntity, new WebApiExecutionCallbackWrapper<GetTasksResult>(GetTasksResult.class) {
            @Override
            public void showToast(String message) {
                ueEventSession.errorTick(ErrorType.newInstance(getFailureCode(), getFailureType().getDetailFailDesc()));
                ToastUtils.show(message);
                // Refresh paths pass true as the first argument and load-more paths pass false;
                // the second argument is true on success and false on failure.
                onLoadFinished(true, false);
            }

            @Override
            public void handleResult(GetTasksResult result) {
                ueEventSession.endTick();
                if (result != null) {
                    ((BaseObjListAdapter) adapter).replaceItems(buildTaskItems(result, pageEntity));
                    // After page 1, more pages exist only when total exceeds the page size: a
                    // total of 20 gives false, and 21 gives true.
                    loadingMore = result.getTotal() > pageEntity.getPageSize();
                }
                // Runs even for a null result, in which case the list is left unchanged.
                onLoadFinished(true, true);
            }
        });
    }

    private void loadMore() {
        final PaasWorkflowPageEntity pageEntity = new PaasWorkflowPageEntity();
        // Requests the page after getLastData().pageNum. Each built item stores its page
        // number in pageNum.
        pageEntity.setPageNumber(getLastData().pageNum + 1);
        pageEntity.setPageSize(20);
        final UeEventSession ueEventSession = StatEvent.ueEventSession(new String[]{"CRM_Avb_Approve_Tasks"});
        ueEventSession.startTick();
        ApproveTaskService.getTasks(keyword, approveTaskState, pageEntity, new WebApiExecutionCallbackWrapper<GetTasksResult>(GetTasksResult.class) {
            @Override
            public void showToast(String message) {
                ueEventSession.errorTick(ErrorType.newInstance(getFailureCode(), getFailureType().getDetailFailDesc()));
                ToastUtils.show(message);
                onLoadFinished(false, false);
            }

            @Override
            public void handleResult(GetTasksResult result) {
                ueEventSession.endTick();
                if (result != null) {
                    ((BaseObjListAdapter) adapter).appendItems(buildTaskItems(result, pageEntity));
                    // With a total of 45, loading page 2 gives 45 > 40, so paging continues;
                    // loading page 3 gives 45 > 60, which is false and ends paging.
                    loadingMore = result.getTotal() > pageEntity.getPageNumber() * pageEntity.getPageSize();
                }
                onLoadFinished(false, true);
            }
        });
    }

    /**
     * Same flow as loadFirstPage, but against the instance service with its own UE event name,
     * producing the rows the user sent.
     */
    private void loadInstances() {
        final PaasWorkflowPageEntity pageEntity = new PaasWorkflowPageEntity();
        pageEntity.setPageNumber(1);
        pageEntity.setPageSize(20);
        final UeEventSession ueEventSession = StatEvent.ueEventSession(new String[]{"CRM_Avb_Approve_Instances"});
        ueEventSession.startTick();
        ApproveInstanceService.getInstances(keyword, approveTaskState, pageEntity,
                new WebApiExecutionCallbackWrapper<InstancesResult>(InstancesResult.class) {
                    @Override
                    public void showToast(String message) {
                        ueEventSession.errorTick(ErrorType.newInstance(getFailureCode(), getFailureType().getDetailFailDesc()));
                        ToastUtils.show(message);
                        onLoadFinished(true, false);
                    }

                    @Override
                    public void handleResult(InstancesResult result) {
                        ueEventSession.endTick();
                        if (result != null) {
                            ((BaseObjListAdapter) adapter).replaceItems(buildInstanceItems(result, pageEntity));
                            // Same rule as loadFirstPage: with 20 rows per page, more pages remain
                            // only if total is above 20.
                            loadingMore = result.getTotal() > pageEntity.getPageSize();
                        }
                        onLoadFinished(true, true);
                    }
                });
    }

    private void loadMoreInstances() {
        final PaasWorkflowPageEntity pageEntity = new PaasWorkflowPageEntity();
        // As in loadMore, the next page number comes from the last row's pageNum, which
        // buildInstanceItems sets to the page that row was fetched with.
        pageEntity.setPageNumber(getLastData().pageNum + 1);
        pageEntity.setPageSize(20);
        final UeEventSession ueEventSession = StatEvent.ueEventSession(new String[]{"CRM_Avb_Approve_Instances"});
        ueEventSession.startTick();
        ApproveInstanceService.getInstances(keyword, approveTaskState, pageEntity,
                new WebApiExecutionCallbackWrapper<InstancesResult>(InstancesResult.class) {
                    @Override
                    public void showToast(String message) {
                        ueEventSession.errorTick(ErrorType.newInstance(getFailureCode(), getFailureType().getDetailFailDesc()));
                        ToastUtils.show(message);
                        onLoadFinished(false, false);
                    }

                    @Override
                    public void handleResult(InstancesResult result) {
                        ueEventSession.endTick();
                        if (result != null) {
                            ((BaseObjListAdapter) adapter).appendItems(buildInstanceItems(result, pageEntity));
                            loadingMore = result.getTotal() > pageEntity.getPageNumber() * pageEntity.getPageSize();
                        }
                        onLoadFinished(false, true);
                    }
                });
    }

    /**
     * Maps each task to a row. Returns an empty list when result or its data list is null, so a
     * refresh with no data replaces the rows with an empty list.
     */
    private List<ApprovalRemindItemData> buildTaskItems(GetTasksResult result, PaasWorkflowPageEntity page) {
        List<ApprovalRemindItemData> items = new ArrayList<>();
        if (result != null && result.getDatas() != null) {
            for (GetTasksResult.MApprovalFlowTask task : result.getDatas()) {
                ApprovalRemindItemData item = new ApprovalRemindItemData();
                String entityName = task.getEntityName();
                // A blank entity name falls back to a fixed placeholder label, which is used for
                // both objNameTitle and entityName.
                if (TextUtils.isEmpty(entityName)) {
                    entityName = "未知对象";
                }
                item.flowName = task.getFlowName();
                item.applyTime = task.getApplyTime();
                // buildTitle reads flowName and applyTime, so both must be set before this call;
                // instanceName is built the same way further down.
                item.title = buildTitle(item);
                item.objNameTitle = entityName;
                item.objName = task.getObjectName();
                item.objId = task.getObjectId();
                item.objType = task.getEntityId();
                item.status = ApproveNodeStatus.getApproveNodeStatus(task.getState());
                // Recorded so loadMore can request pageNum + 1 based on the last row.
                item.pageNum = page.getPageNumber();
                item.remindKeyType = remindType;
                item.entityName = entityName;
                item.createTime = task.getCreateTime();
                // For tasks, lastUpdateTime and endTime both take the modify time.
                item.lastUpdateTime = task.getModifyTime();
                item.endTime = task.getModifyTime();
                item.applicantId = task.getApplicantId();
                item.instanceName = buildTitle(item);
                item.instanceId = task.getInstanceId();
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Same mapping as buildTaskItems, with three differences: objNameTitle joins the trigger type
     * description, a fixed character and the entity name; createTime is the apply time; and
     * endTime comes from the instance's own end time.
     */
    private List<ApprovalRemindItemData> buildInstanceItems(InstancesResult result, PaasWorkflowPageEntity page) {
        List<ApprovalRemindItemData> items = new ArrayList<>();
        if (result != null && result.getDatas() != null) {
            for (InstancesResult.MApprovalFlowInstance instance : result.getDatas()) {
                ApprovalRemindItemData item = new ApprovalRemindItemData();
                // The applicant id string is parsed to an int to look up the user; when that user
                // has no name, the user's id is used as text.
                User user = Shell.getUser(ReflectXUtils.parseInt(instance.getApplicantId()));
                String userName;
                if (user != null) {
                    if (TextUtils.isEmpty(user.getName())) {
                        userName = user.getId() + "";
                    } else {
                        userName = user.getName();
                    }
                }
                String entityName = instance.getEntityName();
                if (TextUtils.isEmpty(entityName)) {
                    entityName = "未知对象";
                }
                item.flowName = instance.getFlowName();
                item.applyTime = instance.getApplyTime();
                item.title = buildTitle(item);
                item.objNameTitle = instance.getTriggerType().description + "了" + entityName;
                item.objName = instance.getObjectName();
                item.objId = instance.getObjectId();
                item.objType = instance.getEntityId();
                item.status = ApproveNodeStatus.getApproveNodeStatus(instance.getState());
                item.pageNum = page.getPageNumber();
                item.remindKeyType = remindType;
                item.entityName = entityName;
                item.createTime = instance.getApplyTime();
                item.lastUpdateTime = instance.getModifyTime();
                item.endTime = instance.getEndTime();
                item.applicantId = instance.getApplicantId();
                item.instanceName = buildTitle(item);
                item.instanceId = instance.getInstanceId();
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Appends applyTime to flowName, treating applyTime as epoch milliseconds. The time is
     * formatted in the default time zone inside parentheses to minute precision, as in the pattern
     * "(yyyy-MM-dd HH:mm)". A new formatter is created on each call.
     */
    private String buildTitle(ApprovalRemindItemData item) {
        SimpleDateFormat sdf = new SimpleDateFormat("(yyyy-MM-dd HH:mm)");
        String dateString = sdf.format(new Date(item.applyTime));
        String title = item.flowName + dateString;
        return title;
    }

}
