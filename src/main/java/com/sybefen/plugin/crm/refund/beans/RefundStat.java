/*
 * Lists the refund states, each with a numeric key, a label, a color and an icon for display.
 * getStat maps a key from refund data back to its constant.
 */
package com.sybefen.plugin.crm.refund.beans;

import android.graphics.Color;

import com.sybefen.plugin.crm.R;

public enum RefundStat {
    WAIT_CONFIRM(1, "\u672a\u9000\u6b3e", Color.parseColor("#F09835"), R.drawable.kuaixiao_visit_status_going),//未退款
    CONFIRM(3, "\u5df2\u9000\u6b3e", Color.parseColor("#6EA851"), R.drawable.kuaixiao_visit_status_finish),//已退款
    TURN_DOWN(4, "\u5df2\u9a73\u56de", Color.parseColor("#F27474"), R.drawable.icon_turn_down),//已驳回
    CANCEL(99, "\u5df2\u4f5c\u5e9f", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_unavailable);//已作废

    /**
     * The keys are 1, 3, 4 and 99; no state has key 2.
     */
    public int key;
    public String des;
    public int color;
    public int drawable;

    RefundStat(int key, String des, int color, int drawable) {
        this.key = key;
        this.des = des;
        this.color = color;
        this.drawable = drawable;
    }

    public static RefundStat getStat(int key) {
        for (RefundStat stat : values()) {
            if (stat.key == key) {
                return stat;
            }
        }
        // Any unknown key falls back to WAIT_CONFIRM, so getStat(2) or getStat(0) returns that
        // state and never null.
        return WAIT_CONFIRM;
    }
}
