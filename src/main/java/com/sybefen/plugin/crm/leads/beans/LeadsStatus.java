/*
 * Lists the lead statuses, each with a numeric key, a display label, a color parsed by
 * Color.parseColor when the enum loads, and a drawable resource id. getStatus maps a key back to
 * its constant by a linear scan.
 */
package com.sybefen.plugin.crm.leads.beans;

import android.graphics.Color;

import com.sybefen.plugin.crm.R;

public enum LeadsStatus {
    NOT_ASSIGNED(1, "未分配",  Color.parseColor("#F27474"), R.drawable.kuaixiao_visit_status_going),
    WAIT_TO_HANDLE(2, "待处理", Color.parseColor("#F09835"), R.drawable.kuaixiao_visit_status_going),
    TRANSFER_TO_CUSTOMER(3, "已转换", Color.parseColor("#6EA851"), R.drawable.kuaixiao_visit_status_finish),
    HANDLE_COMPLETED(4, "跟进中", Color.parseColor("#6EA851"), R.drawable.kuaixiao_visit_status_finish),
    INVALID(5, "无效", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_unavailable),
    CANCEL(99, "已作废", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_unavailable),

    /**
     * Uses Integer.MIN_VALUE as its key and -1 in place of a drawable resource id.
     */
    NOAUTH(Integer.MIN_VALUE, "*****", Color.parseColor("#828a94"), -1),

    ;
    public int key;
    public String des;
    public int color;
    public int resId;

    LeadsStatus(int key, String des, int color, int resId) {
        this.key = key;
        this.des = des;
        this.color = color;
        this.resId = resId;
    }

    /**
     * For example, getStatus(3) returns TRANSFER_TO_CUSTOMER, while a key with no match such as 7
     * falls through the loop.
     */
    public static LeadsStatus getStatus(int key) {
        for (LeadsStatus item : LeadsStatus.values()) {
            if (item.key == key) {
                return item;
            }
        }
        // An unknown key yields NOT_ASSIGNED rather than null, so callers never get null back.
        return NOT_ASSIGNED;
    }
}
