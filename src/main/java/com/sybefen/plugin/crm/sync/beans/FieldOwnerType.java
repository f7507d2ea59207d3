/*
 * Links each custom field owner to its id on the server, its SyncInfoType and its CoreObjType.
 * SFASyncInfoManager.fieldNeedSync and setFieldNeedSync go through syncInfoType to read or write
 * the version and flag stored for that owner's field definitions.
 */
package com.sybefen.plugin.crm.sync.beans;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

/**
 * The objects that own custom fields: id is the owner type the server knows, syncInfoType the
 * sync entry telling when their field definitions changed.
 */
public enum FieldOwnerType {
    LEADS(1, SyncInfoType.LEADS_FIELD, CoreObjType.SalesClue),
    CUSTOMER(2, SyncInfoType.CUSTOMER_FIELD, CoreObjType.Customer),
    CONTACT(3, SyncInfoType.CONTACT_FIELD, CoreObjType.Contact),
    TRADE_PRODUCT(4, SyncInfoType.PRODUCT_FIELD, CoreObjType.Product),
    TRADE_PAYMENT(5, SyncInfoType.PAYMENT_FIELD, CoreObjType.Payment),
    TRADE_REFUND(6, SyncInfoType.REFUND_FIELD, CoreObjType.Refund),
    SALE_ACTION(7, SyncInfoType.SALES_STEP_FIELD, CoreObjType.SaleAction),
    OPPORTUNITY(8, SyncInfoType.OPPORTUNITY_FIELD, CoreObjType.Opportunity),
    BILL(9, SyncInfoType.BILL_FIELD, CoreObjType.Bill),
    /**
     * The ids skip 10, 15, 17 to 19 and 21 to 26, so valueOf returns null for those numbers.
     */
    ORDER(11, SyncInfoType.ORDER_FIELD, CoreObjType.Order),
    RETURN_ORDER(12, SyncInfoType.RETURN_ORDER_FIELD, CoreObjType.ReturnOrder),
    VISIT(13, SyncInfoType.VISIT_FIELD, CoreObjType.Visit),
    VISIT_ACTION(14, SyncInfoType.VISIT_ACTION_FIELD, CoreObjType.VisitAction),
    CONTRACT(16, SyncInfoType.CONTRACT_FIELD, CoreObjType.Contract),
    MARKETING_EVENT(20, SyncInfoType.MarketingEvent_FIELD, CoreObjType.MarketingEvent),
    RETURNORDER_PRODUCT(27, SyncInfoType.RETRUNORDERPRODUCT_UDFIELD, CoreObjType.ReturnOrderProduct),
    ORDER_PRODUCT(28, SyncInfoType.TRADEPRODUCT_UDFIELD, CoreObjType.OrderProduct);

    /**
     * This field is private and is read through id(); the other two fields are public.
     */
    private final int id;
    public final SyncInfoType syncInfoType;
    public final CoreObjType coreObjType;

    FieldOwnerType(int id, SyncInfoType syncInfoType, CoreObjType coreObjType) {
        this.id = id;
        this.syncInfoType = syncInfoType;
        this.coreObjType = coreObjType;
    }

    /**
     * Returns the server id, for example 11 for ORDER.
     */
    public int id() {
        return id;
    }

    /**
     * Null for an id no owner type has.
     */
    public static FieldOwnerType valueOf(int id) {
        // This overloads the enum's own valueOf(String) and scans values() in order. For example,
        // valueOf(28) returns ORDER_PRODUCT and valueOf(10) returns null.
        for (FieldOwnerType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
