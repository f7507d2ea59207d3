/*
 * Maps the numeric action codes 3, 4 and 5 to an action carrying its failure and success message.
 */
package com.sybefen.plugin.crm.order.beans;

/**
 * 操作列表
 */
public enum DealTradeAction {
    CONFIRM(3, "确认失败", "确认成功"),
    REFUSE(4, "驳回失败", "驳回成功"),
    REVOCATION(5, "撤回失败", "撤回成功");

    public int key;
    public String defaultErrorStr;
    public String successStr;

    DealTradeAction(int key, String defaultErrorStr, String successStr) {
        this.key = key;
        this.defaultErrorStr = defaultErrorStr;
        this.successStr = successStr;
    }

    /**
     * This is a linear scan over values(). An unknown key such as 0 or 6 returns CONFIRM, not
     * null, so an unknown code cannot be told apart from 3.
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
