/*
 * Enumerates visit states, each with an int key, a label, a colour parsed when the class loads,
 * and a drawable resource ID for its icon.
 */
package com.sybefen.plugin.crm.visit.beans;

import android.graphics.Color;

import com.sybefen.plugin.crm.R;

public enum VisitStatus {
    NOT_FINISH(0, "未完成", Color.parseColor("#F09835"), R.drawable.kuaixiao_visit_status_going),
    FINISH(1, "已完成", Color.parseColor("#6EA851"), R.drawable.kuaixiao_visit_status_finish),
    /**
     * Key 99 does not follow on from 0 and 1, so lookups compare keys instead of indexing by
     * ordinal.
     */
    ABOLISH(99, "已作废", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_unavailable);
    public int key;
    public String des;
    public int color;
    public int resId;

    VisitStatus(int key, String des, int color, int resId) {
        this.key = key;
        this.des = des;
        this.color = color;
        this.resId = resId;
    }


    /**
     * An unknown key, for example 2, falls back to NOT_FINISH rather than null.
     */
    public static VisitStatus getStatusByKey(int key) {
        VisitStatus[] statuses = values();
        for (VisitStatus status : statuses) {
            if (status.key == key) {
                return status;
            }
        }
        return NOT_FINISH;
    }
}
