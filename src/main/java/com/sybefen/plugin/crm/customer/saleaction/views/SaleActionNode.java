/*
 * Supplies the three views of one sales-stage node in the workflow chart: the card layout as the
 * head view, the small circle layout as the name view, and a vertical dashed connector line.
 * SaleActionRender builds these nodes and then finds their child views to fill them.
 */
package com.sybefen.plugin.crm.customer.saleaction.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mibetra.fs.workflow.nodes.BaseFlowNode;
import com.mibetra.fs.workflow.views.VDashLineView;
import com.sybefen.plugin.crm.R;

public class SaleActionNode extends BaseFlowNode {
    protected SaleActionNode(Context context) {
        super(context);
    }

    @Override
    public View createHeadView() {
        // Inflated without a parent, so the workflow node that owns this view decides where it is
        // attached and how it is laid out.
        View view = LayoutInflater.from(context).inflate(R.layout.item_customer_saleaction_card, null);
        return view;
    }

    @Override
    public View createNameView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customer_saleaction_head, null);
        return view;
    }

    @Override
    public View createDashLineView() {
        VDashLineView vDashLineView = new VDashLineView(context);
        vDashLineView.setDashStyle(2, 2, 5);
        return vDashLineView;
    }

}
