/*
 * Combines a title row, a status row and an opinion text for one approval node. setStatus passes
 * the same status to both child views. setNodeInfo fills all the texts and hides an empty opinion.
 * The two style methods shrink the fonts and the opinion's top margin for denser lists.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;

public class ApproveFlowNodeOpinionView extends LinearLayout {

    ApproveNodeStatus status = ApproveNodeStatus.UNKNOW;

    private View rootView;
    private TextView opinionView;
    private ApproveFlowNodeTitleView titleView;
    private ApproveFlowNodeStatusView statusView;

    public ApproveFlowNodeOpinionView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ApproveFlowNodeOpinionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ApproveNodeStatus getStatus() {
        return status;
    }

    /**
     * There is no null check here. The status view ignores null, and the title view receives it as
     * given.
     */
    public void setStatus(ApproveNodeStatus status) {
        this.status = status;
        this.titleView.setStatus(status);
        this.statusView.setStatus(status);
    }

    private void initViews(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Inflated with no parent and added afterwards, so the root's layout attributes are
        // ignored.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_approve_flow_node_opinion, null, false);
        opinionView = (TextView) rootView.findViewById(R.id.opinion);
        titleView = (ApproveFlowNodeTitleView) rootView.findViewById(R.id.title);
        statusView = (ApproveFlowNodeStatusView) rootView.findViewById(R.id.status);
        addView(rootView);
    }

    public void setCompactStyle() {
        float textSizeDp = 14;
        opinionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        titleView.setTextSizeDp(textSizeDp);

        // The cast needs the opinion view to sit directly in a LinearLayout inside
        // item_approve_flow_node_opinion; any other parent throws ClassCastException.
        LayoutParams lp = (LayoutParams) opinionView.getLayoutParams();
        lp.topMargin = FSScreen.dip2px(8);
        opinionView.setLayoutParams(lp);

        titleView.setTagVisible(true);
    }

    /**
     * Like setCompactStyle but smaller, and it also hides the title divider. Neither method turns
     * the divider back on, so calling this and then setCompactStyle leaves the divider hidden.
     */
    public void setSmallStyle() {
        float textSizeDp = 12;
        opinionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setTextSizeDp(textSizeDp);

        LayoutParams lp = (LayoutParams) opinionView.getLayoutParams();
        lp.topMargin = FSScreen.dip2px(6);
        opinionView.setLayoutParams(lp);

        titleView.setTagVisible(true);
        titleView.setDividerVisible(false);
    }

    public void setNodeInfo(String title, String subtitle, String statusTitle, String opinion) {
        titleView.setTexts(title, subtitle);
        statusView.setTitle(statusTitle);
        opinionView.setText(opinion);
        // The text is set even when empty, but the view is hidden so it leaves no gap.
        if (TextUtils.isEmpty(opinion)) {
            opinionView.setVisibility(GONE);
        } else {
            opinionView.setVisibility(VISIBLE);
        }
    }

    public void setOnTitleClickListener(OnClickListener l) {
        titleView.setOnClickListener(l);
    }
}
