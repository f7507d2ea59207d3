/*
 * Maps integer field-type keys to named constants, with NULL as the fallback for any key that
 * matches no constant.
 */
package com.sybefen.plugin.crm.sync.beans;

public enum SyncInfoType {
    NULL(0), LEADS_FIELD(1), CUSTOMER_FIELD(2), CONTACT_FIELD(3), PRODUCT_FIELD(4), PAYMENT_FIELD(5), REFUND_FIELD(6)
    , SALES_STEP_FIELD(7), OPPORTUNITY_FIELD(14), BILL_FIELD(15), TRADE_FIELD(20), ORDER_FIELD(22), RETURN_ORDER_FIELD(24), VISIT_FIELD(26), VISIT_ACTION_FIELD(27), INVENTORY_ACTION_FIELD(28),
    CONTRACT_FIELD(29), RETRUNORDERPRODUCT_UDFIELD(35), TRADEPRODUCT_UDFIELD(36), Competitor_FIELD(660)
    ,MarketingEvent_FIELD(37),CASCADE_COUNTRY(19);//这个见鬼了，国家级联是19
    public int key;

    SyncInfoType(int key) {
        this.key = key;
    }

    /**
     * Scans values() in order and returns the constant whose key equals infoKey, so 19 yields
     * CASCADE_COUNTRY while an unlisted key such as 8 yields NULL, never a null reference.
     */
    public static SyncInfoType getInfoType(int infoKey) {
        for (SyncInfoType SyncInfoType : SyncInfoType.values()) {
            if (SyncInfoType.key == infoKey) {
                return SyncInfoType;
            }
        }
        return NULL;
    }
}
