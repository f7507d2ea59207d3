/*
 * Lists the owners of custom fields, pairing each numeric id with the SyncInfoType used to sync
 * that owner's fields. valueOf(int) maps a stored id back to its constant.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

public enum FieldOwnerType {
    LEADS(1, SyncInfoType.LEADS_FIELD),
    CUSTOMER(2, SyncInfoType.CUSTOMER_FIELD),
    CONTACT(3, SyncInfoType.CONTACT_FIELD),
    TRADE_PRODUCT(4, SyncInfoType.PRODUCT_FIELD),
    TRADE_PAYMENT(5, SyncInfoType.PAYMENT_FIELD),
    TRADE_REFUND(6, SyncInfoType.REFUND_FIELD),
    OPPORTUNITY(8, SyncInfoType.OPPORTUNITY_FIELD),
    BILL(9, SyncInfoType.BILL_FIELD),
    TRADE(10, SyncInfoType.TRADE_FIELD),
    ORDER(11, SyncInfoType.ORDER_FIELD),
    RETURN_ORDER(12, SyncInfoType.RETURN_ORDER_FIELD),
    VISIT(13, SyncInfoType.VISIT_FIELD),
    VISIT_ACTION(14, SyncInfoType.VISIT_ACTION_FIELD),
    INVENTORY_ACTION(15, SyncInfoType.INVENTORY_ACTION_FIELD),
    CONTRACT(16, SyncInfoType.CONTRACT_FIELD),
    Competitor(19, SyncInfoType.Competitor_FIELD),
    MarketingEvent(20, SyncInfoType.MarketingEvent_FIELD),
    RETURNORDERPRODUCT(27, SyncInfoType.RETRUNORDERPRODUCT_UDFIELD),
    TRADEPRODUCT(28, SyncInfoType.TRADEPRODUCT_UDFIELD),

    ;

    private int id;
    public SyncInfoType syncInfoType;

    FieldOwnerType(int id, SyncInfoType syncInfoType) {
        this.id = id;
        this.syncInfoType = syncInfoType;

        // A null SyncInfoType throws while the constants are built, so the enum fails to
        // initialize instead of producing a constant without one.
        if (syncInfoType == null) {
            throw new IllegalArgumentException("FieldOwnerType must set SyncInfoType");
        }
    }

    public int id() {
        return id;
    }

    /**
     * Scans values() in declaration order. The ids are not contiguous (7, 17, 18 and 21 to 26 are
     * absent), so valueOf(7), for example, returns null and callers must check for it.
     */
    public static FieldOwnerType valueOf(int id) {
        for (FieldOwnerType type : values()) {
            if (type.id == id) {
                return type;
            }
        }

        return null;
    }

}
