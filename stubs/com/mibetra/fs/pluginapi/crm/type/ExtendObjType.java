// Stand-in for the host app's ExtendObjType.
package com.mibetra.fs.pluginapi.crm.type;

public enum ExtendObjType {
    UnKnow, SalesClue, Customer, Contact, Product, Payment, Refund, SaleAction, Opportunity, Bill, Trade, Order, ReturnOrder, Visit, VisitAction, InventoryAction, Contract, SalesCluePool, HighSeas, Competitor, MarketingEvent, Inventory, Role, SaleRecord, Attach, SaleTeam, Cost, ReturnOrderProduct, OrderProduct, CustomerLocation, Invoice, PaymentDetails, MetaData, CrmHome, BatchSelectVisit, CrmRemind, DataBoard, CheckRepeat, NearbyCustomer, CrmInfo, Test, BI, CheckRepeatTools, SelectCustomer, InventoryProduct, Snapshot, RelativeProduct, ApprovalRemind, PushRemind, TestSelectCrm, TradeContract;
    public String enumName;
    public int color;
    public String mainKeyName;
}
