// Stand-in for the host app's CoreObjType.
package com.mibetra.fs.pluginapi.crm.type;

public enum CoreObjType {
    OrderProduct, UnKnow, UserDefinedObject, Customer, Contact, SalesClue, CustomerAccount, Prepay, RebateIncome, Product, Payment, Refund, SaleAction, Opportunity, Bill, Trade, Order, ReturnOrder, Visit, VisitAction, InventoryAction, Contract, SalesCluePool, HighSeas, Competitor, MarketingEvent, Inventory, Role, SaleRecord, Attach, SaleTeam, Cost, ReturnOrderProduct, CustomerLocation, Invoice, PaymentDetails, PriceBook, PriceBookProduct, BusinessQuery;
    public boolean isOldSFAObj;
    public String description;
    public int value;
    public String apiName;
    public String uploadTag;
    public static com.mibetra.fs.pluginapi.crm.type.CoreObjType valueOfApiName(String a0) {
        return null;
    }
}
