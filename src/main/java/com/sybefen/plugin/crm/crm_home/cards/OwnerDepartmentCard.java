/*
 * Loads the departments the owner owns, with their sales figures, as a card used only on the
 * default home page. createExecutorInfo builds the request. Its callback stores the response, sets
 * the order and calls notifySuccess, or calls notifyFailure on error. isAvailable then depends on
 * that response, while isDisplayable depends only on page type and the MyResponsibleCircle right.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.view.LayoutInflater;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoByEmployeeOrCircleResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCOwnedDepView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 拥有部门信息(仅在默认首页显示)
 */
public class OwnerDepartmentCard extends SmartCard<GetSaleInfoByEmployeeOrCircleResult> {
    private int ownerId;

    public OwnerDepartmentCard(HomePageType homePageType, int ownerId, List<HomePageLayoutsInfo> homePageLayoutsInfos) {
        super(homePageType, SmartCardType.OWNED_DEPARTMENT, CrmLayoutRightCode.MyResponsibleCircle, homePageLayoutsInfos);
        this.ownerId = ownerId;
    }

    @Override
    public boolean isAvailable() {
        // Unavailable until a response with at least one item is stored; a successful but empty
        // response keeps it hidden.
        return data != null && !data.mItems.isEmpty();
    }

    @Override
    public boolean isSupported() {
        return homePageType == HomePageType.DEFAULT;
    }

    @Override
    public boolean isDisplayable() {
        // Both conditions must hold; a DEFAULT page without the right, or any other page type,
        // makes the card non-displayable.
        return isSupported() && hasRight();
    }

    @Override
    public SCViewBase createView(Context context) {
        return new SCOwnedDepView(context, LayoutInflater.from(context));
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        // Differs from the two observe cards' calls only in its second argument, 4 here versus 1
        // and 2.
        return HomePageService.buildSaleInfoByEmployeeOrCircleExecutor(ownerId, 4, WheelTimeUtils.getEmptyUnixTime(), WheelTimeUtils.getNoneUnixTime(), new WebApiExecutionCallbackWrapper<GetSaleInfoByEmployeeOrCircleResult>(GetSaleInfoByEmployeeOrCircleResult.class) {
            @Override
            public void handleResult(GetSaleInfoByEmployeeOrCircleResult getSaleInfoByEmployeeOrCircleResult) {
                setData(getSaleInfoByEmployeeOrCircleResult);
                // -9998 is the lowest of the orders set by the three sales-list cards; it is
                // applied on every successful response, after setData and before notifySuccess.
                setOrder(-9998);
                notifySuccess(OwnerDepartmentCard.this);
            }

            @Override
            public void showToast(String s) {
                // Logged under this card's name, and the same string goes to notifyFailure.
                CrmLog.w("OwnerDepartmentCard", "error = " + s);
                notifyFailure(s);
            }
        });
    }
}
