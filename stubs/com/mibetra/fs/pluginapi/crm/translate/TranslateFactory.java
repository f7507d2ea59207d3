// Stand-in for the host app's dispatcher from a picker bean to the CRM record of its type.
package com.mibetra.fs.pluginapi.crm.translate;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;

public class TranslateFactory {
    /** The record of the bean's type; the bean itself when its type has no record here. */
    public static Object generalObj2BizObj(SelectObjectBean bean) {
        if (bean == null || bean.mType == null) return bean;
        Object o;
        switch (bean.mType) {
            case Customer: o = ObjectTranslateUtil.toCustomer(bean); break;
            case Contact: o = ObjectTranslateUtil.toContact(bean); break;
            case SalesClue: o = ObjectTranslateUtil.toLeads(bean); break;
            case Product: o = ObjectTranslateUtil.toProduct(bean); break;
            case Order: o = ObjectTranslateUtil.toOrder(bean); break;
            case Opportunity: o = ObjectTranslateUtil.toOpportunity(bean); break;
            case SaleAction: o = ObjectTranslateUtil.toSaleAction(bean); break;
            case MarketingEvent: o = ObjectTranslateUtil.toMarketingEvent(bean); break;
            case Visit: o = ObjectTranslateUtil.toVisit(bean); break;
            case ReturnOrder: o = ObjectTranslateUtil.toReturnOrder(bean); break;
            case Payment: o = ObjectTranslateUtil.toPayment(bean); break;
            case Refund: o = ObjectTranslateUtil.toRefund(bean); break;
            case Bill: o = ObjectTranslateUtil.toBill(bean); break;
            case Contract: o = ObjectTranslateUtil.toContract(bean); break;
            default: o = null;
        }
        return o == null ? bean : o;
    }
}
