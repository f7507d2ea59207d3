/*
 * Turns a workflow progress result into the flow view and the operation panel of an
 * HFlowComponent. showFlow first posts the instance state, then fills the bottom panel from the
 * current task and the function rights, and only then builds flow nodes, because the nodes need to
 * know whether the panel has any buttons. Each panel button forwards to a shared
 * ApproveFlowAction, or to ChangeTaskHandlerHelper for approver changes. showWorkFlow is a
 * separate path that renders WorkFlowDataInfo steps and fixed buttons. The static helpers decide
 * whether an instance counts as present, passed or in error.
 */
package com.mibetra.fs.workflow.factory;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.workflow.HFlowComponent;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.beans.TradeFlowStepStatus;
import com.mibetra.fs.workflow.beans.TriggerType;
import com.mibetra.fs.workflow.enums.ApproveActionEnum;
import com.mibetra.fs.workflow.enums.ApproveInstanceStateEnum;
import com.mibetra.fs.workflow.events.ApproveInstanceStateEvent;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.mibetra.fs.workflow.nodes.IFlowNode;
import com.mibetra.fs.workflow.renders.ApproveNodeRender;
import com.mibetra.fs.workflow.renders.WorkFlowNodeRender;
import com.mibetra.fs.workflow.utils.ApproveBizHelper;
import com.mibetra.fs.workflow.utils.ApproveFlowAction;
import com.mibetra.fs.workflow.utils.ApproveFlowDataConverter;
import com.mibetra.fs.workflow.utils.AuthUtils;
import com.mibetra.fs.workflow.views.HOperationPanel;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 生成审批内容节点工厂
 */

public class FlowFactory {

  
    /**
     * Same as the full overload, with no loading view.
     */
    public static void showFlow(FragmentActivity fragmentActivity, String apiName, String objectId, HFlowComponent hFlowComponent, ProgressResult progressResult) {
        showFlow(fragmentActivity, apiName, objectId, hFlowComponent, progressResult, null);
    }

    public static void showFlow(FragmentActivity fragmentActivity, String apiName, String objectId, HFlowComponent hFlowComponent, ProgressResult progressResult, ILoadingView loadingView) {
        ProgressResult.MInstanceResult mMInstanceResult = getInstanceResult(progressResult);
        // A null result, or an instance in the PASS state, clears both views and updates
        // visibility without posting any event.
        if (progressResult == null || mMInstanceResult == null) {
            hFlowComponent.getFlowView().clear();
            hFlowComponent.getOperationPanel().clear();
            hFlowComponent.updateVisibility();
        } else {
            ApproveInstanceStateEnum approveInstanceStateEnum = ApproveInstanceStateEnum.getState(mMInstanceResult.getState());
            TriggerType triggerType = mMInstanceResult.getTriggerType();
            // The state event is posted before any view work, and its second argument is always
            // false on this path.
            PublisherEvent.post(new ApproveInstanceStateEvent(approveInstanceStateEnum, false, apiName, objectId, triggerType));

            ApproveFlowAction tradeFlowAction = new ApproveFlowAction(fragmentActivity, loadingView);
            //底部操作面板

            bindOperationPanel(loadingView, fragmentActivity, apiName, objectId, hFlowComponent, mMInstanceResult, progressResult.getFunctionRights(), tradeFlowAction);

            boolean showOperationPanel = !hFlowComponent.getOperationPanel().isEmpty();

            // These node data are used only to find the index to scroll to; buildFlowNodes
            // converts the instance again on its own.
            ArrayList<ApproveNodeData> nodeDatas = ApproveFlowDataConverter.convertProgressResult(mMInstanceResult);
            int cur = ApproveFlowDataConverter.findCurrentNodeIndex(nodeDatas);
            ArrayList<IFlowNode> datas = buildFlowNodes(loadingView, fragmentActivity, apiName, objectId, mMInstanceResult, showOperationPanel);
            //审批流
            if (datas != null && datas.size() != 0) {
                hFlowComponent.getFlowView().setDatas(datas);
                hFlowComponent.getFlowView().scrollToNode(cur);
            }
            hFlowComponent.updateVisibility();
        }

    }

    /**
     * 获取审批信息，如果审批通过 则返回null
     *
     * @param progressResult
     * @return
     */
    public static ProgressResult.MInstanceResult getInstanceResult(ProgressResult progressResult) {
        // A PASS instance is treated like no instance and gives null. With state "pass" it returns
        // null, with "reject" the instance, and with an unknown string, which maps to ERROR, the
        // instance as well.
        ProgressResult.MInstanceResult mMInstanceResult = null;
        if (progressResult != null) {
            ProgressResult.MInstanceResult temp = progressResult.getInstance();
            if (temp != null && ApproveInstanceStateEnum.getState(temp.getState()) != ApproveInstanceStateEnum.PASS) {
                mMInstanceResult = temp;
            }
        }
        return mMInstanceResult;
    }

    /**
     * 获取审批状态
     *
     * @param progressResult
     * @return
     */
    public static ApproveInstanceStateEnum getInstanceState(ProgressResult progressResult) {
        // A null result, a missing instance and an unknown state string all give ERROR, so callers
        // cannot tell these cases apart.
        ApproveInstanceStateEnum state = ApproveInstanceStateEnum.ERROR;
        if (progressResult != null) {
            if (progressResult.getInstance() == null) {
                state = ApproveInstanceStateEnum.ERROR;
            } else {
                state = ApproveInstanceStateEnum.getState(progressResult.getInstance().getState());
            }
        }
        return state;
    }

    /**
     * 是否有审批
     *
     * @param progressResult
     * @return
     */
    public static boolean hasInstance(ProgressResult progressResult) {
        // Unlike getInstanceResult, this is true for passed instances as well.
        return progressResult != null && progressResult.getInstance() != null;
    }

    /**
     * 获取审批视图
     *
     * @param loadingView
     * @param fragmentActivity
     * @param apiName
     * @param objectId
     * @param mMInstanceResult
     * @param showOperationPanel
     * @return
     */
    public static ArrayList<IFlowNode> buildFlowNodes(ILoadingView loadingView, FragmentActivity fragmentActivity, String apiName, String objectId, ProgressResult.MInstanceResult mMInstanceResult, boolean showOperationPanel) {
        // Renders one node per converted data item, in order, with a single ApproveNodeRender
        // shared by all items.
        ArrayList<IFlowNode> datas = new ArrayList<>();
        ArrayList<ApproveNodeData> nodeDatas = ApproveFlowDataConverter.convertProgressResult(mMInstanceResult);
        if (nodeDatas != null && nodeDatas.size() != 0) {
            ApproveNodeRender nodeRender = new ApproveNodeRender(fragmentActivity, apiName, objectId, mMInstanceResult, showOperationPanel);
            for (ApproveNodeData item : nodeDatas) {
                datas.add(nodeRender.createNode(item));
            }
        } else {
            // Returns null rather than an empty list when conversion yields nothing; showFlow
            // checks for both.
            datas = null;
        }
        return datas;
    }

    /**
     * 配置底部操作面板
     *
     * @param fragmentActivity
     * @param hFlowComponent
     * @param mMInstanceResult
     */
    public static void bindOperationPanel(ILoadingView loadingView, final FragmentActivity fragmentActivity, final String apiName, final String objectId, HFlowComponent hFlowComponent, final ProgressResult.MInstanceResult mMInstanceResult, List<ProgressResult.MFunctionRight> mFunctionRights, final ApproveFlowAction approveFlowAction) {
        // Clearing first keeps repeated binds from stacking duplicate buttons.
        hFlowComponent.getOperationPanel().clear();
        if (mMInstanceResult != null) {
            List<ProgressResult.MInstanceResult.MTaskDetail> taskDetailList = mMInstanceResult.getCurTasks();
            final ProgressResult.MInstanceResult.MTaskDetail taskDetail;
            if (taskDetailList != null && !taskDetailList.isEmpty()) {
                // When there are several current tasks, the last one drives every button below.
                taskDetail = taskDetailList.get(taskDetailList.size() - 1);
            } else {
                taskDetail = null;
            }
            // taskId can be null when there are no current tasks.
            String taskId = taskDetail != null ? taskDetail.getId() : null;
            final TriggerType triggerType = mMInstanceResult.getTriggerType();
            // Buttons are added in the order cancel, reject, confirm, then the secondary
            // change-approver button, each only if its function right is present.
            if (AuthUtils.hasFunctionRight(mFunctionRights, ProgressResult.MFunctionRight.PAAS_Workflow_Cancel)) {
                hFlowComponent.getOperationPanel().addMainAction(ApproveActionEnum.CANCEL, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel runs even when taskId is null, while reject and confirm below do
                        // nothing without a task id.
                        approveFlowAction.goBack(apiName, objectId, taskId, triggerType);
                    }
                });
            }

            if (AuthUtils.hasFunctionRight(mFunctionRights, ProgressResult.MFunctionRight.PAAS_Workflow_Reject)) {
                hFlowComponent.getOperationPanel().addMainAction(ApproveActionEnum.REJECT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(taskId)) {
                            approveFlowAction.reject(apiName, objectId, taskId, triggerType);
                        }
                    }
                });
            }

            if (AuthUtils.hasFunctionRight(mFunctionRights, ProgressResult.MFunctionRight.PAAS_Workflow_Confirm)) {
                hFlowComponent.getOperationPanel().addMainAction(ApproveActionEnum.PASS, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(taskId)) {
                            approveFlowAction.approve(apiName, objectId, taskId, triggerType);
                        }
                    }
                });
            }

            if (AuthUtils.hasFunctionRight(mFunctionRights, ProgressResult.MFunctionRight.PAAS_Workflow_Change)) {
                hFlowComponent.getOperationPanel().addAction(HOperationPanel.OperationType.Secondary, ApproveActionEnum.CHANGE_APPROVER, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tick is recorded before the taskId check, so it is logged even when
                        // no picker opens.
                        ApproveBizHelper.tickDetail(ApproveBizHelper.ApproveOperation.ChangeApprover, apiName, objectId, taskId);
                        if (!TextUtils.isEmpty(taskId)) {
                            // The picker result reaches the callback only if the host activity
                            // forwards onActivityResult to ChangeTaskHandlerHelper.
                            ChangeTaskHandlerHelper.startChangeApprover(fragmentActivity, taskDetail, new ChangeTaskHandlerHelper.IChangeHandlerCallback() {
                                @Override
                                public void onApproversChanged(List<Integer> approvers) {
                                    approveFlowAction.changeApprover(apiName, objectId, triggerType, taskId, approvers);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Resolves a color resource id to an ARGB int through the context's resources.
     */
    private static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    /**
     * Renders WorkFlowDataInfo steps and up to three fixed buttons whose listeners come from the
     * caller, instead of building them from ApproveActionEnum.
     */
    public static void showWorkFlow(FragmentActivity fragmentActivity, HFlowComponent hFlowComponent, List<WorkFlowDataInfo> availableProcess, boolean showPass, boolean showReject, boolean showChosenConfirm, View.OnClickListener passListener, View.OnClickListener rejectListener, View.OnClickListener chooseConfirmListener) {
        hFlowComponent.getFlowView().clear();
        WorkFlowNodeRender render = new WorkFlowNodeRender(fragmentActivity);
        ArrayList<IFlowNode> datas = new ArrayList<>();
        TradeFlowStepStatus tradeFlowStepStatus;
        // A null list leaves the flow view cleared, with no scroll.
        if (availableProcess != null) {
            int cur = -1;
            for (int i = 0; i < availableProcess.size(); i++) {
                WorkFlowDataInfo workFlowDataInfo = availableProcess.get(i);
                tradeFlowStepStatus = TradeFlowStepStatus.getTradeFlowStatus(workFlowDataInfo.status);
                // The current step is the first one whose status maps to UN_KNOW. Statuses that
                // map to [known, known, UN_KNOW, UN_KNOW] give 2, and with no UN_KNOW step the
                // view scrolls to 0.
                if (cur == -1 && tradeFlowStepStatus == TradeFlowStepStatus.UN_KNOW) {
                    cur = i;
                }
                datas.add(render.createNode(workFlowDataInfo));
            }
            hFlowComponent.getFlowView().setDatas(datas);
            if (cur == -1) {
                cur = 0;
            }
            hFlowComponent.getFlowView().scrollToNode(cur);
        }
        // The panel is rebuilt in the fixed order confirm, reject, change confirmer, each shown
        // only if its flag is true.
        hFlowComponent.getOperationPanel().clear();
        if (showPass) {
            hFlowComponent.getOperationPanel().addMainAction(getColor(fragmentActivity, R.color.color_approval_progress_confirm), R.drawable.flow_btn_confirm, "确认", Color.WHITE, passListener);
        }
        if (showReject) {
            hFlowComponent.getOperationPanel().addMainAction(getColor(fragmentActivity, R.color.color_approval_progress_refuse), R.drawable.flow_btn_refuse, "驳回", Color.WHITE, rejectListener);
        }
        if (showChosenConfirm) {
            hFlowComponent.getOperationPanel().addMainAction(getColor(fragmentActivity, R.color.color_approval_progress_change), R.drawable.flow_btn_return, "更换确认人", Color.WHITE, chooseConfirmListener);
        }
        hFlowComponent.updateVisibility();
    }
}
