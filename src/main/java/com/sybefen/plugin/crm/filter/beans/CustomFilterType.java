/*
 * Lists the object types that have server-side filters, each with a numeric id and the table key
 * that requests send. getFilterType turns a stored id back into its type by scanning values() in
 * declaration order.
 */
package com.sybefen.plugin.crm.filter.beans;

/**
 * The object tables whose filters, scenes and sort options the server keeps; key is the table
 * name sent as M1. The SEL_ types are the object pickers, which use the filters of the same table.
 */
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
    MARKETINGEVENT(19, "marketingevent"),
    HIGHSEAS_LOG(20, "hscustomerlog"),
    SEL_LEADS(21, "salesclue"),
    SEL_CUSTOMER(22, "customer"),
    SEL_CONTACT(23, "contact"),
    SEL_PRODUCT(24, "product"),
    SEL_PAYMENT(25, "tradepayment"),
    SEL_REFUND(26, "traderefund"),
    SEL_SALEACTION(27, "saleaction"),
    SEL_OPPORTINITY(28, "opportunity"),
    SEL_BILL(29, "tradebill"),
    SEL_ORDER(30, "customerorder"),
    SEL_RETURNORDER(31, "returnorder"),
    SEL_VISIT(32, "visit"),
    SEL_CONTRACT(33, "contract"),
    SEL_MARKETINGEVENT(34, "marketingevent");

    /**
     * Ids are unique and run from 1 to 34 in declaration order, so the scan in getFilterType finds
     * at most one match.
     */
    private final int id;
    /**
     * Keys are not unique: each SEL_ type repeats its list's key, so SEL_CUSTOMER and CUSTOMER
     * both send "customer". A key therefore cannot be used to look up a type.
     */
    private final String key;

    CustomFilterType(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public int id() {
        return id;
    }

    public String key() {
        return key;
    }

    /**
     * Null for an id no type has.
     */
    public static CustomFilterType getFilterType(int id) {
        for (CustomFilterType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
