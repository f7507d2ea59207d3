/*
 * Maps each numeric opportunity status ID to a display label, a color and an icon. Unknown IDs
 * fall back to RUNNING, so lookups never return null.
 */
package com.sybefen.plugin.crm.opportunity;

import android.graphics.Color;

import com.sybefen.plugin.crm.R;

public enum  OpportunityStatus {
    /**
     * The colors are parsed once, when the enum is first loaded; VOID, NO_ACTIVE and ABOLISH use
     * the same grey color and the same icon.
     */
    RUNNING(1, "进行中", Color.parseColor("#F09835"), R.drawable.kuaixiao_visit_status_going),
    WIN(2, "赢单", Color.parseColor("#6EA851"), R.drawable.kuaixiao_visit_status_finish),
    VOID(3, "无效", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_unavailable),
    FAILED(4, "输单", Color.parseColor("#F27474"), R.drawable.icon_turn_down),
    NO_ACTIVE(5, "未生效", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_unavailable),
    ABOLISH(99, "已作废", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_unavailable);

    public int id;
    public String des;
    public int color;
    public int resId;

    private OpportunityStatus(int id, String des, int color, int resId) {
        this.id = id;
        this.des = des;
        this.color = color;
        this.resId = resId;
    }

    /**
     * The lookup is a linear scan of the six values. For example, 99 returns ABOLISH, while 0 or 6
     * return RUNNING.
     */
    public static OpportunityStatus getOpportunityStatus(int state) {
        for (OpportunityStatus p : OpportunityStatus.values()) {
            if (p.id == state) {
                return p;
            }
        }
        return RUNNING;
    }
}
