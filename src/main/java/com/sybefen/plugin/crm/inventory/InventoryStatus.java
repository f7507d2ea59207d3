/*
 * Lists the two states of an inventory record, each with a numeric key, a display label, a text
 * color and a status icon, and getInventoryStatus maps a stored key back to its constant.
 */
package com.sybefen.plugin.crm.inventory;

import android.graphics.Color;

import com.sybefen.plugin.crm.R;

public enum InventoryStatus {


    CONFIRMING(0, "未完成", Color.parseColor("#ff8f57"), R.drawable.kuaixiao_visit_status_going),
    CONFIRMATION(1, "已完成", Color.parseColor("#4d4d4d"), R.drawable.kuaixiao_visit_status_finish);


    public int color, resId;
    public int key;
    public String des;

    InventoryStatus(int key, String des, int color, int resId) {
        this.key = key;
        this.des = des;
        this.color = color;
        this.resId = resId;
    }


    /**
     * Scans all constants for a matching key. Any unknown key, such as 5, falls back to CONFIRMING
     * rather than returning null.
     */
    public static InventoryStatus getInventoryStatus(int key) {
        for (InventoryStatus status : InventoryStatus.values()) {
            if (status.key == key) {
                return status;
            }
        }
        return CONFIRMING;
    }


}
