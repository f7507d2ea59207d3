/*
 * Displays the customer's sales-process progress in a SaleStageView, or a text hint when no stage
 * is set. bindData picks between these two states from the current stage text. Both click
 * callbacks open SaleActionAct for the bound customer and entry type.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.view.SaleStageView;
import com.sybefen.plugin.crm.customer.detail.beans.CDSaleFlowData;
import com.sybefen.plugin.crm.customer.saleaction.SaleActionAct;

/**
 * 客户详情销售流程布局
 */
public class CDSaleFlowView extends CDViewBase {
    private CDSaleFlowData saleFlowData;
    private SaleStageView stageView;
    private TextView emptyHintText;

    public CDSaleFlowView(Context context, LayoutInflater inflater) {
        super(context, inflater);

        setTitle("销售流程");

        View contentView = inflater.inflate(R.layout.cd_sale_flow_content, null);
        stageView = (SaleStageView) contentView.findViewById(R.id.stage_view);
        emptyHintText = (TextView) contentView.findViewById(R.id.empty_hint_text);
        outerLayout.addView(contentView);

        // The root view is tagged with this section object, as in the other detail sections.
        rootView.setTag(this);
    }

    @Override
    public void bindData(Object data, CustomerEnterType enterType) {
        this.enterType = enterType;
        // Null data keeps the previous display and saleFlowData.
        if (data != null) {
            saleFlowData = (CDSaleFlowData) data;

            // An empty or null stage description counts as no process; the hint is then "暂无" +
            // mSaleFlowType + "流程".
            if (TextUtils.isEmpty(saleFlowData.mCurrentStageInfo)) {
                stageView.setVisibility(View.GONE);
                // The subtitle is cleared so a flow type from an earlier bind does not linger.
                setSubtitle("");
                emptyHintText.setText("暂无" + saleFlowData.mSaleFlowType + "流程");
                emptyHintText.setVisibility(View.VISIBLE);
            } else {
                stageView.setVisibility(View.VISIBLE);
                emptyHintText.setVisibility(View.GONE);

                // Any non-zero mIsComplete replaces the stage description with the fixed completed
                // label; the stage numbers are passed unchanged either way.
                if (saleFlowData.mIsComplete == 0)
                    stageView.a(1, saleFlowData.mCurrentStage, saleFlowData.mTotalStage, saleFlowData.mCurrentStageInfo, false);
                else
                    stageView.a(1, saleFlowData.mCurrentStage, saleFlowData.mTotalStage, "已完成", false);

                setSubtitle(saleFlowData.mSaleFlowType);
            }
        }
    }

    @Override
    public void onRootClick(View v) {
        // Reads saleFlowData, so a non-null bind must happen before the section can be clicked.
        context.startActivity(SaleActionAct.getIntent(context, saleFlowData.mCustomerID, enterType));
    }

    @Override
    public void onInnerClick(View v) {
        context.startActivity(SaleActionAct.getIntent(context, saleFlowData.mCustomerID, enterType));

    }
}
