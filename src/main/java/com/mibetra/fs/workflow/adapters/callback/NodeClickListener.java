/*
 * Click handler for a flow node that picks a destination by node type. Submitter and single nodes
 * open the user's profile, detail nodes open the flow configuration, and every other type opens
 * the node detail screen.
 */
package com.mibetra.fs.workflow.adapters.callback;

import android.content.Context;
import android.view.View;

import com.mibetra.fs.workflow.activities.ApproveNodeDetailAct;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.beans.ApproveNodeType;
import com.mibetra.fs.workflow.utils.Shell;
import com.lidroid.xutils.util.ReflectXUtils;

public class NodeClickListener implements View.OnClickListener {

    private ApproveNodeData nodeData;

    public NodeClickListener(ApproveNodeData data) {
        this.nodeData = data;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        if (nodeData.nodeType == ApproveNodeType.SUBMITER || nodeData.nodeType == ApproveNodeType.SINGLE) {
            // mainUserId is a string and is parsed to an int for the profile call.
            Shell.openUserInfo(context, ReflectXUtils.parseInt(nodeData.mainUserId));
        } else if (nodeData.nodeType == ApproveNodeType.DETAIL) {
            Shell.openApproveFlowConfig(context, nodeData.instanceId);
        } else {
            // The detail screen is keyed by instance, node and activity id together.
            context.startActivity(ApproveNodeDetailAct.getIntent(context, nodeData.instanceId, nodeData.nodeId, nodeData.activityId));
        }
    }
}
