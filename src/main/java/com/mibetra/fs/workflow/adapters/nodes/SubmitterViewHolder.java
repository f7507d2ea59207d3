/*
 * Binds the flow chart's submitter node, showing a fixed start icon, title, time, the triggering
 * operation with its object, and the submitter's opinion. Tapping the object name opens the CRM
 * detail for the node's entityId and objectId. Tapping the title goes through NodeClickListener.
 */
package com.mibetra.fs.workflow.adapters.nodes;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.adapters.callback.NodeClickListener;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.utils.JumpDetailUtil;
import com.mibetra.fs.workflow.views.ApproveFlowNodeTitleView;

/**
 * 提交人节点 View Holder
 */

public class SubmitterViewHolder extends BaseViewHolder {
    public ApproveFlowNodeTitleView titleView;
    public TextView timeView;
    public TextView operationView;
    public TextView objectNameView;
    public TextView opinionView;

    public SubmitterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, R.layout.item_approve_flow_node_type_submitter, parent);
        titleView = (ApproveFlowNodeTitleView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.tv_time);
        operationView = (TextView) findViewById(R.id.tv_operation);
        objectNameView = (TextView) findViewById(R.id.tv_objectName);
        opinionView = (TextView) findViewById(R.id.opinion);
    }

    @Override
    public void bind(final ApproveNodeData data, int adapterPosition, int size) {
        super.bind(data, adapterPosition, size);
        // The start node always shows this fixed drawable instead of loading a head image URL.
        headView.setImageResource(R.drawable.approve_flow_cover_start);
        titleView.setTexts(data.mainTitle, data.subTitle);
        timeView.setText(data.time);
        // Both values are needed to build the operation text, which is the trigger description
        // followed by the entity name. When either is missing, both views are blanked so a
        // recycled holder does not keep the previous node's text.
        if (data.triggerType != null && data.entityName != null) {
            operationView.setText(data.triggerType.description + data.entityName);
            objectNameView.setText(data.objectName);
        } else {
            operationView.setText("");
            objectNameView.setText("");
        }
        // This listener is set even when the object name is blank, so a tap still opens the detail
        // with whatever ids the node holds.
        objectNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpDetailUtil.openCrmDetail(getContext(), data.entityId, data.objectId);
            }
        });
        opinionView.setText(data.opinion);
        // Hidden for null or empty opinion text.
        opinionView.setVisibility(TextUtils.isEmpty(data.opinion) ? View.GONE : View.VISIBLE);
        titleView.setOnClickListener(new NodeClickListener(data));
    }

}
