/*
 * Loads a list of observed employees with their sales figures and shows it as a card on the
 * default home page only. The request built by createExecutorInfo feeds handleResult, which stores
 * the result, sets the card's order and reports success. isAvailable then depends on that stored
 * data. isDisplayable depends only on the page type and the MySubordinate right, so it can be true
 * before any data arrives.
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
import com.sybefen.plugin.crm.crm_home.view.SCObserveEmpView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 我关注的成员(仅在默认首页显示)
 */
public class MyObserveEmployeeCard extends SmartCard<GetSaleInfoByEmployeeOrCircleResult> {
    private int ownerId;

    public MyObserveEmployeeCard(HomePageType homePageType, int ownerId, List<HomePageLayoutsInfo> homePageLayoutsInfos) {
        super(homePageType, SmartCardType.OBSERVE_EMPLOYEE, CrmLayoutRightCode.MySubordinate, homePageLayoutsInfos);
        this.ownerId = ownerId;
    }

    @Override
    public boolean isAvailable() {
        // False before any response arrives, when data is null, and when the response holds no
        // items. An empty list therefore hides the card even after a successful request.
        return data != null && !data.mItems.isEmpty();
    }

    @Override
    public boolean isSupported() {
        return homePageType == HomePageType.DEFAULT;
    }

    @Override
    public boolean isDisplayable() {
        // Needs both the DEFAULT page and the layout right; the loaded data is left to
        // isAvailable.
        return isSupported() && hasRight();
    }

    @Override
    public SCViewBase createView(Context context) {
        return new SCObserveEmpView(context, LayoutInflater.from(context));
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        // ObserveDepartmentCard and OwnerDepartmentCard make the same service call. Only the
        // second argument differs: 1 here, 2 and 4 there. The time arguments are the same
        // WheelTimeUtils values in all three.
        return HomePageService.buildSaleInfoByEmployeeOrCircleExecutor(ownerId, 1, WheelTimeUtils.getEmptyUnixTime(), WheelTimeUtils.getNoneUnixTime(), new WebApiExecutionCallbackWrapper<GetSaleInfoByEmployeeOrCircleResult>(GetSaleInfoByEmployeeOrCircleResult.class) {
            @Override
            public void handleResult(GetSaleInfoByEmployeeOrCircleResult getSaleInfoByEmployeeOrCircleResult) {
                setData(getSaleInfoByEmployeeOrCircleResult);
                // The order is assigned on each success, not in the constructor; -9997 lies
                // between OwnerDepartmentCard's -9998 and ObserveDepartmentCard's -9996. No
                // layoutInfo check is made before notifySuccess, unlike the trade and customer
                // cards.
                setOrder(-9997);
                notifySuccess(MyObserveEmployeeCard.this);
            }

            @Override
            public void showToast(String s) {
                CrmLog.w("MyObserveEmployeeCard", "error = " + s);
                notifyFailure(s);
            }
        });
    }
}
