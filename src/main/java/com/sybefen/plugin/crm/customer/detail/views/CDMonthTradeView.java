/*
 * Shows four money figures for a customer in a customer-detail card: deals and payments for the
 * month and for all history, each split into a main amount and a detail line. bindData formats
 * each figure with BalanceFormatHelper and stores the data. A click opens the customer's trade
 * list only when an owner name is present; otherwise a toast says the list cannot be shown without
 * an owner.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.customer.detail.beans.CDMonthTradeData;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.trade.TradeListAct;

/**
 * 客户详情界面：成交
 */
public class CDMonthTradeView extends CDViewBase {
    // 成交
    private TextView monthTradeText, monthPaymentText;
    /**
     * Each figure has a main view and a detail view; for example, the month deal total fills
     * monthTradeText and monthTradeDetailText.
     */
    private TextView historyTradeText, historyPaymentText;
    private TextView monthTradeDetailText, monthPaymentDetailText;
    private TextView historyTradeDetailText, historyPaymentDetailText;
    // 数据来源
    private CDMonthTradeData tradeData;

    public CDMonthTradeView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);
        setTitle("成交");
        View view = layoutInflater.inflate(R.layout.ww_item_cd_month_trade, null);
        // 成交
        monthTradeText = (TextView) view.findViewById(R.id.tv_amount_doning_expense);
        monthPaymentText = (TextView) view.findViewById(R.id.tv_amount_done_expense);
        historyTradeText = (TextView) view.findViewById(R.id.tv_amount_history_trade);
        historyPaymentText = (TextView) view.findViewById(R.id.tv_amount_history_payment);
        monthTradeDetailText = (TextView) view.findViewById(R.id.tv_doning_expense_detail);
        monthPaymentDetailText = (TextView) view.findViewById(R.id.tv_done_expense_detail);
        historyTradeDetailText = (TextView) view.findViewById(R.id.tv_history_trade_detail);
        historyPaymentDetailText = (TextView) view.findViewById(R.id.tv_history_payment_detail);
        outerLayout.addView(view);
        rootView.setTag(this);
    }

    @Override
    public void bindData(Object obj, CustomerEnterType enterType) {
        this.enterType = enterType;
        if (obj != null) {
            tradeData = (CDMonthTradeData) obj;
            // Four separate BalanceEntity results, one per figure, so each main and detail pair
            // comes from the same formatted value.
            BalanceFormatHelper.BalanceEntity mtt = BalanceFormatHelper.formatBalance(tradeData.mMonthTradeMoney);
            BalanceFormatHelper.BalanceEntity mpm = BalanceFormatHelper.formatBalance(tradeData.mMonthPaymentMoney);
            BalanceFormatHelper.BalanceEntity htm = BalanceFormatHelper.formatBalance(tradeData.mHistoryTradeMoney);
            BalanceFormatHelper.BalanceEntity hpm = BalanceFormatHelper.formatBalance(tradeData.mHistoryPaymentMoney);
            monthTradeText.setText(mtt.amount);
            monthTradeDetailText.setText(mtt.detail);
            monthPaymentText.setText(mpm.amount);
            monthPaymentDetailText.setText(mpm.detail);
            historyTradeText.setText(htm.amount);
            historyTradeDetailText.setText(htm.detail);
            historyPaymentText.setText(hpm.amount);
            historyPaymentDetailText.setText(hpm.detail);
        }
    }

    /**
     * An empty or null owner name blocks navigation with a toast. Otherwise the trade list opens
     * for the customer and owner, with a PermissionController built from the auth data and the
     * entry type saved by bindData.
     */
    @Override
    public void onRootClick(View view) {
        if (TextUtils.isEmpty(tradeData.mOwnerName)) {
            ToastUtils.show("没有负责人,无法查看成交列表");
        } else {
            context.startActivity(TradeListAct.getIntent(context, tradeData.mCustomerID, tradeData.mOwnerID, tradeData.mOwnerName,
                    new PermissionController(tradeData.mAuthData, enterType)));
        }
    }

    /**
     * Same rule as onRootClick, so an inner click behaves the same way; both read tradeData and
     * need a prior non-null bind.
     */
    @Override
    public void onInnerClick(View view) {
        if (TextUtils.isEmpty(tradeData.mOwnerName)) {
            ToastUtils.show("没有负责人,无法查看成交列表");
        } else {
            context.startActivity(TradeListAct.getIntent(context, tradeData.mCustomerID, tradeData.mOwnerID, tradeData.mOwnerName,
                    new PermissionController(tradeData.mAuthData, enterType)));
        }
    }
}
