/*
 * Maps each payment status key from the server to a label, a display colour and a drawable for the
 * status badge.
 */
package com.sybefen.plugin.crm.payment.beans;

import android.graphics.Color;

import com.sybefen.plugin.crm.R;

public enum PaymentStat {
    /**
     * Each colour is parsed once, when the enum class loads, into an ARGB int ready for views.
     */
    WAIT_CONFIRM(1, "审核中", Color.parseColor("#F09835"), R.drawable.kuaixiao_visit_status_going),
    CONFIRM(3, "已回款", Color.parseColor("#6EA851"), R.drawable.kuaixiao_visit_status_finish),
    TURN_DOWN(4, "未生效", Color.parseColor("#F27474"), R.drawable.icon_turn_down),
    CANCEL(99, "已作废", Color.parseColor("#C7C7D1"), R.drawable.kuaixiao_visit_status_unavailable);

    public int key;
    public String des;
    public int color;
    public int resId;

    PaymentStat(int key, String des, int color, int resId) {
        this.key = key;
        this.des = des;
        this.color = color;
        this.resId = resId;
    }

    /**
     * Looks up the status by key; unknown keys such as 0 or 2 return WAIT_CONFIRM rather than
     * null, so callers always get a status they can display.
     */
    public static PaymentStat getStat(int key) {

        for (PaymentStat paymentStat : PaymentStat.values()) {
            if (paymentStat.key == key) {
                return paymentStat;
            }
        }
        return WAIT_CONFIRM;
    }

}
