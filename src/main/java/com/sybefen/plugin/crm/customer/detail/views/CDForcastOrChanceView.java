/*
 * Shows a customer's month and future expected opportunity amounts in a customer-detail card, and
 * opens the customer's opportunity list on click. bindData converts each expected amount with
 * CrmUtils.parseAmount and formats it with BalanceFormatHelper into main and detail text. It also
 * keeps the data so the click methods can pass on the customer, owner and permission information.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.customer.detail.beans.CDForcastOrChanceData;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.opportunity.OpportunityListAct;
import com.sybefen.plugin.crm.utils.CrmUtils;

/**
 * 客户详情界面：预测(机会)
 */
public class CDForcastOrChanceView extends CDViewBase {

    // 机会数(预测)
    private TextView monthAmountText, futureAmountText;
    // 机会数(预测)明细
    private TextView monthDetailText, futureDetailText;

    /**
     * Last non-null data; it supplies the customer ID, owner ID and name, and auth data for the
     * click target.
     */
    private CDForcastOrChanceData forecastData;

    public CDForcastOrChanceView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);
        setTitle("预测(机会)");

        View view = layoutInflater.inflate(R.layout.ww_item_cd_forcast, null);
        // 机会数(预测)
        monthAmountText = (TextView) view.findViewById(R.id.tv_amount_month_forcast);
        futureAmountText = (TextView) view.findViewById(R.id.tv_amount_future_forcast);
        // 机会数(预测)明细
        monthDetailText = (TextView) view.findViewById(R.id.tv_month_forcast_detail);
        futureDetailText = (TextView) view.findViewById(R.id.tv_future_forcast_detail);

        outerLayout.addView(view);
        rootView.setTag(this);
    }

    @Override
    public void bindData(Object obj, CustomerEnterType enterType) {
        this.enterType = enterType;
        if (obj != null) {
            forecastData = (CDForcastOrChanceData) obj;
            // Unlike the expense and trade cards, the raw expected amounts go through
            // CrmUtils.parseAmount before formatting. The month result fills the month views and
            // the future result fills the future views.
            BalanceFormatHelper.BalanceEntity me = BalanceFormatHelper.formatBalance(CrmUtils.parseAmount(forecastData.mMonthExpectedAmount));
            BalanceFormatHelper.BalanceEntity fe = BalanceFormatHelper.formatBalance(CrmUtils.parseAmount(forecastData.mFutureExpectedAmount));
            monthAmountText.setText(me.amount);
            monthDetailText.setText(me.detail);
            futureAmountText.setText(fe.amount);
            futureDetailText.setText(fe.detail);
        }
    }

    /**
     * Both click kinds open the opportunity list for this customer and owner, with a
     * PermissionController built from the auth data and the enterType saved in bindData.
     */
    @Override
    public void onRootClick(View view) {
        context.startActivity(OpportunityListAct.getIntent(context, forecastData.mCustomerID, forecastData.mOwnerID, forecastData.mOwnerName,
                new PermissionController(forecastData.mAuthData, enterType)));
    }

    @Override
    public void onInnerClick(View view) {
        context.startActivity(OpportunityListAct.getIntent(context, forecastData.mCustomerID, forecastData.mOwnerID, forecastData.mOwnerName,
                new PermissionController(forecastData.mAuthData, enterType)));
    }
}
