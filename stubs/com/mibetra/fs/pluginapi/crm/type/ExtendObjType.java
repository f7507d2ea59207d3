// Stand-in for the host app's extended object kinds (CRM objects plus the plug-in's own entries):
// the kind's name and the tag colour of its views.
package com.mibetra.fs.pluginapi.crm.type;

public enum ExtendObjType {
    UnKnow("UnKnow", 0xFF4A90E2),
    ApprovalRemind("ApprovalRemind", 0xFFF5A623),
    Attach("Attach", 0xFF7ED321),
    BI("BI", 0xFFD0021B),
    BatchSelectVisit("BatchSelectVisit", 0xFF9013FE),
    Bill("Bill", 0xFF50E3C2),
    CheckRepeat("CheckRepeat", 0xFFB8E986),
    CheckRepeatTools("CheckRepeatTools", 0xFFF8E71C),
    Competitor("Competitor", 0xFF4A90E2),
    Contact("Contact", 0xFFF5A623),
    Contract("Contract", 0xFF7ED321),
    Cost("Cost", 0xFFD0021B),
    CrmHome("CrmHome", 0xFF9013FE),
    CrmInfo("CrmInfo", 0xFF50E3C2),
    CrmRemind("CrmRemind", 0xFFB8E986),
    Customer("Customer", 0xFFF8E71C),
    CustomerLocation("CustomerLocation", 0xFF4A90E2),
    DataBoard("DataBoard", 0xFFF5A623),
    HighSeas("HighSeas", 0xFF7ED321),
    Inventory("Inventory", 0xFFD0021B),
    InventoryAction("InventoryAction", 0xFF9013FE),
    InventoryProduct("InventoryProduct", 0xFF50E3C2),
    Invoice("Invoice", 0xFFB8E986),
    MarketingEvent("MarketingEvent", 0xFFF8E71C),
    MetaData("MetaData", 0xFF4A90E2),
    NearbyCustomer("NearbyCustomer", 0xFFF5A623),
    Opportunity("Opportunity", 0xFF7ED321),
    Order("Order", 0xFFD0021B),
    OrderProduct("OrderProduct", 0xFF9013FE),
    Payment("Payment", 0xFF50E3C2),
    PaymentDetails("PaymentDetails", 0xFFB8E986),
    Product("Product", 0xFFF8E71C),
    PushRemind("PushRemind", 0xFF4A90E2),
    Refund("Refund", 0xFFF5A623),
    RelativeProduct("RelativeProduct", 0xFF7ED321),
    ReturnOrder("ReturnOrder", 0xFFD0021B),
    ReturnOrderProduct("ReturnOrderProduct", 0xFF9013FE),
    Role("Role", 0xFF50E3C2),
    SaleAction("SaleAction", 0xFFB8E986),
    SaleRecord("SaleRecord", 0xFFF8E71C),
    SaleTeam("SaleTeam", 0xFF4A90E2),
    SalesClue("SalesClue", 0xFFF5A623),
    SalesCluePool("SalesCluePool", 0xFF7ED321),
    SelectCustomer("SelectCustomer", 0xFFD0021B),
    Snapshot("Snapshot", 0xFF9013FE),
    Test("Test", 0xFF50E3C2),
    TestSelectCrm("TestSelectCrm", 0xFFB8E986),
    Trade("Trade", 0xFFF8E71C),
    TradeContract("TradeContract", 0xFF4A90E2),
    Visit("Visit", 0xFFF5A623),
    VisitAction("VisitAction", 0xFF7ED321);

    public final String enumName;
    public final int color;
    /** The API name of the field that holds a record's main (shown) value. */
    public final String mainKeyName = "Name";

    ExtendObjType(String enumName, int color) {
        this.enumName = enumName;
        this.color = color;
    }
}
