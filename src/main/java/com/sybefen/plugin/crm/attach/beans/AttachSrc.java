/*
 * Lists the CRM object kinds an attachment can belong to, each carrying the numeric key sent to
 * the attachment service. fromObjType turns the app's ServiceObjectType into the matching kind, so
 * callers can go from a record's type to the key used in requests.
 */
package com.sybefen.plugin.crm.attach.beans;

import com.sybefen.plugin.crm.ServiceObjectType;

/**
 * CRM中的对象类型
 */
public enum AttachSrc {
    CUSTOMER(1), // 客户
    CONTRACT(2),//合同
    COMPETITOR(3),//竞争对手
    MARKET_ACTIVITY(4),//市场活动
    PRODUCT(5),//产品
    CONTACT(6),//联系人
    OPPORTUNITY(7),//销售机会
    LEAD(8),//销售线索
    SALES_STEP(9),//销售阶段
    PAYMENT(10),//回款
    REFUND(11),//退款
    BILL(12),//销售单
    VISIT(13),//拜访
    VISIT_ACTION(14),//拜访行程
    INVENTORY(15),//盘点单
    ORDER(16),//订单
    RETURN_ORDER(17),//退单
    ;


    /**
     * Keys run from 1 to 17 in declaration order, for example LEAD carries 8.
     */
    public int key;

    AttachSrc(int key) {
        this.key = key;
    }

    /**
     * Returns null for a null objType and for any type without a case below. Several names differ
     * between the enums, so the switch is the only link: SalesClue gives LEAD (key 8) and
     * SaleAction gives SALES_STEP (key 9).
     */
    public static AttachSrc fromObjType(ServiceObjectType objType) {
        AttachSrc attachSrc = null;
        if (objType != null) {
            switch (objType) {
                case Customer:
                    attachSrc = CUSTOMER;
                    break;
                case SalesClue:
                    attachSrc = LEAD;
                    break;
                case Opportunity:
                    attachSrc = OPPORTUNITY;
                    break;
                case Bill:
                    attachSrc = BILL;
                    break;
                case ReturnOrder:
                    attachSrc = RETURN_ORDER;
                    break;
                case Order:
                    attachSrc = ORDER;
                    break;
                case Refund:
                    attachSrc = REFUND;
                    break;
                case Payment:
                    attachSrc = PAYMENT;
                    break;
                case SaleAction:
                    attachSrc = SALES_STEP;
                    break;
                case Product:
                    attachSrc = PRODUCT;
                    break;
                case Contact:
                    attachSrc = CONTACT;
                    break;
                case Visit:
                    attachSrc = VISIT;
                    break;
                case VisitAction:
                    attachSrc = VISIT_ACTION;
                    break;
                // Both inventory types fall through to the same INVENTORY value.
                case InventoryAction:
                case Inventory:
                    attachSrc = INVENTORY;
                    break;
                case Contract:
                    attachSrc = CONTRACT;
                    break;
                case Competitor:
                    attachSrc = COMPETITOR;
                    break;
                case MarketingEvent:
                    attachSrc = MARKET_ACTIVITY;
                    break;
            }
        }
        return attachSrc;
    }

}
