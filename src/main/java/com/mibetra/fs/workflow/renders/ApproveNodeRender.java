/*
 * Turns one ApproveNodeData into an ApproveFlowNode view for the approval progress display.
 * createNode builds a node and passes it to bindNode. bindNode styles the current node, sets the
 * name and picks the head image from the node type. It then lays a status overlay on the head
 * through applyStatus and wires a tap that opens ApproveFlowListAct. apiName, objectId and
 * instanceResult are fixed per renderer and shared by every node it binds; they are read only in
 * that tap handler.
 */
package com.mibetra.fs.workflow.renders;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.activities.ApproveFlowListAct;
import com.mibetra.fs.workflow.beans.ApproveListConfig;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;
import com.mibetra.fs.workflow.beans.ApproveNodeType;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.mibetra.fs.workflow.nodes.ApproveFlowNode;
import com.mibetra.fs.workflow.utils.ApproveBizHelper;
import com.mibetra.fs.workflow.utils.Shell;
import com.mibetra.fs.workflow.views.ApproveHeadView;
import com.mibetra.fs.workflow.views.NameTextView;
import com.lidroid.xutils.util.ReflectXUtils;

/**
 * Description ：审批流程渲染器
 */
public class ApproveNodeRender extends BaseNodeRender<ApproveNodeData, ApproveFlowNode> {
    /**
     * These two identify the business object; both go into the operation tick and into the
     * list-screen config when a head is tapped.
     */
    String apiName;
    String objectId;
    /**
     * Only its id is read, inside the tap handler, so it must be non-null by the time a head is
     * tapped.
     */
    ProgressResult.MInstanceResult instanceResult;
    boolean isOpen;

    public ApproveNodeRender(Context context, String apiName, String objectId,
            ProgressResult.MInstanceResult instanceResult, boolean isOpen) {
        super(context);
        this.apiName = apiName;
        this.objectId = objectId;
        this.instanceResult = instanceResult;
        this.isOpen = isOpen;
    }

    /**
     * Uses the same bindNode as rebinding, so a new node and a reused one are styled by the same
     * code.
     */
    public ApproveFlowNode createNode(final ApproveNodeData data) {
        ApproveFlowNode fsNode = new ApproveFlowNode(context);
        bindNode(fsNode, data);
        return fsNode;
    };

    public void bindNode(ApproveFlowNode fsNode, final ApproveNodeData data) {
        final NameTextView nameTv = (NameTextView)fsNode.getNameView();
        ApproveHeadView imgHead = (ApproveHeadView)fsNode.getHeadView();
        // The current node gets the highlight. Other nodes get the plain border, size and name
        // colour back, since a rebound node view may still carry the highlight.
        if(data.isCurrentNode){
            imgHead.setBorderColor(Color.parseColor("#fcb058"));
            imgHead.setBorderWidth(FSScreen.dp2px(2.0F));
            imgHead.setSizeDp(48.0F);
            nameTv.setTextColor(Color.parseColor("#fcb058"));
        } else {
            imgHead.setBorderWidth(0);
            imgHead.setSizeDp(36.0F);
            nameTv.setTextColor(Color.parseColor("#666666"));
        }
        nameTv.setText(data.desc);
        // Only SINGLE shows a person's photo, looked up by submiterId. With no such user the head
        // keeps its previous image, and so does any node type not listed in this chain.
        if (data.nodeType == ApproveNodeType.SINGLE) { // 处理某个审批人
            User user = Shell.getUser(data.submiterId);
            if (user != null) {
                imgHead.setHeadImage(user.getImageUrl());
            }
        } else if (data.nodeType == ApproveNodeType.ONE_PASS) { // 处理或签
            imgHead.setHeadImage(R.drawable.approve_head_group);
        } else if (data.nodeType == ApproveNodeType.ALL_PASS) { // 处理会签
            imgHead.setHeadImage(R.drawable.approve_head_group);
        } else if (data.nodeType == ApproveNodeType.DETAIL) {
            imgHead.setHeadImage(R.drawable.approve_flow_follow_up);
        } else if (data.nodeType == ApproveNodeType.SUBMITER) {
            imgHead.setHeadImage(R.drawable.approve_flow_cover_start);
        }

        applyStatus(imgHead, data.nodeStatus);

        imgHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	ApproveBizHelper.tickOperationForObject(apiName, objectId, ApproveBizHelper.ApproveOperation.IntoApprDetail);
            	// activityId is parsed and lowered by one to give the list position, so activity
            	// "3" opens the list at position 2; the instance id comes from instanceResult.
            	context.startActivity(ApproveFlowListAct.getIntent(
            			context, new ApproveListConfig.Builder(
            					objectId, apiName).setSelectPosition(ReflectXUtils.parseInt(data.activityId) -1).setInstanceId(instanceResult.getId()).build()));
            }
        });
    }

    /**
     * statusRes of -1 means no overlay. A null status changes nothing, and any unlisted status
     * leaves the view as it is. SCHEDULE sets no overlay and instead dims the whole head to 40%
     * opacity.
     */
    private void applyStatus(ApproveHeadView imgHead, ApproveNodeStatus status) {
        if (status != null) {
            int statusRes = -1;
            switch (status) {
                case PASS:
                    statusRes = R.drawable.approve_flow_cover_confirm;
                    break;
                case REJECT:
                    statusRes = R.drawable.approve_flow_cover_refuse;
                    break;
                case ERROR:
                    statusRes = R.drawable.approve_flow_cover_error;
                    break;
                case GO_BACK:
                    statusRes = R.drawable.approve_flow_cover_cancel;
                    break;
                case SCHEDULE:
                    imgHead.setAlpha(0.40f);
            }
            if (statusRes != -1) {
                imgHead.setStatusImg(statusRes);
            }
        }
    }

}
