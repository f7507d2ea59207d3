/*
 * Stacks a flow view and an operation panel in a vertical LinearLayout inside this FrameLayout,
 * with blank spacer views of 2dp, 16dp and 2dp around and between them. Both children get the same
 * attribute set. The getters expose the children so callers can fill them and then call
 * updateVisibility.
 */
package com.mibetra.fs.workflow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.views.HFlowView;
import com.mibetra.fs.workflow.views.HOperationPanel;

public class HFlowComponent extends FrameLayout {

    HFlowView flowView;//正常的审批流程节点
    HOperationPanel operationPanel;//审批人员处理节点
    LinearLayout container;

    public HOperationPanel getOperationPanel() {
        return operationPanel;
    }

    public HFlowView getFlowView() {
        return flowView;
    }

    public HFlowComponent(Context context) {
        super(context);
        initViews(context, null);
    }

    public HFlowComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs) {
        container = new LinearLayout(context);
        addView(container);
        container.setOrientation(LinearLayout.VERTICAL);

        View divider = new View(context);
        // -1 is MATCH_PARENT, so each spacer spans the full width at a fixed dp height.
        container.addView(divider, new ViewGroup.LayoutParams(-1, FSScreen.dp2px(2)));


        flowView = new HFlowView(context, attrs);
        // Gives the flow view a fixed resource id so it can be found by id inside the component.
        flowView.setId(R.id.hflow_view);
        container.addView(flowView);

        View divider1 = new View(context);
        // The 16dp gap separates the flow view from the operation panel. updateVisibility never
        // hides the spacers themselves; it only hides the children or the whole component.
        container.addView(divider1, new ViewGroup.LayoutParams(-1, FSScreen.dp2px(16)));
        operationPanel = new HOperationPanel(context, attrs);
        container.addView(operationPanel);


        View divider0 = new View(context);
        container.addView(divider0, new ViewGroup.LayoutParams(-1, FSScreen.dp2px(2)));
    }


    /**
     * Call this after the children's data changes. The whole component goes GONE only when both
     * children report isEmpty, so the spacers never show alone.
     */
    public void updateVisibility() {
        if (flowView.isEmpty()) {
            flowView.setVisibility(GONE);
        } else flowView.setVisibility(VISIBLE);

        if (operationPanel.isEmpty()) {
            operationPanel.setVisibility(GONE);
        } else operationPanel.setVisibility(VISIBLE);

        if (flowView.isEmpty() && operationPanel.isEmpty()) {
            setVisibility(GONE);
        } else setVisibility(VISIBLE);


    }
}
