/*
 * Shows a customer's in-progress and finished expense totals in a customer-detail card and opens
 * that customer's expense list on click. bindData formats each total through BalanceFormatHelper
 * into a main amount string and a detail string, which go into separate text views. The click
 * methods use the customer ID from the last non-null bind.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.customer.detail.beans.CDExpenseData;
import com.sybefen.plugin.crm.expense.ExpenseListAct;

/**
 * 客户详情界面：费用
 */
public class CDExpenseView extends CDViewBase {

    // 主要金额
    private TextView goingAmountText, finishedAmountText;
    // 详细描述
    private TextView goingDetailText, finishedDetailText;

    /**
     * Set by bindData and read by both click methods for the customer ID, so a click before a
     * non-null bind finds it null.
     */
    private CDExpenseData expenseData;

    public CDExpenseView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);
        setTitle("费用");
        View view = layoutInflater.inflate(R.layout.ww_item_cd_expense, null);
        // 主要金额
        goingAmountText = (TextView) view.findViewById(R.id.tv_amount_doning_expense);
        finishedAmountText = (TextView) view.findViewById(R.id.tv_amount_done_expense);
        // 详细描述
        goingDetailText = (TextView) view.findViewById(R.id.tv_doning_expense_detail);
        finishedDetailText = (TextView) view.findViewById(R.id.tv_done_expense_detail);
        outerLayout.addView(view);
        rootView.setTag(this);
    }

    @Override
    public void bindData(Object obj, CustomerEnterType enterType) {
        this.enterType = enterType;
        if (obj != null) {
            expenseData = (CDExpenseData) obj;
            // Each total yields a BalanceEntity whose amount and detail fields fill the main and
            // detail text views for that column.
            BalanceFormatHelper.BalanceEntity be = BalanceFormatHelper.formatBalance(expenseData.mGoingExpense);
            BalanceFormatHelper.BalanceEntity bf = BalanceFormatHelper.formatBalance(expenseData.mFinishedExpense);
            goingAmountText.setText(be.amount);
            goingDetailText.setText(be.detail);
            finishedAmountText.setText(bf.amount);
            finishedDetailText.setText(bf.detail);
        }
    }

    /**
     * Root and inner clicks both open the expense list for this customer by ID alone; unlike the
     * other cards, no PermissionController is passed.
     */
    @Override
    public void onRootClick(View view) {
        context.startActivity(ExpenseListAct.getIntent(context, expenseData.mCustomerID));
    }

    @Override
    public void onInnerClick(View view) {
        context.startActivity(ExpenseListAct.getIntent(context, expenseData.mCustomerID));
    }
}
