/*
 * Draws the row that links to the full flow configuration. It shows a sentence with the flow name
 * tinted, and tapping the head icon or the row's top strip opens the configuration through
 * NodeClickListener.
 */
package com.mibetra.fs.workflow.adapters.nodes;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.adapters.callback.NodeClickListener;
import com.mibetra.fs.workflow.beans.ApproveNodeData;

/**
 * 查看流程详情配置
 * */
public class FlowConfigViewHolder extends BaseViewHolder{

    public TextView titleText;

    public FlowConfigViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, R.layout.item_approve_flow_node_type_flow_config, parent);
        titleText = (TextView)findViewById(R.id.title);
    }

    @Override
    public void bind(ApproveNodeData nd, int index, int allLength) {
        super.bind(nd, index, allLength);

        headView.setImageResource(R.drawable.approve_flow_look_more);

        SpannableString ss = new SpannableString("在" + nd.mainTitle + "中查看后续审批节点");
        // The name starts after the one-character prefix, so a four-character title is tinted from
        // index 1 to 5.
        int start = 1;
        int end = start + nd.mainTitle.length();
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#3487e2"));
        ss.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        titleText.setText(ss);

        // Widens the head icon's touch area to the row's top strip; this runs on every bind and
        // replaces the previous delegate.
        setExpandTouchArea(itemView, headView);

        // A new listener on each bind makes a recycled row open the node it now shows.
        headView.setOnClickListener(new NodeClickListener(nd));
    }
}
