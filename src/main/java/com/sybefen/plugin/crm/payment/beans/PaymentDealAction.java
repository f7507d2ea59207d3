/*
 * Pairs the confirm and reject actions with a numeric key and the failure and success messages
 * shown for each.
 */
package com.sybefen.plugin.crm.payment.beans;

public enum PaymentDealAction {
    CONFIRM(3, "确认失败", "确认成功"),
    REFUSE(4, "驳回失败", "驳回成功");

    public int key;
    public String defaultErrorStr;
    public String successStr;

    PaymentDealAction(int key, String defaultErrorStr, String successStr) {
        this.key = key;
        this.defaultErrorStr = defaultErrorStr;
        this.successStr = successStr;

    }

    /**
     * Searches the constants one by one; any key other than 3 or 4 falls back to CONFIRM instead
     * of returning null.
     */
    public static PaymentDealAction getTradeStatus(int key) {

        for (PaymentDealAction paymentStat : PaymentDealAction.values()) {
            if (paymentStat.key == key) {
                return paymentStat;
            }
        }
        return CONFIRM;
    }

}
