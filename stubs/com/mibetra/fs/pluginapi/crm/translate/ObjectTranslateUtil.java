// Stand-in for the host app's ObjectTranslateUtil.
package com.mibetra.fs.pluginapi.crm.translate;

public class ObjectTranslateUtil {
    public static com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean toBean(Object a0) {
        return null;
    }
    public static com.sybefen.plugin.crm.leads.beans.LeadsEntity toLeads(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.sybefen.plugin.crm.customer.beans.CustomerInfo toCustomer(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.mibetra.fs.pluginapi.crm.beans.ContactInfo toContact(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.sybefen.plugin.crm.product.beans.ProductInfo toProduct(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo toOrder(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.sybefen.plugin.crm.opportunity.beans.OpportunityInfo toOpportunity(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.sybefen.plugin.crm.customer.saleaction.beans.SaleActionInfo toSaleAction(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo toMarketingEvent(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.mibetra.fs.pluginapi.crm.beans.VisitInfo toVisit(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.sybefen.plugin.crm.returnorder.beans.ReturnOrderInfo toReturnOrder(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.sybefen.plugin.crm.payment.beans.TradePaymentInfo toPayment(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.sybefen.plugin.crm.trade.refund.beans.TradeRefundInfo toRefund(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.sybefen.plugin.crm.bill.beans.TradeBillInfo toBill(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static com.sybefen.plugin.crm.trade.beans.ContractInfo toContract(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return null;
    }
    public static Object toObject(com.mibetra.fs.pluginapi.crm.beans.SelectObjShortBean a0) {
        return null;
    }
    public static Object toBeanList(java.util.List a0, com.mibetra.fs.pluginapi.crm.type.CoreObjType a1) {
        return null;
    }
    public static com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean fromCustomer(com.sybefen.plugin.crm.customer.beans.CustomerInfo a0) {
        return null;
    }
}
