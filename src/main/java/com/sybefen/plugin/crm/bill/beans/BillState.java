/*
 * Maps a bill's numeric status key to its display label, colour and status icon. getStat turns a
 * key received from elsewhere back into a state.
 */
package com.sybefen.plugin.crm.bill.beans;

import android.graphics.Color;

import com.sybefen.plugin.crm.R;

public enum BillState {
    /**
     * The keys are not contiguous (1, 3, 4, 99), so look states up by key with getStat, not by
     * ordinal.
     */
    WAIT_CONFIRM(1, "未开票", Color.parseColor("#F09835"), R.drawable.kuaixiao_visit_status_going),
    CONFIRM(3, "已开票", Color.parseColor("#6EA851"), R.drawable.kuaixiao_visit_status_finish),
    TURN_DOWN(4, "已驳回", Color.parseColor("#F27474"), R.drawable.icon_turn_down),
    CANCEL(99, "已作废", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_unavailable);
    public String des;
    public int key;
    public int color;
    public int resId;

    BillState(int key, String des, int color, int resId) {
        this.key = key;
        this.des = des;
        this.color = color;
        this.resId = resId;
    }

    /**
     * Scans the four states in order. An unknown key, for example 2, falls back to WAIT_CONFIRM
     * instead of returning null.
     */
    public static BillState getStat(int key) {
        for (BillState billState : values()) {
            if (billState.key == key) {
                return billState;
            }
        }
        return WAIT_CONFIRM;
    }
}
