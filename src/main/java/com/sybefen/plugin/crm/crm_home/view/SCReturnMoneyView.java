/*
 * Renders a home-page smart card for payments still to be collected. bindData takes a SmartCard
 * whose data is a GetUnTakeBackPaymentListResult and shows the formatted total with its unit. It
 * puts the record count in the header and lists at most two customers, each with a formatted
 * amount. The constructor inflates the card body into the contentLayout and header that SCViewBase
 * supplies, and it must run before bindData, which reuses the views it found. Amount strings go
 * through Double.parseDouble and BalanceFormatHelper, and a bad string only raises a toast. Both
 * click handlers open the same return-money sub-page.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackPaymentListResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageCustomerCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.helper.RobotoThinHelper;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.crm_sub_page.CrmSubPageBaseActivity;

import java.util.List;

/**
 * Description 待回款智能卡片
 */
public class SCReturnMoneyView extends SCViewBase {
    /**
     * Total amount and its unit, both filled from one BalanceFormatHelper result.
     */
    private TextView valueView;
    private TextView unitView;
    /**
     * Holds one inflated row per customer and is emptied before every refill.
     */
    private LinearLayout detailContainer;
    private GetUnTakeBackPaymentListResult returnMoneyResult;

    public SCReturnMoneyView(Context context, LayoutInflater inflater) {
        super(context, inflater);
        // The header addition text starts empty, and bindData later sets it to the record count.
        setHeader(R.drawable.fcrm_cards_icon_uncollected_money, "待收的回款", "");
        additionText.setTextColor(Color.rgb(119, 184, 157));
        View cardLayout = inflater.inflate(R.layout.layout_smartcard_return_money, null);
        valueView = cardLayout.findViewById(R.id.tv_wait_return_money_value);
        unitView = cardLayout.findViewById(R.id.tv_wait_return_money_value_U);
        detailContainer = cardLayout.findViewById(R.id.ll_detail_container);
        RobotoThinHelper.applyRobotoThin(valueView);
        contentLayout.addView(cardLayout);
        // Lets code that holds rootView get this card object back through getTag.
        rootView.setTag(this);
    }

    @Override
    public void bindData(Object card) {
        // Throws ClassCastException if card is not a SmartCard or if its data is some other type.
        returnMoneyResult = (GetUnTakeBackPaymentListResult) ((SmartCard) card).getData();
        // Only a non-empty customer list takes this branch, so with an empty list the card is
        // blanked even if a total is present.
        if (returnMoneyResult != null && returnMoneyResult.mCards != null && returnMoneyResult.mCards.size() != 0) {
            BalanceFormatHelper.BalanceEntity totalPayment = new BalanceFormatHelper.BalanceEntity();
            try {
                totalPayment = BalanceFormatHelper.format(Double.parseDouble(returnMoneyResult.mTotlePayment));
                valueView.setText(totalPayment.amount);
                unitView.setText(totalPayment.unit);
            } catch (java.lang.NumberFormatException e) {
                ToastUtils.show("服务器传入错误的金额格式");
            }
            // The count comes from mCount, not from the list size, so mCount 5 with 3 cards shows
            // 5笔 above two rows.
            setHeader(R.drawable.fcrm_cards_icon_uncollected_money, "待收的回款", returnMoneyResult.mCount + "笔");
            // Caps the rows at two: one card gives one row, and four cards give rows for the first
            // two through subList.
            if (returnMoneyResult.mCards.size() <= 2) {
                addCustomerCards(returnMoneyResult.mCards);
            } else {
                addCustomerCards(returnMoneyResult.mCards.subList(0, 2));
            }
        } else {
            // Clears every field so that a reused card shows no old values.
            valueView.setText("");
            unitView.setText("");
            detailContainer.removeAllViews();
            setHeader(R.drawable.fcrm_cards_icon_uncollected_money, "待收的回款", "");
        }
    }

    @Override
    public void onListItemClick(XListView parent, Object card) {
        // The card argument is ignored, and the sub-page gets the RETURN_MONEY type value and a
        // title string.
        CrmSubPageBaseActivity.startCrmSubPageBaseActivity(context, SmartCardType.RETURN_MONEY.getValue(), context.getString(R.string.crm_subpage_return_money_title));
    }

    @Override
    public void onTitleClick(View v) {
        CrmSubPageBaseActivity.startCrmSubPageBaseActivity(context, SmartCardType.RETURN_MONEY.getValue(), context.getString(R.string.crm_subpage_return_money_title));
    }

    private void addCustomerCards(List<HomePageCustomerCard> cards) {
        detailContainer.removeAllViews();
        for (HomePageCustomerCard item : cards) {
            BalanceFormatHelper.BalanceEntity paymentTmp = new BalanceFormatHelper.BalanceEntity();
            try {
                // A customer whose amount does not parse is skipped after a toast, so two cards
                // whose first amount is bad yield one row.
                paymentTmp = BalanceFormatHelper.format(Double.parseDouble(item.mWaitingPayment));
            } catch (java.lang.NumberFormatException e) {
                ToastUtils.show("服务器传入错误的金额格式");
                continue;
            }
            // Each row is inflated without a parent and then attached to detailContainer.
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_crm_home_card_unbackmoney, null);
            TextView customerName = itemView.findViewById(R.id.tv_item_customer_name);
            TextView customerMoney = itemView.findViewById(R.id.tv_item_customer_money);
            TextView customerMoneyUnit = itemView.findViewById(R.id.tv_item_customer_money_unit);
            customerName.setText(item.mCustomerName);
            customerMoney.setText(paymentTmp.amount);
            customerMoneyUnit.setText(paymentTmp.unit);
            detailContainer.addView(itemView);
        }
    }
}
