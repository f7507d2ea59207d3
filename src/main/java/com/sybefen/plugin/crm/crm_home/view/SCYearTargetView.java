/*
 * Shows the yearly sales goal as a formatted amount with a unit. A row tap, a title tap or the
 * modify link opens the employee sales goal screen for a person or a department. The page type,
 * user and organization arrive through setPageInfo after construction, and both the modify link's
 * visibility and the target of openSaleGoal depend on them. setPageInfo therefore has to be called
 * before the card is clicked.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.CrmEmployeeSaleGoalActivity;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.helper.RobotoThinHelper;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

public class SCYearTargetView extends SCViewBase {

    private GetSaleInfoResult saleInfo;
    private User user;
    private Organization organization;
    private HomePageType homePageType;

    private TextView targetText;
    private TextView targetValueText;
    private TextView targetUnitText;
    private TextView modifyText;

    /**
     * user is used for LOWER and OWNED_EMP pages and organization for OWNED_DEP pages.
     */
    public void setPageInfo(User user, Organization organization, HomePageType homePageType) {
        this.user = user;
        this.organization = organization;
        this.homePageType = homePageType;
        // the page type is only known here, after the constructor ran
        modifyText.setVisibility(homePageType == HomePageType.SHARE_EMP ? View.INVISIBLE : View.VISIBLE);
    }

    public SCYearTargetView(Context context, LayoutInflater inflater) {
        super(context, inflater);
        // The title row is hidden, so the layout title that bind writes into it is never seen.
        setTitleVisible(false);
        View view = inflater.inflate(R.layout.layout_smartcard_year_target, null);
        targetText = (TextView) view.findViewById(R.id.tv_year_target_text);
        targetValueText = (TextView) view.findViewById(R.id.tv_year_target_value);
        targetUnitText = (TextView) view.findViewById(R.id.tv_year_target_value_unit);
        modifyText = (TextView)view.findViewById(R.id.tv_year_target_modify);
        RobotoThinHelper.applyRobotoThin(targetText);
        RobotoThinHelper.applyRobotoThin(targetValueText);
        // homePageType is still null at this point, so this always makes the link visible until
        // setPageInfo runs.
        if (homePageType == HomePageType.SHARE_EMP) {
            modifyText.setVisibility(View.INVISIBLE);
        } else {
            modifyText.setVisibility(View.VISIBLE);
        }
        modifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModifyClick(v);
            }
        });

        contentLayout.addView(view);
        rootView.setTag(this);
    }

    @Override
    public void bindData(Object data) {
        if (data == null)
            return;
        saleInfo = (GetSaleInfoResult) ((SmartCard) data).getData();

        // A server time of -1 shows a dash and hides the unit instead of showing any amount.
        if (saleInfo.mServerTime == -1) {
            targetValueText.setText("-");
            targetUnitText.setVisibility(View.GONE);
        } else {
            // An empty goal is written back into the result as 0, so it is displayed as a zero
            // amount.
            if (TextUtils.isEmpty(saleInfo.mSaleGoalYear)) {
                saleInfo.mSaleGoalYear = "0";
            }
            try {
                // BalanceFormatHelper splits the parsed number into a display amount and a unit. A
                // NumberFormatException from this block becomes a toast and leaves the earlier
                // texts in place.
                BalanceFormatHelper.BalanceEntity balanceEntity = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(saleInfo.mSaleGoalYear));
                targetUnitText.setVisibility(View.VISIBLE);
                targetValueText.setText(balanceEntity.amount);
                targetUnitText.setText(balanceEntity.unit);
            } catch (NumberFormatException e) {
                ToastUtils.show("服务器传入错误的金额格式");
            }
        }
    }

    @Override
    public void onListItemClick(XListView xListView, Object obj) {
        openSaleGoal();
    }

    @Override
    public void onTitleClick(View v) {
        openSaleGoal();
    }

    private void onModifyClick(View view) {
        openSaleGoal();
    }

    private void openSaleGoal() {
        // Employee-level pages open by user id and the department page by organization id; any
        // other page type, including SHARE_EMP or an unset type, does nothing.
        if (homePageType == HomePageType.LOWER || homePageType == HomePageType.OWNED_EMP) {
            context.startActivity(CrmEmployeeSaleGoalActivity.getIntent(context, user.getId(), homePageType));
        } else if (homePageType == HomePageType.OWNED_DEP) {
            context.startActivity(CrmEmployeeSaleGoalActivity.getIntent(context, organization.getId(), homePageType));
        }
    }
}
