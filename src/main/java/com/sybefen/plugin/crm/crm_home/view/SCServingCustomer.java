/*
 * Renders the serving-customer smart card from a SmartCard that holds a GetSaleActionInfoResult.
 * Only the first customer card of the first sale-action group is shown, with its name, level and
 * days in stage. The header shows mCount, and a SaleStageView draws that group's stage progress.
 * bindData, onListItemClick and onTitleClick share the result field, so whichever of the first two
 * ran last decides what a title tap opens. A list tap opens the first customer's detail page, and
 * a title tap opens the follow-up list for the first group's stage order.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleActionInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_sub_page.CrmSubFollowCustomerActivity;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;

/**
 * Description 服务中的客户智能卡片
 */
public class SCServingCustomer extends SCViewBase {
    private TextView nameView;
    private TextView levelView;
    private TextView stayDaysView;
    private TextView stageLeaveTextView;
    private SaleStageView saleStageView;
    private GetSaleActionInfoResult result;


    public SCServingCustomer(Context context, LayoutInflater inflater) {
        super(context, inflater);
        setHeader(R.drawable.fcrm_cards_icon_in_the_follow_up, "服务中的客户", "");
        additionText.setTextColor(Color.rgb(107, 178, 188));
        View cardLayout = inflater.inflate(R.layout.layout_smartcard_serving_customer, null);
        nameView = cardLayout.findViewById(R.id.tv_customer_name);
        levelView = cardLayout.findViewById(R.id.tv_customer_level);
        stayDaysView = cardLayout.findViewById(R.id.tv_customer_stage_leave_value);
        stageLeaveTextView = cardLayout.findViewById(R.id.tv_customer_stage_leave_text);
        saleStageView = cardLayout.findViewById(R.id.v_sale_stage);
        contentLayout.addView(cardLayout);
        rootView.setTag(this);

    }

    @Override
    public void bindData(Object card) {
        // Any argument that is not a SmartCard, or data of another type, makes this cast throw.
        result = (GetSaleActionInfoResult) ((SmartCard) card).getData();
        // The blank case covers a null result, a null or empty group list, or a first group with
        // no cards, and the header then reads 0个.
        if (result == null || result.mSaleActionInfoInfoList == null || result.mSaleActionInfoInfoList.size() == 0 || result.mSaleActionInfoInfoList.get(0).mCards == null || result.mSaleActionInfoInfoList.get(0).mCards.size() == 0) {
            // Only the four text views are hidden here, so saleStageView keeps whatever visibility
            // and stage it last had.
            nameView.setVisibility(View.INVISIBLE);
            levelView.setVisibility(View.INVISIBLE);
            stayDaysView.setVisibility(View.INVISIBLE);
            stageLeaveTextView.setVisibility(View.INVISIBLE);
            setHeader(R.drawable.fcrm_cards_icon_in_the_follow_up, "服务中的客户", "0个");
        } else {
            nameView.setVisibility(View.VISIBLE);
            levelView.setVisibility(View.VISIBLE);
            stayDaysView.setVisibility(View.VISIBLE);
            stageLeaveTextView.setVisibility(View.VISIBLE);
            // Only the first card of the first group is displayed, whatever the list sizes are.
            nameView.setText(result.mSaleActionInfoInfoList.get(0).mCards.get(0).mCustomerName);
            levelView.setText(result.mSaleActionInfoInfoList.get(0).mCards.get(0).mLevel);
            // The days get a unit suffix, so mStayDays 3 shows 3天.
            stayDaysView.setText(result.mSaleActionInfoInfoList.get(0).mCards.get(0).mStayDays + "天");
            setHeader(R.drawable.fcrm_cards_icon_in_the_follow_up, "服务中的客户", result.mCount + "个");

            // With mCount 0 the stage bar is hidden even though a customer card is being shown.
            if (result.mCount == 0) {
                saleStageView.setVisibility(View.GONE);
            } else {
                // The bar always starts at stage 1. For example, mStageOrder 3 and mTotleStage 6
                // with stage name X give the label 第 3 阶段 - X at node 3 of 6.
                int stage = result.mSaleActionInfoInfoList.get(0).mStageOrder;
                int totalStage = result.mTotleStage;
                saleStageView.setVisibility(View.VISIBLE);
                saleStageView.setStage(1, stage, totalStage,
                        result.mSaleActionInfoInfoList.get(0).mSaleActionStageName, true);

            }
        }

    }

    @Override
    public void onListItemClick(XListView parent, Object card) {
        // A null card is ignored and leaves result unchanged.
        if (card != null) {
            // Replaces the bound result with the data of the tapped card, which later onTitleClick
            // calls then use.
            result = (GetSaleActionInfoResult) ((SmartCard) card).getData();
            // Applies the same emptiness checks as bindData before it reads the first customer's
            // ID.
            if (result != null && result.mSaleActionInfoInfoList != null && result.mSaleActionInfoInfoList.size() != 0 && result.mSaleActionInfoInfoList.get(0).mCards != null && result.mSaleActionInfoInfoList.get(0).mCards.size() != 0) {
                context.startActivity(CustomerDetailAct.getIntent(context, result.mSaleActionInfoInfoList.get(0).mCards.get(0).mCustomerID));
            }
        }
    }

    @Override
    public void onTitleClick(View v) {
        // Reads result from the latest bindData or onListItemClick.
        if (result != null && result.mSaleActionInfoInfoList != null && result.mSaleActionInfoInfoList.size() != 0) {
            // Passes the first group's mStageOrder and the constant 2, and with no groups nothing
            // opens.
            context.startActivity(CrmSubFollowCustomerActivity.getIntent(context, result.mSaleActionInfoInfoList.get(0).mStageOrder, 2));
        }

    }
}
