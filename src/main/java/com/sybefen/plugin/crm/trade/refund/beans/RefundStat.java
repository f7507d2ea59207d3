/*
 * Maps an integer refund status to a label and a display color; the codes defined are 1, 3 and 4.
 */
package com.sybefen.plugin.crm.trade.refund.beans;

import android.graphics.Color;

/**
 * 退款状态.
 */

public enum RefundStat {
    WAIT_CONFIRM(1, "未退款", Color.parseColor("#ff8f57")),
    CONFIRM(3, "已退款", Color.parseColor("#4d4d4d")),
    TURN_DOWN(4, "已驳回", Color.parseColor("#f5715f"));

    RefundStat(int stat, String des, int color) {
        this.key = stat;
        this.des = des;
        this.color = color;
    }

    public int key;
    public String des;
    public int color;

    /**
     * Scans every constant for a matching key; any other code, such as 2 or 0, falls back to
     * WAIT_CONFIRM.
     */
    public static RefundStat getStat(int key){
        for (RefundStat stat : RefundStat.values()) {
            if (stat.key == key) {
                return stat;
            }
        }
        return WAIT_CONFIRM;
    }
}
