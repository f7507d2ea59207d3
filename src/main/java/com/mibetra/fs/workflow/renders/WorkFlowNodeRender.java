/*
 * Binds trade flow steps (WorkFlowDataInfo) to ApproveFlowNode views and marks the first step
 * whose status is UN_KNOW as the current one. The currentFound flag carries across calls, so steps
 * must be bound in flow order, and reset must run before each new pass. Nodes bound before the
 * current one get the reached style, the current one gets the highlight, and every later one gets
 * the dimmed not-reached style. The name and head image come from the stopped flag, the approver
 * type, the status and the step's employee entity.
 */
package com.mibetra.fs.workflow.renders;

import android.content.Context;
import android.graphics.Color;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.TradeFlowStepStatus;
import com.mibetra.fs.workflow.nodes.ApproveFlowNode;
import com.mibetra.fs.workflow.utils.Shell;
import com.mibetra.fs.workflow.views.ApproveHeadView;
import com.mibetra.fs.workflow.views.NameTextView;

/**
 * Description ：流程卡腕流程渲染器
 */
public class WorkFlowNodeRender extends BaseNodeRender<WorkFlowDataInfo, ApproveFlowNode> {

    /**
     * Set by the first UN_KNOW step of a pass; only reset clears it.
     */
    private boolean currentFound = false;

    public WorkFlowNodeRender(Context context) {
        super(context);
        reset();
    }

    /**
     * Without this call between passes, a second pass finds the flag already set and styles every
     * node as not reached.
     */
    public void reset() {
        currentFound = false;
    }

    public ApproveFlowNode createNode(final WorkFlowDataInfo data) {
        ApproveFlowNode fsNode = new ApproveFlowNode(context);
        bindNode(fsNode, data);
        return fsNode;
    };

    public void bindNode(ApproveFlowNode fsNode, final WorkFlowDataInfo data) {
        final NameTextView nameTv = (NameTextView)fsNode.getNameView();
        ApproveHeadView imgHead = (ApproveHeadView)fsNode.getHeadView();

        TradeFlowStepStatus statusEnum = TradeFlowStepStatus.getTradeFlowStatus(data.status);
        // Example: statuses CONFIRM, UN_KNOW, UN_KNOW give a reached first node, a highlighted
        // second node and a not-reached third node.
        if (!currentFound && statusEnum == TradeFlowStepStatus.UN_KNOW) { // 当前结点
            currentFound = true;
            imgHead.setBorderColor(Color.parseColor("#fcb058"));
            imgHead.setBorderWidth(FSScreen.dp2px(2.0F));
            imgHead.setSizeDp(48.0F);
            nameTv.setTextColor(Color.parseColor("#f09835"));
        } else if (currentFound) { // 未到
            imgHead.setSizeDp(36.0F);
            nameTv.setTextColor(Color.parseColor("#80666666"));
            imgHead.setStatusImg(R.drawable.half_transparent);
        } else { // 已到达
            imgHead.setSizeDp(36.0F);
            nameTv.setTextColor(context.getResources().getColor(R.color.trade_flow_name_color));
        }

        imgHead.setTag(data);
        // A stopped approver wins over everything else. Approver types 2 and 3 show a role label
        // only while the step is UN_KNOW or REVOKE. Otherwise the employee name is used, or empty
        // text when the entity is null.
        if (data.isApproverStopped) {
            nameTv.setText("停用员工");
        } else if (data.approverType == 2
                && (data.status == TradeFlowStepStatus.UN_KNOW.key || data.status == TradeFlowStepStatus.REVOKE.key)) {
            nameTv.setText("财务人员");
        } else if (data.approverType == 3
                && (data.status == TradeFlowStepStatus.UN_KNOW.key || data.status == TradeFlowStepStatus.REVOKE.key)) {
            nameTv.setText("订单管理员");
        } else {
            nameTv.setText(data.aEmpShortEntity == null ? "" : data.aEmpShortEntity.name);
        }

        // Status icons win over the person-based image, so a revoked type 2 step shows the
        // revocation icon next to the role label.
        if (statusEnum == TradeFlowStepStatus.CONFIRM) {
            imgHead.setHeadImage(R.drawable.flow_confirm);
        } else if (statusEnum == TradeFlowStepStatus.REFUSE) {
            imgHead.setHeadImage(R.drawable.flow_refuse);
        } else if (statusEnum == TradeFlowStepStatus.REVOKE) {
            imgHead.setHeadImage(R.drawable.flow_revocation);
        } else {
            if (data.isApproverStopped) { // 停用
                // The empty-URI image of Shell.createDefaultImageOptions.
                imgHead.setHeadImage(R.drawable.user_head);
            } else if (data.approverType == 2
                    && (data.status == TradeFlowStepStatus.UN_KNOW.key || data.status == TradeFlowStepStatus.REVOKE.key)) {
                imgHead.setHeadImage(R.drawable.fcrm_icon_finance);

            } else if (data.approverType == 3
                    && (data.status == TradeFlowStepStatus.UN_KNOW.key || data.status == TradeFlowStepStatus.REVOKE.key)) {
                imgHead.setHeadImage(R.drawable.order_manager_head);
            } else {
                imgHead.setHeadImage(data.aEmpShortEntity == null ? null
                        : data.aEmpShortEntity.profileImage);
            }
        }
    }
}
