/*
 * Loads the birthday-care customer list for one user, optionally with subordinates, and shows it
 * only on the default home page. createExecutorInfo builds the request from the stored user id and
 * flag. Its callback stores the response with setData, then reports success or failure.
 * isAvailable reads that stored data, so the card is available only once a non-empty response has
 * arrived.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.view.LayoutInflater;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetBirthdayListResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCBirthdayView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 生日关怀卡片
 */
public class BirthdayCard extends SmartCard<GetBirthdayListResult> {

    /**
     * The user whose list is requested; it is set once in the constructor and read only by
     * createExecutorInfo.
     */
    private int userId = 0;
    private boolean includeSubordinates = false;

    public BirthdayCard(HomePageType homePageType, int userId, boolean includeSubordinates, List<HomePageLayoutsInfo> rules) {
        super(homePageType, SmartCardType.BIRTHDAY, CrmLayoutRightCode.BirthdayCareness, rules);
        this.userId = userId;
        this.includeSubordinates = includeSubordinates;
    }

    @Override
    public boolean isAvailable() {
        // Both a stored response and at least one entry in mCards are needed, so this stays false
        // until the first response arrives.
        return data != null && !data.mCards.isEmpty();
    }

    @Override
    public boolean isSupported() {
        //仅默认主页显示此卡片
        return homePageType == HomePageType.DEFAULT;
    }

    @Override
    public SCViewBase createView(Context context) {
        return new SCBirthdayView(context, LayoutInflater.from(context));
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        return HomePageService.buildBirthdayListExecutor(userId, includeSubordinates, new WebApiExecutionCallbackWrapper<GetBirthdayListResult>(GetBirthdayListResult.class) {
            @Override
            public void handleResult(GetBirthdayListResult result) {
                // The data is stored before the layout check, so even when failure is reported the
                // response stays set and isAvailable still sees it.
                setData(result);
                if (layoutInfo != null) {
                    notifySuccess(BirthdayCard.this);
                } else {
                    CrmLog.w("BirthdayCard", "mHomePageLayoutsInfo = null");
                    notifyFailure("mHomePageLayoutsInfo = null");
                }
            }

            @Override
            public void showToast(String error) {
                // An error only logs and reports the message; setData(null) is not called, so data
                // from an earlier response stays in place.
                CrmLog.w("BirthdayCard", "error = " + error);
                notifyFailure(error);
            }
        });

    }


}
