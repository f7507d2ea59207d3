/*
 * Draws the closing node of a flow with a fixed end icon, the outcome text and the node's time.
 */
package com.mibetra.fs.workflow.adapters.nodes;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;

public class EndViewHolder extends BaseViewHolder{

    public TextView resultText;
    public TextView timeText;

    public EndViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, R.layout.item_approve_flow_node_type_end, parent);
        resultText = (TextView)findViewById(R.id.tv_result);
        timeText = (TextView)findViewById(R.id.tv_time);
    }

    @Override
    public void bind(ApproveNodeData nd, int index, int allLength) {
        super.bind(nd, index, allLength);

        headView.setImageResource(R.drawable.approve_flow_cover_end);
        // PASS, REJECT and GO_BACK get fixed passed, rejected and withdrawn wording; any other
        // status shows its own desc text.
        String text = ApproveNodeStatus.PASS == nd.nodeStatus ? "审批已通过" :
                (ApproveNodeStatus.REJECT == nd.nodeStatus ? "审批已驳回" :
                        (ApproveNodeStatus.GO_BACK == nd.nodeStatus ? "审批已撤回" : nd.nodeStatus.desc));
        resultText.setText(text);
        timeText.setText(nd.time);
    }
}
