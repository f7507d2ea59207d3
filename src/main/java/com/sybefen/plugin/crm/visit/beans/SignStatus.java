/*
 * Enumerates sign states, each with an int key, a display label and a background colour that is
 * parsed once when the enum class loads.
 */
package com.sybefen.plugin.crm.visit.beans;

import android.graphics.Color;

public enum SignStatus {
    /**
     * NULL has an empty label and is the fallback for unknown keys, so getStatusByKey never
     * returns a Java null.
     */
    NULL(0, "", Color.parseColor("#ffa068")),
    WAIT_SIGN_IN(1, "立即签到", Color.parseColor("#fcb058")),
    WAIT_SIGN_OUT(2, "立即签退", Color.parseColor("#fcb058")),
    HAVE_SIGN_IN(3, "已签到", Color.parseColor("#dfdfdf")),
    HAVE_SIGN_OUT(4, "已签退", Color.parseColor("#dfdfdf"));
    public int key;
    public String des;
    public int bgColor;

    SignStatus(int key, String des, int bgColor) {
        this.key = key;
        this.des = des;
        this.bgColor = bgColor;
    }


    /**
     * Scans the five constants in order; for example, key 3 returns HAVE_SIGN_IN, while key 7
     * falls through to NULL.
     */
    public static SignStatus getStatusByKey(int key) {
        SignStatus[] signStatuses = values();
        for (SignStatus status : signStatuses) {
            if (status.key == key) {
                return status;
            }
        }
        return NULL;
    }
}
