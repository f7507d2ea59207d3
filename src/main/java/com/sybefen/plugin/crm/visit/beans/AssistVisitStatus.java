/*
 * Lists collaborative visit states, each with an integer key, a label, a text color and the
 * drawable resource used for its status icon.
 */
package com.sybefen.plugin.crm.visit.beans;

import android.graphics.Color;

import com.sybefen.plugin.crm.R;

/**
 * 协同拜访状态
 */
public enum AssistVisitStatus {

    NOT_ASSIST_VISIT(0, "无协访", Color.parseColor("#F09835"), R.drawable.kuaixiao_visit_status_unavailable),
    NOT_FINISH(1, "未完成", Color.parseColor("#6EA851"), R.drawable.kuaixiao_visit_status_going),
    FINISH(2, "已完成", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_finish);

    public int key;
    public String des;
    public int color;

    // drawable资源id
    public int resId;

    AssistVisitStatus(int key, String des, int color, int resId) {
        this.key = key;
        this.des = des;
        this.color = color;
        this.resId = resId;
    }

    /**
     * Linear match on key. Unlike ActionStatus and AssistSignStatus, which fall back to NULL, an
     * unmatched key such as 9 falls back to NOT_FINISH here, so unexpected data displays as
     * unfinished.
     */
    public static AssistVisitStatus getStatusByKey(int key) {
        for (AssistVisitStatus item : AssistVisitStatus.values()) {
            if (item.key == key) {
                return item;
            }
        }
        return NOT_FINISH;
    }

}
