/*
 * Maps numeric bill status codes to a display label and an Android color parsed once from a hex
 * string.
 */
package com.sybefen.plugin.crm.trade.bill.beans;

import android.graphics.Color;

/**
 * 开票状态
 */

public enum BillStat {
    WAIT_CONFIRM(1, "\u672a\u5f00\u7968", Color.parseColor("#ff8f57")),//未开票
    CONFIRM(3, "\u5df2\u5f00\u7968", Color.parseColor("#4d4d4d")),//已开票
    TURN_DOWN(4, "\u5df2\u9a73\u56de", Color.parseColor("#f5715f")),//已驳回
    CANCEL(5, "\u5df2\u4f5c\u5e9f", Color.parseColor("#F5715F"));//已作废

    /**
     * The codes are 1, 3, 4 and 5; no constant uses 2.
     */
    public int key;
    public String des;
    public int color;

    private BillStat(int key, String des, int color) {
        this.key = key;
        this.des = des;
        this.color = color;
    }


    /**
     * Scans values() in order; any unmatched code, such as 2 or 0, falls back to WAIT_CONFIRM, so
     * the result is never null.
     */
    public static BillStat getStat(int key) {
        for (BillStat stat : values()) {
            if (stat.key == key) {
                return stat;
            }
        }
        return WAIT_CONFIRM;
    }
}
