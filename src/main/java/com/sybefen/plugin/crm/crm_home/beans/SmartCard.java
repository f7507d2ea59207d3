/*
 * Base for a home-page card that holds typed data, a layout entry and a request callback. The
 * constructor binds the card to the first layout whose card id equals its type's server id, and
 * that also sets its order. isDisplayable then requires support, a licence right and a bound
 * layout. Subclasses supply the view and the request executor, and buildExecutor copies the order
 * onto that executor as its priority.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

public abstract class SmartCard<T> {


    public interface OnRequestCallback {

        void doSuccess(SmartCard card);

        void doFail(String errorMessage);
    }

    protected T data;

    protected SmartCardType cardType;

    protected int order;

    protected CrmLayoutRightCode rightCode;

    protected HomePageLayoutsInfo layoutInfo;

    protected HomePageType homePageType;

    protected OnRequestCallback requestCallback;

    /**
     * The layout, and with it the order, is bound during construction. BI_H5 cards keep a null
     * layout until applyLayoutInfo is called.
     */
    public SmartCard(HomePageType type,SmartCardType cardType, CrmLayoutRightCode rightCode, List<HomePageLayoutsInfo> sortedLayoutInfos) {
        this.homePageType = type;
        this.cardType = cardType;
        this.rightCode = rightCode;
        bindLayouts(sortedLayoutInfos);
    }

    public SmartCardType getCardType(){
        return cardType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * For most types, two cards of the same class and type are equal whatever their layouts. BI_H5
     * and UNKNOWNTYPE cards must also match on the layout card id, or both lack a layout. For
     * example, two BI_H5 cards with ids "a" and "b" differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartCard smartCard = (SmartCard) o;

        if (cardType != smartCard.cardType) return false;
        if (cardType == SmartCardType.BI_H5 || cardType == SmartCardType.UNKNOWNTYPE) {
            if(layoutInfo == null && smartCard.getLayoutInfo() == null){
                return true;
            }
            if(layoutInfo != null && smartCard.getLayoutInfo() != null
                    && TextUtils.equals(layoutInfo.mCardID, smartCard.getLayoutInfo().mCardID)){
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return cardType.getValue();
    }

    public HomePageLayoutsInfo getLayoutInfo() {
        return layoutInfo;
    }

    public void setLayoutInfo(HomePageLayoutsInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isDisplayable(){
        return isSupported() && hasRight() && hasLayoutInfo();
    }

    protected boolean isSupported() {//是否支持
        return true;
    }

    protected boolean hasRight() {
        return checkLayoutRight(rightCode);
    }

    protected boolean checkLayoutRight(CrmLayoutRightCode code) {//是否有权限
        return CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(code);
    }

    /**
     * Stops at the first match, so when several entries share a card id the earliest in the list
     * wins. Types with an empty server id never bind here.
     */
    private void bindLayouts(List<HomePageLayoutsInfo> sortedLayoutInfos) {
        if (sortedLayoutInfos == null || sortedLayoutInfos.isEmpty()
                || cardType == SmartCardType.BI_H5) {
            return; //BI_H5 不在此处绑定布局
        }
        for (int i = 0, cnt = sortedLayoutInfos.size(); i < cnt; i++) {
            HomePageLayoutsInfo layoutsInfo = sortedLayoutInfos.get(i);
            if (!TextUtils.isEmpty(cardType.getServerId())
                    && TextUtils.equals(cardType.getServerId(), layoutsInfo.mCardID)) {
                applyLayoutInfo(layoutsInfo);
                return;
            }

        }
    }

    /**
     * A null argument keeps the current layout and order. mOrder is copied once, so a later change
     * to the layout's mOrder does not reach the card.
     */
    public void applyLayoutInfo(HomePageLayoutsInfo layoutsInfo) {
        if (layoutsInfo == null) {
            return;
        }
        this.layoutInfo = layoutsInfo;
        this.order = layoutInfo.mOrder;
    }

    private boolean hasLayoutInfo() {
        return layoutInfo != null;
    }

    public void setRequestCallback(OnRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    protected void notifySuccess(SmartCard card){
        if(requestCallback != null){
            requestCallback.doSuccess(card);
        }
    }

    protected void notifyFailure(String errMsg){
        if(requestCallback != null){
            requestCallback.doFail(errMsg);
        }
    }

    /**
     * The priority is the order from the latest applyLayoutInfo or setOrder call. If the subclass
     * returns null, this returns null and sets no priority.
     */
    public WebApiRequestsExecutor.ExecutorInfo buildExecutor() {
        WebApiRequestsExecutor.ExecutorInfo executorInfo = createExecutorInfo();
        if(executorInfo != null){
            executorInfo.setPriority(order);
        }
        return executorInfo;
    }

    public abstract SCViewBase createView(Context context);

    public abstract WebApiRequestsExecutor.ExecutorInfo createExecutorInfo();

}
