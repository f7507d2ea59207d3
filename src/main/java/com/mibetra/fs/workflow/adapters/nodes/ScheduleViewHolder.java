/*
 * Draws a scheduled node: a status icon, a title and a description, with the title and description
 * dimmed to 40% opacity.
 */
package com.mibetra.fs.workflow.adapters.nodes;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.views.ApproveFlowNodeTitleView;

public class ScheduleViewHolder extends BaseViewHolder {
    public ApproveFlowNodeTitleView titleView;
    public TextView descText;

    public ScheduleViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, R.layout.item_approve_flow_node_type_schedule, parent);

        titleView = (ApproveFlowNodeTitleView) findViewById(R.id.title);
        descText = (TextView) findViewById(R.id.desc);
    }

    @Override
    public void bind(ApproveNodeData nd, int index, int allLength) {
        super.bind(nd, index, allLength);

        headView.setStatus(nd.nodeStatus);
        titleView.setTexts(nd.mainTitle, nd.subTitle);
        // Alpha is set on every bind; the adapter only recycles this holder for schedule rows, so
        // the dimmed look stays the same on reuse.
        titleView.setAlpha(0.4f);
        descText.setText(nd.desc);
        descText.setAlpha(0.4f);
    }
}
