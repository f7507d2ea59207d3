/*
 * Maps a payment's integer status to a display label and a text colour, as used by the list
 * adapter.
 */
package com.sybefen.plugin.crm.trade.payment.beans;

import android.graphics.Color;

public enum PaymentStat {
    WAIT_CONFIRM(1, "未回款", Color.parseColor("#ff8f57")),
    CONFIRM(3, "已回款", Color.parseColor("#4d4d4d")),

    TURN_DOWN(4, "已驳回", Color.parseColor("#f5715f"));

    public int key;
    public String des;
    public int color;

    PaymentStat(int key, String des, int color) {
        this.key = key;
        this.des = des;
        this.color = color;
    }

    /**
     * Searches the three constants in order. Any key without a match, such as 0 or 2, falls back
     * to WAIT_CONFIRM.
     */
    public static PaymentStat getStat(int key) {
        for (PaymentStat stat : PaymentStat.values()) {
            if (stat.key == key) {
                return stat;
            }
        }
        return WAIT_CONFIRM;
    }

}
