/*
 * Maps deal-status ids to a Chinese label, a text color and a drawable resource. Each lookup scans
 * values() in declaration order and returns a fixed constant when nothing matches.
 */
package com.sybefen.plugin.crm.customer.beans;

import android.graphics.Color;
import android.text.TextUtils;

import com.sybefen.plugin.crm.R;

public enum CustomerDealStat {
    REPORT(-1, "报备中", Color.parseColor("#F27474"), R.drawable.kuaixiao_visit_status_going),
    NULL(0, "", -1, -1),
    FAILED(1, "未成交", Color.parseColor("#F27474"), R.drawable.kuaixiao_visit_status_going),
    SUCCESS(2, "已成交", Color.parseColor("#6EA851"), R.drawable.kuaixiao_visit_status_finish),
    MUL_SUCCESS(3, "多次成交", Color.parseColor("#6EA851"), R.drawable.kuaixiao_visit_status_finish),
    /**
     * Integer.MIN_VALUE keeps this id far from the small ids above, so getDealStat(int) returns
     * NOAUTH only for that exact value.
     */
    NOAUTH(Integer.MIN_VALUE, "*****", Color.parseColor("#828a94"), -1),
    ;
    public int id;
    public String des;
    public int color;
    public int drawable;

    private CustomerDealStat(int id, String des, int color, int drawable) {
        this.id = id;
        this.des = des;
        this.color = color;
        this.drawable = drawable;
    }

    public int getId() {
        return id;
    }

    public String getDes() {
        return des;
    }


    public static CustomerDealStat getDealStat(int id) {
        for (CustomerDealStat s : CustomerDealStat.values()) {
            if (s.getId() == id)
                return s;
        }
        // An unknown id, for example 7, gives FAILED rather than null.
        return CustomerDealStat.FAILED;
    }

    public static CustomerDealStat getDealStat(String name) {
        for (CustomerDealStat s : CustomerDealStat.values()) {
            if (TextUtils.equals(name, s.des))
                return s;
        }
        // An unmatched label returns NULL. A null name also ends here, because no constant has a
        // null des.
        return CustomerDealStat.NULL;
    }

    public static CustomerDealStat getDealStat(int id, int status) {
        CustomerDealStat dealStat = CustomerDealStat.FAILED;
        for (CustomerDealStat s : CustomerDealStat.values()) {
            if (s.getId() == id) {
                dealStat = s;
                break;
            }
        }
        // FAILED is both the default and a real match, so status 1 turns id 1 or an unknown id
        // such as 9 into REPORT, while id 2 with status 1 stays SUCCESS.
        if (dealStat == CustomerDealStat.FAILED && status == 1) {
            return REPORT;
        }
        return dealStat;
    }
}
