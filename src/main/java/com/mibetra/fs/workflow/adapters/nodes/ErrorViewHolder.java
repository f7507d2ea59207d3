/*
 * Draws a node mapped to the error kind, whether by an ERROR status, a missing item or an
 * unmatched type: a status icon, an optional title and a message.
 */
package com.mibetra.fs.workflow.adapters.nodes;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.views.ApproveFlowNodeTitleView;

public class ErrorViewHolder extends BaseViewHolder {
    public ApproveFlowNodeTitleView titleView;
    public TextView descText;

    public ErrorViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, R.layout.item_approve_flow_node_type_error, parent);

        titleView = (ApproveFlowNodeTitleView)findViewById(R.id.title);
        descText = (TextView)findViewById(R.id.desc);
    }

    @Override
    public void bind(ApproveNodeData nd, int index, int allLength) {
        super.bind(nd, index, allLength);

        headView.setStatus(nd.nodeStatus);

        titleView.setTexts(nd.mainTitle, nd.subTitle);
        // The title row is hidden only when both the main and sub titles are empty.
        titleView.setVisibility(TextUtils.isEmpty(nd.mainTitle) && TextUtils.isEmpty(nd.subTitle) ? View.GONE : View.VISIBLE);

        // An empty or null errMsg shows a fixed fallback word instead.
        descText.setText(TextUtils.isEmpty(nd.errMsg) ? "异常" : nd.errMsg);
    }
}
