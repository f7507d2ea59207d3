/*
 * Maps each numeric customer status id to a fixed display label and color. getCustomerStat turns a
 * server id into its constant and falls back to UNKNOWN.
 */
package com.sybefen.plugin.crm.customer.beans;

import android.graphics.Color;

public enum CustomerStat {
    ANSWERING(1, "报备中", Color.parseColor("#f09835")),
    NO_ALLOCATION(2, "未分配", Color.parseColor("#f27474")),
    ALLOCATED(3, "已分配", Color.parseColor("#6ea851")),
    INVALID(99, "已作废", Color.parseColor("#c7c7d1")),
    UNKNOWN(0, "未知状态", Color.parseColor("#c7c7d1")),
    /**
     * NOAUTH uses Integer.MIN_VALUE as its id, so only a lookup with exactly that value returns
     * it.
     */
    NOAUTH(Integer.MIN_VALUE, "*****", Color.parseColor("#828a94"));

    private int id;
    private String des;
    private int color;

    CustomerStat(int id, String des, int color) {
        this.id = id;
        this.des = des;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getDes() {
        return des;
    }

    public int getColor() {
        return color;
    }

    /**
     * Scans the six constants in order; an unmatched id such as 4 returns UNKNOWN rather than
     * null.
     */
    public static CustomerStat getCustomerStat(int id) {
        for (CustomerStat customerStat : CustomerStat.values()) {
            if (customerStat.id == id) {
                return customerStat;
            }
        }
        return UNKNOWN;
    }
}
