/*
 * Two product listing states, each with a numeric key, a display label and a color parsed from a
 * hex string.
 */
package com.sybefen.plugin.crm.product.beans;

import android.graphics.Color;

public enum ProductStatus {
    NORMAL(1, "已上架", Color.parseColor("#6ea851")),       //上架
    OUT_OF_STOCK(2, "已下架", Color.parseColor("#c7c7d1"));  //下架

    ProductStatus(int key, String des, int color) {
        this.key = key;
        this.des = des;
        this.color = color;
    }

    public int key;
    public int color;
    public String des;

    /**
     * Scans values() for the key, and any unmatched key such as 0 or 3 falls back to NORMAL
     * instead of null.
     */
    public static ProductStatus getStatus(int key) {
        for (ProductStatus status : values()) {
            if (status.key == key) {
                return status;
            }
        }
        return NORMAL;
    }
}
