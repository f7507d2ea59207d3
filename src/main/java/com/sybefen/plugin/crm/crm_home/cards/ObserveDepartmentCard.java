/*
 * Loads the departments the owner observes, with their sales figures, for a card shown only on the
 * default home page. The callback of the request from createExecutorInfo stores the result, fixes
 * the card's order and reports success. Whether the card appears then rests on two separate
 * checks: isDisplayable looks at page type and the CircleEmployeeSharedTome right, and isAvailable
 * looks at the loaded items.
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
import com.sybefen.plugin.crm.crm_home.view.SCObserveDepView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 我关注的部门(仅在默认首页显示)
 */
public class ObserveDepartmentCard extends SmartCard<GetSaleInfoByEmployeeOrCircleResult> {
    private int ownerId;

    public ObserveDepartmentCard(HomePageType homePageType, int ownerId, List<HomePageLayoutsInfo> homePageLayoutsInfos) {
        super(homePageType, SmartCardType.OBSERVE_DEPARTMENT, CrmLayoutRightCode.CircleEmployeeSharedTome, homePageLayoutsInfos);
        this.ownerId = ownerId;
    }

    @Override
    public boolean isAvailable() {
        // Null data, meaning no response yet, and an empty item list both make the card
        // unavailable, even after the request succeeded.
        return data != null && !data.mItems.isEmpty();
    }

    @Override
    public boolean isSupported() {
        return homePageType == HomePageType.DEFAULT;
    }

    @Override
    public boolean isDisplayable() {
        // Page type and right only; whether anything was loaded is decided by isAvailable.
        return isSupported() && hasRight();
    }

    @Override
    public SCViewBase createView(Context context) {
        return new SCObserveDepView(context, LayoutInflater.from(context));
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        // Same call as the other two observe-style cards, with 2 as the second argument where they
        // pass 1 and 4.
        return HomePageService.buildSaleInfoByEmployeeOrCircleExecutor(ownerId, 2, WheelTimeUtils.getEmptyUnixTime(), WheelTimeUtils.getNoneUnixTime(), new WebApiExecutionCallbackWrapper<GetSaleInfoByEmployeeOrCircleResult>(GetSaleInfoByEmployeeOrCircleResult.class) {
            @Override
            public void handleResult(GetSaleInfoByEmployeeOrCircleResult getSaleInfoByEmployeeOrCircleResult) {
                setData(getSaleInfoByEmployeeOrCircleResult);
                // -9996 is the highest of the orders these three cards set (-9998, -9997, -9996)
                // and sits just below the year card's -9995. Success is reported without checking
                // layoutInfo.
                setOrder(-9996);
                notifySuccess(ObserveDepartmentCard.this);
            }

            @Override
            public void showToast(String s) {
                // The raw error string is both logged and passed to notifyFailure, so failure
                // handling sees exactly what the service wrapper delivered.
                CrmLog.w("ObserveDepartmentCard", "error = " + s);
                notifyFailure(s);
            }
        });
    }
}
