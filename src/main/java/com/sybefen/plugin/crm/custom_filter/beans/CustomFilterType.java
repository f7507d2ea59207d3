/*
 * Lists the custom filter kinds, pairing each numeric id with a lowercase string key.
 * getFilterType maps an id back to its constant.
 */
package com.sybefen.plugin.crm.custom_filter.beans;

public enum CustomFilterType {
    LEADS(1, "salesclue"),
    LEADS_ADMIN(2, "salesclueformgr"),
    CUSTOMER(3, "customer"),
    CONTACT(4, "contact"),
    HIGH_SEAS(5, "hscustomermember"),
    HIGH_SEAS_ADMIN(6, "hscustomermgr"),
    PRODUCT(7, "product"),
    CUSTOMER_TRADE(8, "customertrade"),
    TRADE_PAYMENT(9, "tradepayment"),
    OPPORTUNITY(10, "opportunity"),
    CONTRACT(11, "contract"),
    TRADE_BILL(12, "tradebill"),
    VISIT(13, "visit"),
    INVENTORY(14, "inventory"),
    ORDER(15, "customerorder"),
    RETURN_ORDER(16, "returnorder"),
    REFUND(17, "traderefund"),
    LEADS_MEMBER(18, "salesclueformember"),
    MARKETINGEVENT(19, "marketingevent");

    private int id;
    /**
     * Exposed through key(). No two constants share a key.
     */
    private String key;

    CustomFilterType(int id, String key) {
        this.id = id;
        this.key = key;

    }

    public int id() {
        return this.id;
    }

    public String key() {
        return this.key;
    }

    /**
     * Scans values() in order. The ids run from 1 to 19 with no gaps, so any id outside that
     * range, such as 0 or 20, returns null.
     */
    public static CustomFilterType getFilterType(int id) {
        for (CustomFilterType filterType : CustomFilterType.values()) {
            if (filterType.id == id) {
                return filterType;
            }
        }
        return null;
    }


}
