/*
 * Maps each numeric order status code to a label, a text colour and an icon resource for display.
 * getTradeStatus scans values() in declaration order and falls back to CONFIRMING for any unlisted
 * code. The declaration order does not follow the keys (99 comes before 10), so ordinal() cannot
 * stand in for key.
 */
package com.sybefen.plugin.crm.order.beans;

import android.graphics.Color;

import com.sybefen.plugin.crm.R;

/**
 * 订单状态
 * 6=确认中
 * 7=已确认
 * 8=已驳回
 * 9=已撤回
 * 10=已发货
 * 11=已收货
 * 99=已作废
 * 未知状态按确认中处理
 */
public enum TradeStatus {
    /**
     * Color.parseColor runs once when the enum class loads and stores the colour as a packed ARGB
     * int.
     */
    CONFIRMING(6, "确认中", Color.parseColor("#f09835"), R.drawable.kuaixiao_visit_status_going),
    CONFIRMATION(7, "已确认", Color.parseColor("#6ea851"), R.drawable.kuaixiao_visit_status_finish),
    LEADER_TURN_DOWN(8, "已驳回", Color.parseColor("#f27474"), R.drawable.icon_turn_down),
    REVOCATION(9, "已撤回", Color.parseColor("#c7c7d1"), R.drawable.kuaixiao_visit_status_unavailable),
    CANCEL(99, "已作废", Color.parseColor("#c7c7d1"), R.drawable.kuaixiao_visit_status_unavailable),
    DELIEVRY(10, "已发货", Color.parseColor("#6ea851"), R.drawable.kuaixiao_visit_status_finish),
    RECEIVE(11, "已收货", Color.parseColor("#6ea851"), R.drawable.kuaixiao_visit_status_finish);

    public int key;
    public String des;
    public int color;
    public int resId;

    TradeStatus(int key, String des, int color, int resId) {
        this.key = key;
        this.des = des;
        this.color = color;
        this.resId = resId;
    }

    public static TradeStatus getTradeStatus(int key) {
        for (TradeStatus tradeStatus : TradeStatus.values()) {
            if (tradeStatus.key == key) {
                return tradeStatus;
            }
        }
        // Example: getTradeStatus(12) matches none of 6, 7, 8, 9, 99, 10 or 11 and returns
        // CONFIRMING, so the status shows as 确认中.
        return TradeStatus.CONFIRMING;
    }
}
