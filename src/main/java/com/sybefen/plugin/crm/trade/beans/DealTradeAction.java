/*
 * Maps three trade actions to integer keys 3, 4 and 5, each with a failure message and a success
 * message; getTradeStatus turns a key back into its constant.
 */
package com.sybefen.plugin.crm.trade.beans;

/**
 * 成交处理
 */
public enum DealTradeAction {
    CONFIRM(3, "确认成交失败", "确认成功"),
    REFUSE(4, "驳回成交失败", "驳回成功"),
    REVOCATION(5, "撤回成交失败", "撤回成功");

    public int key;
    public String defaultErrorStr;
    public String successStr;

    DealTradeAction(int key, String defaultErrorStr, String successStr) {
        this.key = key;
        this.defaultErrorStr = defaultErrorStr;
        this.successStr = successStr;
    }

    /**
     * Scans values() in declaration order. A key outside 3 to 5, such as 0 or 7, falls through to
     * CONFIRM rather than null, so callers cannot tell an unknown key from 3.
     */
    public static DealTradeAction getTradeStatus(int key) {
        for (DealTradeAction action : values()) {
            if (action.key == key) {
                return action;
            }
        }
        return CONFIRM;
    }

}
