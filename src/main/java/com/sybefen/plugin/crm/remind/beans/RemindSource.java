/*
 * Lists the ten to-do sources, each with a unique numeric code from 1 to 10 and a Chinese
 * description. getRemindSource turns a stored code back into its constant.
 */
package com.sybefen.plugin.crm.remind.beans;

/**
 * 待办来源
 */
public enum RemindSource {
    LEADS_ALLOC(1, "待分配的销售线索"),
    LEADS_HANDLE(2, "待处理的销售线索"),
    CUSTOMER_APPROVE(3, "待审核的报备客户"),
    TRADE_CONFIRM(4, "待确认的销售订单"),
    CRM_NOTICE(5, "CRM通知"),
    SALESTEP_APPROVE(6, "待确认的销售阶段"),
    PAYMENT_CONFIRM(7, "待确认的回款"),
    REFUND_CONFIRM(8, "待确认的退款"),
    BILL_CONFIRM(9, "待确认的开票申请"),
    RETURN_ORDER_CONFIRM(10, "待确认的退货单");

    private int mSource;
    private String mSourceStr;

    RemindSource(int source, String descr) {
        this.mSource = source;
        this.mSourceStr = descr;
    }

    public int getSource() {
        return mSource;
    }

    public String getSourceStr() {
        return mSourceStr;
    }

    /**
     * Scans every constant in declaration order and returns the one whose code matches, or null
     * for any code outside 1 to 10. Codes are unique, so the first match is the only one.
     */
    public static RemindSource getRemindSource(int source) {
        RemindSource remindSource = null;
        for (RemindSource s : RemindSource.values()) {
            if (s.getSource() == source) {
                remindSource = s;
                break;
            }
        }

        return remindSource;
    }
}
