/*
 * Lists assist sign states, each with an integer key, a display label and a background color
 * parsed once when the enum loads.
 */
package com.sybefen.plugin.crm.visit.beans;

import android.graphics.Color;

public enum AssistSignStatus {

    NULL(0, "", Color.parseColor("#ffa068")), WAIT_SIGN_IN(1, "立即签到", Color.parseColor("#fcb058"))
    , WAIT_SIGN_OUT(2, "立即签退", Color.parseColor("#fcb058"))
    , HAVE_SIGN_IN(3, "已签到", Color.parseColor("#dfdfdf"))
    , HAVE_SIGN_OUT(4, "已签退", Color.parseColor("#dfdfdf"));

    public int key;
    public String des;
    public int bgColor;

    private AssistSignStatus(int key, String des, int bgColor) {
        this.key = key;
        this.des = des;
        this.bgColor = bgColor;
    }

    /**
     * Linear match on key; an unknown key such as 7 returns NULL, with key 0, instead of null.
     */
    public static AssistSignStatus getStatusByKey(int key) {
        for (AssistSignStatus item : AssistSignStatus.values()) {
            if (item.key == key) {
                return item;
            }
        }
        return NULL;
    }
}
