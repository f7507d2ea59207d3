/*
 * Maps integer trade status codes 6 to 9 to enum constants, each carrying a display label and a
 * colour. Color.parseColor turns each "#rrggbb" string into an opaque ARGB int once, when the enum
 * is initialised.
 */
package com.sybefen.plugin.crm.trade.beans;

import android.graphics.Color;

public enum TradeStatus {
    CONFIRMING(6, "\u786e\u8ba4\u4e2d", Color.parseColor("#ff8f57")),//确认中
    CONFIRMATION(7, "\u5df2\u786e\u8ba4", Color.parseColor("#4d4d4d")),//已确认
    LEADER_TURN_DOWN(8, "\u5df2\u9a73\u56de", Color.parseColor("#f5715f")),//已驳回
    REVOCATION(9, "\u5df2\u64a4\u56de", Color.parseColor("#4d4d4d"));//已撤回


    public int key;
    public String des;
    public int color;

    private TradeStatus(int key, String des, int color) {
        this.key = key;
        this.des = des;
        this.color = color;
    }

    /**
     * The scan is linear over the four constants. For example, key 8 returns LEADER_TURN_DOWN,
     * while any code outside 6 to 9, such as 1, falls back to CONFIRMING instead of returning
     * null.
     */
    public static TradeStatus getTradeStatus(int key) {
        TradeStatus[] values = TradeStatus.values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            TradeStatus status = values[i];
            if (status.key == key) {
                return status;
            }
        }
        return TradeStatus.CONFIRMING;
    }
}
