/*
 * Maps deal status codes 1 to 3 to a label and a status icon resource.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.sybefen.plugin.crm.R;

public enum DealStatus {
    TRADE_NONE(1, "未成交", R.drawable.kuaixiao_visit_status_going),
    TRADE_SUCCESS(2, "成交", R.drawable.kuaixiao_visit_status_finish),
    TRADE_MULT(3, "多次成交", R.drawable.kuaixiao_visit_status_finish);

    public int key;
    public int resId;
    public String des;

    DealStatus(int key, String des, int resId) {
        this.key = key;
        this.des = des;
        this.resId = resId;
    }

    /**
     * Linear search by key; any unknown key, such as 0 or 4, falls back to TRADE_NONE rather than
     * null.
     */
    public static DealStatus getDealStatus(int key) {
        for (DealStatus status : DealStatus.values()) {
            if (status.key == key) {
                return status;
            }
        }
        return TRADE_NONE;
    }
}
