/*
 * Card with the UNKNOWNTYPE card type and the UnKnow right code, built from one given layout
 * entry. It is available only on the default home page, renders with a generic view and runs no
 * request, so it never receives data.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.view.LayoutInflater;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCUnknownView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

/**
 * 指定类型的首页未知卡片
 */
public class UnknownCard extends SmartCard<Object> {
    public UnknownCard(HomePageType homePageType, HomePageLayoutsInfo layoutInfo) {
        // No layouts list is passed to the base class; the single layout entry is applied right
        // after with applyLayoutInfo.
        super(homePageType, SmartCardType.UNKNOWNTYPE, CrmLayoutRightCode.UnKnow, null);
        applyLayoutInfo(layoutInfo);
    }

    @Override
    public boolean isAvailable() {
        // Depends only on page type, not on data, because this card never loads any.
        return HomePageType.DEFAULT == homePageType;
    }

    @Override
    public SCViewBase createView(Context context) {
        return new SCUnknownView(context, LayoutInflater.from(context));
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        // No request is built, so this card has no callback and nothing calls setData or
        // notifySuccess for it here.
        return null;
    }
}
